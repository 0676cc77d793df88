package com.ixvotro.centersdk.repository

/**
 * UI 事件回调
 */
interface UIEventCallback {
    /**
     * 端上UI回调
     * @param message 信息
     */
    fun showToast(message: String)
}
