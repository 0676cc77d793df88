package com.ixvotro.centersdk.ui.game

/**
 * 与H5交互的接口
 */
interface H5InteractiveInterface {
    /**
     * 游戏加载完成
     */
    fun gameLoaded()

    /**
     * 上报埋点事件
     * 
     * @param eventName 埋点事件名称
     */
    fun trackEvent(eventName: String)
}
