package com.mibeno.track.constant.enumeration

/**
 * 统计中介
 */
enum class TrackMediation(private val stringValue: String, private val intValue: Int) {
    FACEBOOK_APPEVENTS("FacebookAppEvents", 1),
    TRANSSION("Transsion", 2);

    fun toInt(): Int {
        return intValue
    }

    /**
     * Returns the display name, such as "FacebookAppEvents", not the enum constant name.
     */
    override fun toString(): String {
        return stringValue
    }
}
