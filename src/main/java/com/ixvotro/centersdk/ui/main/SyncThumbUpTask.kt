/*
 * Suspends until MainViewModel.synchronizedThumbUpData finishes, returning nothing.
 */
package com.ixvotro.centersdk.ui.main

suspend fun syncThumbUpTask (model: MainViewModel) {
    model.synchronizedThumbUpData()
}
