package com.mibeno.advertise.connector

/**
 * Interstitial ad calls a platform adapter answers.
 */
interface InterstitialAdInterface {
    fun showInterstitialAd(placement: String?)

    fun loadInterstitialAd()

    fun isInterstitialAdReady(): Boolean
}
