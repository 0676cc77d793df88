/*
 * Shows interstitial ads only where the settings allow, and lets callers run code when the ad
 * opens and when it ends. showInterstitialAd checks the anchor and time point against
 * DataController's interstitial settings, stores the caller's callbacks in this singleton and asks
 * MiniGameSdk to show the ad. Events delivered to adStatusListener later fire and clear those
 * stored callbacks. When the settings do not match, the close callback runs at once instead.
 */
package com.ixvotro.centersdk.support

import com.tallanex.minicloudadvertise.ad.MiniGameAdType
import com.tallanex.minicloudadvertise.ad.Placement
import com.tallanex.minicloudadvertise.listener.AdStatusListener
import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.controller.DataController
import com.mibeno.common.utils.LogUtils

object MiniGameSdkController {

    /**
     * Single pending slot shared by all requests, so a newer request replaces a callback that has
     * not fired yet.
     */
    private var advertiseShowCallback: (() -> Unit)? = null

    private var advertiseCloseCallback: (() -> Unit)? = null

    val adStatusListener = object : AdStatusListener {
        override fun onAdAvailabilityChanged(miniGameAdType: MiniGameAdType, available: Boolean) {
            LogUtils.i(
                "sdklog",
                "onAdAvailabilityChanged miniGameAdType:${miniGameAdType}, available:${available}"
            )
        }

        override fun onAdClick(miniGameAdType: MiniGameAdType) {
            LogUtils.i("sdklog", "onAdClick miniGameAdType:${miniGameAdType}")
        }

        override fun onAdClosed(miniGameAdType: MiniGameAdType) {
            LogUtils.i("sdklog", "onAdClosed miniGameAdType:${miniGameAdType}")
            // Only interstitial events touch the callbacks; other ad types are only logged.
            // Clearing the slot after invoking makes each stored callback fire at most once.
            when (miniGameAdType) {
                MiniGameAdType.AD_TYPE_INTERSTITIAL -> {
                    advertiseCloseCallback?.invoke()
                    advertiseCloseCallback = null
                }
                else -> {
                }
            }
        }

        override fun onAdOpened(miniGameAdType: MiniGameAdType) {
            LogUtils.i("sdklog", "onAdOpened miniGameAdType:${miniGameAdType}")
            when (miniGameAdType) {
                MiniGameAdType.AD_TYPE_INTERSTITIAL -> {
                    advertiseShowCallback?.invoke()
                    advertiseShowCallback = null
                }
                else -> {
                }
            }
        }

        override fun onAdRewarded(miniGameAdType: MiniGameAdType, placement: Placement?) {
            LogUtils.i(
                "sdklog",
                "onAdRewarded miniGameAdType:${miniGameAdType}, placement:${placement}"
            )
        }

        override fun onAdShowError(
            miniGameAdType: MiniGameAdType, errorCode: Int, errorMessage: String?
        ) {
            LogUtils.e(
                "sdklog",
                "onAdShowError miniGameAdType:${miniGameAdType}, errorCode:${errorCode}, errorMessage:${errorMessage}"
            )
            // A show error is treated as the end of the ad: the close callback runs so the caller
            // can resume, and the show callback is dropped because the ad never opened.
            when (miniGameAdType) {
                MiniGameAdType.AD_TYPE_INTERSTITIAL -> {
                    advertiseCloseCallback?.invoke()
                    advertiseCloseCallback = null
                    advertiseShowCallback = null
                }
                else -> {
                }
            }
        }
    }

    fun showInterstitialAd(
        anchor: String,
        timePoint: String,
        advertiseShowCallback: (() -> Unit)? = null,
        advertiseCloseCallback: (() -> Unit)? = null
    ) {
        val advertiseParams = DataController.interstitialAdvertiseSettingParams
        // Example: settings {"level_end": "after"} with anchor "level_end" and timePoint "after"
        // show the ad, while timePoint "before" or an unknown anchor skips it.
        if (advertiseParams.containsKey(anchor) && timePoint == advertiseParams[anchor]) {
            // A null argument leaves any earlier stored callback in place rather than clearing it.
            if (advertiseCloseCallback != null) {
                this@MiniGameSdkController.advertiseCloseCallback = advertiseCloseCallback
            }
            if (advertiseShowCallback != null) {
                this@MiniGameSdkController.advertiseShowCallback = advertiseShowCallback
            }
            MiniGameSdk.showInterstitial(anchor)
        } else {
            // Skipped ads call the close callback directly without storing it, and the show
            // callback never runs.
            advertiseCloseCallback?.invoke()
        }
    }
}
