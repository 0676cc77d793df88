package com.mibeno.advertise.connector

/**
 * Rewarded video ad calls a platform adapter answers.
 */
interface RewardedVideoAdInterface {
    fun showRewardedVideoAd(placement: String?)

    fun loadRewardedVideoAd()

    fun isRewardedVideoAdReady(): Boolean
}
