package com.mibeno.track.constant.enumeration

/**
 * 统计中介
 */
enum class TrackMediation(private val stringValue: String) {
    FACEBOOK_APPEVENTS("FacebookAppEvents"),
    TRANSSION("Transsion");

    /**
     * Returns the display name, such as "FacebookAppEvents", not the enum constant name.
     */
    override fun toString(): String {
        return stringValue
    }
}
