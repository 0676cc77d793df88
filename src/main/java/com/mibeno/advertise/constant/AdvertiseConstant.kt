/*
 * Keys for stored flags, cross-promotion display-type values and log tags used by the advertising
 * code; the isOldUser key string equals CustomConstant's.
 */
package com.mibeno.advertise.constant

object AdvertiseConstant {
    //设备是否被认为是老用户
    const val SP_KEY_IS_OLD_USER = "isOldUser"

    //记录是否请求过UMP
    const val SP_KEY_ALREADY_REQUEST_UMP = "alreadyRequestUMP"

    //交叉推广悬浮
    const val CROSS_PROMOTION_DISPLAY_TYPE_FLOAT="float"

    //交叉推广列表
    const val CROSS_PROMOTION_DISPLAY_TYPE_LIST="list"

    //广告日志tag
    const val TAG_ADVERTISE = "SupportAdvertise"
    //广告web日志tag
    const val TAG_WEB = "SupportAdvertiseWeb"

}
