/*
 * Suspending wrapper that returns checkGameDataSet's result to coroutine callers.
 */
package com.ixvotro.centersdk.ui.game

suspend fun GameInfoViewModel.checkGameDataSetAsync(): Boolean = checkGameDataSet()
