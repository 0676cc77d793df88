/*
 * Suspending wrapper that returns checkUserGameOperateDataSet's result to coroutine callers.
 */
package com.ixvotro.centersdk.ui.game

suspend fun GameInfoViewModel.checkUserGameOperateDataSetAsync(): Boolean = checkUserGameOperateDataSet()
