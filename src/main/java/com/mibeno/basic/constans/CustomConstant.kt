/*
 * Shared string constants: module names, keys for cached values, event-name templates and log
 * tags.
 */
package com.mibeno.basic.constans

object CustomConstant {
    //基本模块
    const val MODULE_TRACK = "track"
    const val MODULE_PAY = "pay"
    const val MODULE_ADVERTISE = "advertise"
    const val MODULE_LOGIN = "login"
    const val MODULE_PUBLICATION = "publication"
    const val MODULE_CRASH = "crash"
    const val MODULE_NOTIFICATION = "notification"

    //扩展模块
    const val MODULE_SHARE = "share"
    const val MODULE_MALL = "mall"

    //缓存数据
    const val SP_KEY_IS_OLD_USER = "isOldUser"
    const val SP_KEY_CHECK_NETWORK = "checkNetwork"
    const val SP_KEY_IS_INNER_WEB = "isInnerWeb"
    const val SP_KEY_LAST_LOGIN_TIME = "LastLoginTime"
    const val SP_KEY_ACCUMULATED_ONLINE_TIME = "AccumulatedOnlineTime"
    const val SP_KEY_ACCUMULATED_LOGIN_DAYS = "AccumulatedLoginDays"
    const val SP_KEY_ACCUMULATED_REWARDED_AD_SHOW_COUNT = "AccumulatedRewardedAdShowCount"

    //自定义埋点参数
    const val TRACK_EVENT_SIGN_IN = "Sign_in%s"
    const val TRACK_EVENT_REWARDED_AD = "rewarded_ad%s"
    const val TRACK_EVENT_ONLINE_TIME = "on_line%s"

    //log tag
    const val TAG_COUNTDOWN_TIME = "SupportCountdownTime"
    const val TAG_PUBLICATION = "SupportPublication"
    const val TAG_CACHE = "SupportCacheValue"
    const val TAG_NETWORK = "SupportNetwork"
}
