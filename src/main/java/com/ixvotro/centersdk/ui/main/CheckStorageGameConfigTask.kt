/*
 * Suspends until MainViewModel.checkStorageGameConfig finishes, returning nothing.
 */
package com.ixvotro.centersdk.ui.main

suspend fun checkStorageGameConfigTask(model: MainViewModel) {
    model.checkStorageGameConfig()
}
