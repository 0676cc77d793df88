/*
 * toString gives the name SupportMallSdk uses to route update calls through the adapter.
 */
package com.mibeno.mall.constant.enumeration

/**
 * 应用商店
 */
enum class MallMediation(private val stringValue: String) {
    GOOGLE_PLAY("GooglePlay");

    override fun toString(): String {
        return stringValue
    }
}
