/*
 * Sends the SDK's ad calls to ad mediation implementations registered at runtime. Three concurrent
 * maps link a mediation name to its AdPolymerizationInterface and to a config class name, and link
 * that class name to a config object. Callers register with injectPolymerizationAdInterface, store
 * the real config with setPolymerizationConfig, then call initPolymerizationAd, which skips any
 * mediation still holding the empty-string placeholder. Load, show, hide and ready calls all go to
 * the first value of the mediation map. With nothing registered they do nothing or return false.
 */
package com.mibeno.advertise.adapter

import android.app.Activity
import android.app.Application
import com.mibeno.advertise.connector.AdPolymerizationInterface
import com.mibeno.advertise.connector.BannerAdInterface
import com.mibeno.advertise.connector.InterstitialAdInterface
import com.mibeno.advertise.connector.RewardedVideoAdInterface
import com.mibeno.advertise.listener.AdvertiseInitListener
import com.mibeno.advertise.listener.InnerAdStatusListener
import com.mibeno.common.config.ViewConfig
import com.mibeno.common.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

class SupportPolymerizationAdAdapter {
    /**
     * Maps a config class simple name to its config object. The value is an empty String until
     * setPolymerizationConfig stores the real object.
     */
    private val availablePolymerizationConfig = ConcurrentHashMap<String, Any>(2)
    /**
     * Maps a mediation name to the simple name of its config class.
     */
    private val mediationConfig = ConcurrentHashMap<String, String>(2)
    private val availablePolymerizationKeyMediation = ConcurrentHashMap<String, AdPolymerizationInterface<Any>>(1)

    fun changeActivity(currentActivity: Activity, remove: Boolean, useNewAdUnit: Boolean) {
        availablePolymerizationKeyMediation.values.firstOrNull()?.changeActivity(currentActivity, remove, useNewAdUnit)
    }

    /**
     * Hides the banner ad.
     */
    fun hideBannerAd() {
        LogUtils.i("SupportAdvertise", "hideBannerAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.hideBannerAd()
    }

    /**
     * Hide the float ad.
     */
    fun hideFloatAd() {
        LogUtils.i("SupportAdvertise", "hideFloatAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.hideFloatAd()
    }

    fun initPolymerizationAd(
        application: Application,
        adStatusListener: InnerAdStatusListener?,
        advertiseInitListener: AdvertiseInitListener?,
        openSplashAd: Boolean,
        openBannerPermanent: Boolean,
        splashInterval: Int
    ) {
        availablePolymerizationKeyMediation.entries.forEach {
            // Looks up two maps in turn, from mediation name to class name to config.
            // injectPolymerizationAdInterface writes the first map for each mediation it adds.
            val config = availablePolymerizationConfig[mediationConfig[it.key]]

            // Only this mediation is skipped, and the loop goes on to the next entry. For example,
            // after inject("X", "XConfig", impl) with no matching setPolymerizationConfig, the
            // config is "", so impl.initPolymerization is never called.
            config?.let { config_ ->
                if (config_ is String && config_.isEmpty()) return@forEach

                it.value.initPolymerization(application, adStatusListener, advertiseInitListener, openSplashAd, openBannerPermanent, splashInterval, config_)
            }
        }

    }

    /**
     * Each containsKey guard keeps the first registration. Calling again with the same
     * mediationName changes neither its interface nor its class name. Mediations that name the
     * same configClassName share one config slot.
     */
    fun injectPolymerizationAdInterface(mediationName: String, configClassName: String, polymerizationInterface: AdPolymerizationInterface<Any>) {
        if (!availablePolymerizationConfig.containsKey(configClassName))
            // The empty placeholder marks this class name as accepted by setPolymerizationConfig.
            availablePolymerizationConfig[configClassName] = String()

        if (!availablePolymerizationKeyMediation.containsKey(mediationName))
            availablePolymerizationKeyMediation[mediationName] = polymerizationInterface

        if (!mediationConfig.containsKey(mediationName))
            mediationConfig[mediationName] = configClassName
    }

    fun isBannerAdReady(): Boolean {
        return availablePolymerizationKeyMediation.values.firstOrNull()?.isBannerAdReady() ?: false
    }

    /**
     * True once the mediation is registered, even if its config was never set or it was never
     * initialised.
     */
    fun isEnable(mediationName: String): Boolean = availablePolymerizationKeyMediation[mediationName] != null

    fun isFloatAdReady(): Boolean {
        return availablePolymerizationKeyMediation.values.firstOrNull()?.isFloatAdReady() ?: false
    }

    fun isInterstitialAdReady(): Boolean {
        return availablePolymerizationKeyMediation.values.firstOrNull()?.isInterstitialAdReady() ?: false
    }

    fun isRewardedVideoAdReady(): Boolean {
        return availablePolymerizationKeyMediation.values.firstOrNull()?.isRewardedVideoAdReady() ?: false
    }

    fun loadBannerAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.loadBannerAd()
    }

    fun loadFloatAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.loadFloatAd()
    }

    fun loadInterstitialAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.loadInterstitialAd()
    }

    fun loadRewardedVideoAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.loadRewardedVideoAd()
    }

    fun releaseSplashAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.releaseSplashAd()
    }

    fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
        // The lookup key is the simple name of the runtime class, so an object of class
        // com.example.FooConfig matches only a configClassName of "FooConfig". An unregistered
        // name returns false and stores nothing.
        val polymerizationConfig = platformConfig::class.java.simpleName
        return if (availablePolymerizationConfig.containsKey(polymerizationConfig)) {
            // Overwrites the placeholder or an earlier config. A config set after
            // initPolymerizationAd does not re-initialise anything.
            availablePolymerizationConfig[polymerizationConfig] = platformConfig
            true
        } else
            false
    }

    /**
     * Displays a banner.
     */
    fun showBannerAd(placement: String?) {
        // Logs the first key, which names the mediation whose value receives the call below.
        LogUtils.i("SupportAdvertise", "showBannerAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.showBannerAd(placement)
    }

    /**
     * Display the float ad.
     */
    fun showFloatAd(placement: String?, viewConfig: ViewConfig?) {
        LogUtils.i("SupportAdvertise", "showFloatAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.showFloatAd(placement, viewConfig)
    }

    /**
     * Displays an interstitial.
     */
    fun showInterstitialAd(placement: String?) {
        LogUtils.i("SupportAdvertise", "showInterstitialAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.showInterstitialAd(placement)
    }

    /**
     * Displays a video ad.
     */
    fun showRewardedVideoAd(placement: String?) {
        LogUtils.i("SupportAdvertise", "showRewardedVideoAd mediation:" + availablePolymerizationKeyMediation.keys.firstOrNull())
        availablePolymerizationKeyMediation.values.firstOrNull()?.showRewardedVideoAd(placement)
    }

    fun showSplashAd() {
        availablePolymerizationKeyMediation.values.firstOrNull()?.showSplashAd()
    }
}
