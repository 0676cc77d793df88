/*
 * Reports whether the request for the given tag id has finished, using requestFinished.
 */
package com.ixvotro.centersdk.ui.main

/**
 * 判断tagId对应的请求是否已完成
 */
suspend fun MainViewModel.requestChangeTag(tagId: Int): Boolean {
    return requestFinished(tagId)
}
