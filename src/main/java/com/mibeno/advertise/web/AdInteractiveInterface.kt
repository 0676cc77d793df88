package com.mibeno.advertise.web

/**
 * The "AdInteractive" JS bridge of the web game screen: ads, share, tracking and pay.
 */
internal interface AdInteractiveInterface {
    fun showInterstitialAd()

    fun isInterstitialAdReady(): Boolean

    fun showRewardedVideoAd()

    fun isRewardedVideoAdReady(): Boolean

    fun showBannerAd()

    fun hideBannerAd()

    fun isBannerAdReady(): Boolean

    fun share(picRes: String, gifRes: String?, videoRes: String?)

    fun trackEvent(eventName: String)

    fun getAvailableGoods()

    fun pay(productId: String, orderId: String)

    fun queryUnConsumeOrder()

    fun consume(orderId: String, payType: String)

    fun changeGame(gameId: String)
}
