package com.tallanex.minicloudsdk

/**
 * Handed to the advertise module: (eventName, amount, currencyCode) of a paid ad impression goes
 * to the revenue tracking.
 */
internal class AdRevenueCallback : (String, Double, String) -> Unit {
    override fun invoke(eventName: String, amount: Double, currencyCode: String) {
        MiniGameSdk.trackRevenueEvent(eventName, amount, currencyCode)
    }
}
