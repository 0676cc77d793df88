package com.mibeno.share.constant.enumeration

/**
 * 分享平台. toString() is the registry key and the name in the init events.
 */
enum class SupportShareMediation(private val stringValue: String, private val intValue: Int) {
    FACEBOOK("FacebookShare", 1),
    ANDROID_SHARE_SHEET("AndroidShareSheet", 2);

    override fun toString(): String {
        return stringValue
    }

    fun toInt(): Int {
        return intValue
    }
}
