/*
 * Lists payment channels, each pairing a string returned by toString with an integer code from
 * toInt.
 */
package com.mibeno.pay.constant.enumeration

enum class PayMediation(private val stringValue: String, private val intValue: Int) {
    GOOGLE_PAY("GooglePay", 1),
    XSOLLAR_PAY("XsollarPay", 2);

    override fun toString(): String {
        return stringValue
    }

    fun toInt(): Int {
        return intValue
    }
}
