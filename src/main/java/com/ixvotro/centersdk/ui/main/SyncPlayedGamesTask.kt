/*
 * Suspends until MainViewModel.synchronizedPlayedGamesData finishes, returning nothing.
 */
package com.ixvotro.centersdk.ui.main

suspend fun syncPlayedGamesTask (model: MainViewModel) {
    model.synchronizedPlayedGamesData()
}
