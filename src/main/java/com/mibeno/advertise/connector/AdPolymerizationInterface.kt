package com.mibeno.advertise.connector

import android.app.Activity
import android.app.Application
import com.mibeno.advertise.adapter.SupportPolymerizationAdAdapter
import com.mibeno.advertise.listener.AdvertiseInitListener
import com.mibeno.advertise.listener.InnerAdStatusListener
import com.mibeno.common.config.ViewConfig

/**
 * A mediation platform adapter. SupportAdvertiseSdk creates it by reflection and calls
 * injectSdkAdapter, after which SupportPolymerizationAdAdapter routes every call to it. Splash and
 * float ads are optional: a platform without them keeps these defaults (nothing to show, never
 * ready).
 */
abstract class AdPolymerizationInterface<T> : BannerAdInterface, InterstitialAdInterface, RewardedVideoAdInterface {

    abstract fun injectSdkAdapter(supportPolymerizationAdAdapter: SupportPolymerizationAdAdapter)

    abstract fun initPolymerization(
        application: Application,
        adStatusListener: InnerAdStatusListener?,
        advertiseInitListener: AdvertiseInitListener?,
        openSplashAd: Boolean,
        openBannerPermanent: Boolean,
        splashInterval: Int,
        platformConfig: T
    )

    abstract fun changeActivity(currentActivity: Activity, remove: Boolean, useNewAdUnit: Boolean)

    open fun showSplashAd() {
    }

    open fun releaseSplashAd() {
    }

    open fun showFloatAd(placement: String?, viewConfig: ViewConfig?) {
    }

    open fun hideFloatAd() {
    }

    open fun loadFloatAd() {
    }

    open fun isFloatAdReady(): Boolean = false
}
