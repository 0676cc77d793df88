package com.mibeno.advertise.connector

/**
 * Banner ad calls a platform adapter answers.
 */
interface BannerAdInterface {
    fun showBannerAd(placement: String?)

    fun hideBannerAd()

    fun loadBannerAd()

    fun isBannerAdReady(): Boolean
}
