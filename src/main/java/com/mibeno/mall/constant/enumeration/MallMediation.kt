package com.mibeno.mall.constant.enumeration

/**
 * 应用商店
 */
enum class MallMediation(private val stringValue: String, private val intValue: Int) {
    GOOGLE_PLAY("GooglePlay", 1);

    override fun toString(): String {
        return stringValue
    }

    fun toInt(): Int {
        return intValue
    }
}
