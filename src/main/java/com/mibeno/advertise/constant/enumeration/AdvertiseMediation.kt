/*
 * Each mediation pairs a display name with an integer code, read back through toString and toInt;
 * MAX, for example, yields "Max" and 4.
 */
package com.mibeno.advertise.constant.enumeration

/**
 * 广告中介
 */
enum class AdvertiseMediation(private val stringValue: String, private val intValue: Int) {
    SUPPORT_ADVERTISE("SupportSdkAdvertise", 1),
    ADMOB("Admob", 2),
    ADManager("AdManager", 3),
    MAX("Max", 4),
    TRANSSION("Transsion", 5);

    fun toInt(): Int {
        return intValue
    }

    override fun toString(): String {
        return stringValue
    }
}
