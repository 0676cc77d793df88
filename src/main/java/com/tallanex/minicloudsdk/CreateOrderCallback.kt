package com.tallanex.minicloudsdk

/**
 * Handed to the pay module: (eventName, orderId, amount, currencyCode) of a completed purchase goes
 * to the revenue tracking.
 */
internal class CreateOrderCallback : (String, String, Double, String) -> Unit {
    override fun invoke(eventName: String, orderId: String, amount: Double, currencyCode: String) {
        MiniGameSdk.trackRevenueEvent(eventName, orderId, amount, currencyCode)
    }
}
