package com.mibeno.login.constant.enumeration

/**
 * 第三方登录平台. toInt() is sent to the game server as the login's platform id.
 */
enum class SupportLoginMediation(private val stringValue: String, private val intValue: Int) {
    GOOGLE_LOGIN("GoogleLogin", 1),
    FACEBOOK_LOGIN("FacebookLogin", 2);

    override fun toString(): String {
        return stringValue
    }

    fun toInt(): Int {
        return intValue
    }
}
