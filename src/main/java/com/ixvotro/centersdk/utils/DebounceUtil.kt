/*
 * Lets an action run only when the same page/key pair has not run within the interval. Last-run
 * times are kept in a map nested by page, and releaseData drops a whole page's entries.
 */
package com.ixvotro.centersdk.utils

import androidx.collection.ArrayMap

object DebounceUtil {
    private val lastExecutionTimeMap = ArrayMap<String, ArrayMap<String, Long>>()
    private const val defaultDebounceInterval = 1000L // 默认防抖时间间隔为 1 秒

    fun debounceCheck(targetPage: String, targetKey: String, debounceInterval: Long = defaultDebounceInterval, nextAction: () -> Unit) {
        val lastClickTime = lastExecutionTimeMap[targetPage]?.get(targetKey)
        XLogUtils.i("debouncelog", "debounceCheck targetPage:$targetPage, targetKey:$targetKey, debounceInterval:$debounceInterval, lastClickTime:$lastClickTime")
        val currentClickTime = System.currentTimeMillis()
        // The gap must be strictly greater than the interval. With the 1000 ms default and a
        // previous run at 4000, a call at 5000 is skipped and one at 5001 runs. A missing entry
        // counts as 0, so the first call always runs.
        if (currentClickTime - (lastExecutionTimeMap[targetPage]?.get(targetKey) ?: 0L) > debounceInterval) {
            XLogUtils.i("debouncelog", "debounceCheck next click")
            // The time is stored only when the action runs, so skipped calls don't extend the
            // window.
            lastExecutionTimeMap.getOrPut(targetPage) { ArrayMap() }[targetKey] = currentClickTime
            nextAction()
        } else {
            XLogUtils.i("debouncelog", "debounceCheck pass click")
        }
    }

    fun releaseData(targetPage: String) {
        lastExecutionTimeMap.remove(targetPage)
    }
}
