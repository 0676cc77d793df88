/*
 * Callbacks that report ad state changes to the game, each naming the ad type concerned.
 */
package com.tallanex.minicloudadvertise.listener

import com.tallanex.minicloudadvertise.ad.MiniGameAdType
import com.tallanex.minicloudadvertise.ad.Placement

/**
 * Ad status callbacks handed to the game through MiniGameSdk.setAdStatusListener.
 */
interface AdStatusListener {
    fun onAdAvailabilityChanged(miniGameAdType: MiniGameAdType, available: Boolean)

    fun onAdClick(miniGameAdType: MiniGameAdType)

    fun onAdClosed(miniGameAdType: MiniGameAdType)

    fun onAdOpened(miniGameAdType: MiniGameAdType)

    /**
     * The placement may be null.
     */
    fun onAdRewarded(miniGameAdType: MiniGameAdType, placement: Placement?)

    /**
     * The error message may be null; errorCode is always present.
     */
    fun onAdShowError(miniGameAdType: MiniGameAdType, errorCode: Int, errorMessage: String?)
}
