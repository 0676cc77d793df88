/*
 * Suspends until MainViewModel.synchronizedCollectionData finishes, returning nothing.
 */
package com.ixvotro.centersdk.ui.main

suspend fun syncCollectionTask (model: MainViewModel) {
    model.synchronizedCollectionData()
}
