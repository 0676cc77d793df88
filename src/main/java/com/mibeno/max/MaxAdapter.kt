/*
 * Bridges a generic advertising layer to the AppLovin MAX SDK, handling app-open (splash),
 * interstitial, rewarded video and banner ads for whichever activity is current.
 * initPolymerization reads the ad unit ids from PlatformMaxAd, starts the SDK and can load the
 * splash ad. After that, changeActivity must be called as activities come and go, because
 * switching the current activity key is what recreates the interstitial, rewarded and banner
 * objects for the new activity. Each ad type keeps its own loading, retry and failure flags; the
 * MAX listeners update them and the isXxxReady checks read them to restart loading. Lifecycle
 * events, errors and revenue go to InnerAdStatusListener and SupportAdvertiseSdk, tagged with
 * AdvertiseMediation.MAX.
 */
package com.mibeno.max

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.advertise.adapter.SupportPolymerizationAdAdapter
import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType
import com.mibeno.advertise.config.platform.PlatformMaxAd
import com.mibeno.advertise.connector.AdPolymerizationInterface
import com.mibeno.advertise.constant.enumeration.AdvertiseMediation
import com.mibeno.advertise.listener.AdvertiseInitListener
import com.mibeno.advertise.listener.InnerAdStatusListener
import com.mibeno.common.utils.LogUtils
import java.math.BigDecimal

class MaxAdapter : AdPolymerizationInterface<PlatformMaxAd>() {

    /**
     * Receives every open, close, click, reward, availability and show-error event. It is set once
     * in initPolymerization; while it is null, the safe calls below drop all those events
     * silently.
     */
    private var adStatusListener: InnerAdStatusListener? = null

    /**
     * Becomes true the first time changeActivity sees the package's launcher activity and is never
     * reset. From then on, a freshly loaded splash ad is no longer shown automatically.
     */
    private var launchActivityResume = false
    /**
     * Set only inside the AppLovin initialization callback. Until then, the show methods report
     * error 10001 instead of showing.
     */
    private var isInitSuccess = false
    /**
     * These three flags are recomputed by checkAdUnitStatus on every activity switch and decide
     * whether each ad type is created at all. A blank ad unit id leaves its type disabled.
     */
    private var interstitialAdEnable = false
    private var rewardedAdEnable = false
    private var bannerAdEnable = false
    /**
     * Key of the activity that ads are currently bound to, built in changeActivity from the simple
     * class name and hash code, for example MainActivity_12345. It is empty before the first
     * activity and after the current one is removed.
     */
    private var currentActivityKey: String = ""
    /**
     * Entries are added and removed only in changeActivity, keyed like currentActivityKey.
     */
    private val activityMap = ArrayMap<String, Activity>()

    // true: use the h5 ad unit ids for this activity
    private val useNewAdUnitMap = ArrayMap<String, Boolean>()

    /**
     * Runs on the main looper and only carries the delayed load retries; reloadAllAd clears
     * every pending message on it when the activity changes.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The helpers below tag each event with the MAX mediation before forwarding it to
     * adStatusListener.
     */
    private fun adAvailabilityChanged(adType: AdvertiseType, available: Boolean) {
        adStatusListener?.onAdAvailabilityChanged(adType, AdvertiseMediation.MAX, available)
    }

    private fun adClick(adType: AdvertiseType, placement: String?) {
        adStatusListener?.onAdClick(adType, AdvertiseMediation.MAX, placement)
    }

    private fun adClosed(adType: AdvertiseType, placement: String?) {
        adStatusListener?.onAdClosed(adType, AdvertiseMediation.MAX, placement)
    }

    private fun adOpen(adType: AdvertiseType, placement: String?) {
        adStatusListener?.onAdOpened(adType, AdvertiseMediation.MAX, placement)
    }

    /**
     * Builds the reward record with -1 as its first argument and false as its third. A null
     * placement or reward label is passed on as an empty string.
     */
    private fun adRewarded(placement: String?, rewardedName: String?, rewardedAmount: Int) {
        adStatusListener?.onAdRewarded(
            AdvertiseType.AD_TYPE_REWARDED_VIDEO,
            AdvertiseMediation.MAX,
            AdvertisePlacement(-1, placement ?: "", false, rewardedName ?: "", rewardedAmount)
        )
    }

    /**
     * Decides, per ad type, whether it can be used for the current activity. The h5 ids are
     * checked when the activity was registered with useNewAdUnit, the regular ids otherwise. An id
     * made only of spaces counts as empty because of the trim check. This must run before the
     * create methods, which read these flags.
     */
    private fun checkAdUnitStatus() {
        if (useNewAdUnitMap[currentActivityKey] == true) {
            interstitialAdEnable =
                h5InterstitialAdUnitId.isNotEmpty() && h5InterstitialAdUnitId.trim().isNotEmpty()
            rewardedAdEnable =
                h5RewardedVideoAdUnitId.isNotEmpty() && h5RewardedVideoAdUnitId.trim().isNotEmpty()
            bannerAdEnable =
                h5BannerAdUnitId.isNotEmpty() && h5BannerAdUnitId.trim().isNotEmpty()
        } else {
            interstitialAdEnable =
                interstitialAdUnitId.isNotEmpty() && interstitialAdUnitId.trim().isNotEmpty()
            rewardedAdEnable =
                rewardedVideoAdUnitId.isNotEmpty() && rewardedVideoAdUnitId.trim().isNotEmpty()
            bannerAdEnable =
                bannerAdUnitId.isNotEmpty() && bannerAdUnitId.trim().isNotEmpty()
        }
    }

    /**
     * Falls back to the regular id wherever the h5 id is empty or only whitespace. As a result, an
     * h5 id can only stay blank when its regular id is blank too.
     */
    private fun checkH5AdUnit() {
        if (h5InterstitialAdUnitId.isEmpty() || h5InterstitialAdUnitId.isBlank()) {
            h5InterstitialAdUnitId = interstitialAdUnitId
        }
        if (h5RewardedVideoAdUnitId.isEmpty() || h5RewardedVideoAdUnitId.isBlank()) {
            h5RewardedVideoAdUnitId = rewardedVideoAdUnitId
        }
        if (h5BannerAdUnitId.isEmpty() || h5BannerAdUnitId.isBlank()) {
            h5BannerAdUnitId = bannerAdUnitId
        }
    }

    /**
     * Builds the banner view only when banners are enabled. runOnUiThread runs the block
     * immediately when already on the main thread and posts it otherwise.
     */
    private fun createBanner(activity: Activity) {
        if (bannerAdEnable) {
            activity.runOnUiThread {
                createBannerView(activity)
            }
        }
    }

    /**
     * Moves the banner to a new activity. forceHide makes innerHideBannerAd detach the old view
     * even if it was not marked as shown. The old view is then destroyed and a new one is built
     * for this activity. The retry counter and in-progress flag are reset so the old view's retry
     * cycle does not block loadBannerAd.
     */
    private fun createBannerInNewActivity(activity: Activity) {
        LogUtils.i("SupportAdvertise", "Max createBannerInNewActivity isBannerShow:$isBannerShow, setBannerShow:$setBannerShow")
        forceHide = true
        innerHideBannerAd()
        destroyBanner()
        createBanner(activity)
        reloadBannerTime = 0
        isReloadingBanner = false
        loadBannerAd()
    }

    /**
     * Replaces any existing interstitial with a fresh one bound to this activity and the unit
     * chosen by getFinalInterstitialAdUnit. isReloadingInterstitial is cleared first, so the
     * loadInterstitialAd call at the end is not skipped by a cycle still marked as running for the
     * old ad.
     */
    private fun createInterstitialAd(activity: Activity) {
        LogUtils.i("SupportAdvertise", "Max createInterstitialAd interstitialAdEnable:$interstitialAdEnable")
        if (interstitialAdEnable){
            interstitialAd?.destroy()
            interstitialAd = null
            isReloadingInterstitial = false
            val interstitial = MaxInterstitialAd(getFinalInterstitialAdUnit(), activity)
            interstitial.setListener(interstitialAdListener)
            interstitial.setRevenueListener(interstitialAdRevenueListener)
            interstitialAd = interstitial

            loadInterstitialAd()
        }
    }

    /**
     * Replaces the rewarded ad through MaxRewardedAd.getInstance for the chosen unit and starts a
     * load. Does nothing when rewarded ads are disabled for the current activity.
     */
    private fun createRewardedVideoAd(activity: Activity) {
        LogUtils.i("SupportAdvertise", "Max createRewardedVideoAd interstitialAdEnable:$interstitialAdEnable")
        if (rewardedAdEnable){
            rewardedVideoAd?.destroy()
            rewardedVideoAd = null
            val rewarded = MaxRewardedAd.getInstance(getFinalRewardedAdUnit(), activity)
            rewarded.setListener(rewardedVideoAdListener)
            rewarded.setRevenueListener(rewardedVideoAdRevenueListener)
            rewardedVideoAd = rewarded

            loadRewardedVideoAd()
        }
    }

    /**
     * After this, isBannerAdReady is false and loadBannerAd does nothing until createBannerView
     * builds a new view.
     */
    private fun destroyBanner() {
        bannerView?.destroy()
        bannerView = null
    }

    /**
     * Returns the h5 unit only when the current activity asked for it and the h5 id differs from
     * the regular one. Otherwise the regular unit is used, including when checkH5AdUnit copied the
     * regular id over. The rewarded and banner variants below follow the same rule.
     */
    private fun getFinalInterstitialAdUnit(): String {
        return if (useNewAdUnitMap[currentActivityKey] == true && h5InterstitialAdUnitId != interstitialAdUnitId) {
            h5InterstitialAdUnitId
        } else {
           interstitialAdUnitId
        }
    }

    private fun getFinalRewardedAdUnit(): String {
        return if (useNewAdUnitMap[currentActivityKey] == true && h5RewardedVideoAdUnitId != rewardedVideoAdUnitId) {
            h5RewardedVideoAdUnitId
        } else {
            rewardedVideoAdUnitId
        }
    }

    private fun getFinalBannerAdUnit(): String {
        return if (useNewAdUnitMap[currentActivityKey] == true && h5BannerAdUnitId != bannerAdUnitId) {
            h5BannerAdUnitId
        } else {
            bannerAdUnitId
        }
    }

    /**
     * Content frame of the activity window; the !! turns a missing view into a
     * NullPointerException.
     */
    private fun getRootView(activity: Activity): FrameLayout =
        activity.findViewById<FrameLayout>(android.R.id.content)!!


    /**
     * Minimum gap, in seconds, between two splash ad displays, enforced in showSplashAd and
     * overwritten by initPolymerization.
     */
    private var splashInterval = 300
    private var splashAdUnitId = ""
    /**
     * Guards loadSplashAd against overlapping requests; it is cleared when a load succeeds or
     * fails.
     */
    private var loadingSplashAd = false
    /**
     * Wall-clock time of the last splash display in milliseconds, or -1 while none has been shown,
     * which skips the interval check.
     */
    private var lastSplashAdShownTime = -1L
    private var splashAd: MaxAppOpenAd? = null

    private val splashAdRevenueListener = MaxAdRevenueListener { ad ->
        trackSplashRevenue(ad)
    }

    private var splashAdListener: MaxAdListener = object : MaxAdListener {
        override fun onAdClicked(ad: MaxAd) {
            LogUtils.i("SupportAdvertise", "Max Splash Ad onAdClicked")
            adClick(AdvertiseType.AD_TYPE_SPLASH, ad.placement)
        }

        // A failed display only starts a new load; no show error is reported for splash ads.
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max Splash Ad onAdDisplayFailed")
            //retry
            loadSplashAd()
        }

        override fun onAdDisplayed(ad: MaxAd) {
            LogUtils.i("SupportAdvertise", "Max Splash Ad onAdDisplayed")
            lastSplashAdShownTime = System.currentTimeMillis()
            adOpen(AdvertiseType.AD_TYPE_SPLASH, ad.placement)
        }

        // Reloading after the ad closes keeps a splash ad ready for the next showSplashAd.
        override fun onAdHidden(ad: MaxAd) {
            LogUtils.i("SupportAdvertise", "Max Splash Ad onAdHidden")
            adClosed(AdvertiseType.AD_TYPE_SPLASH, ad.placement)
            //retry
            loadSplashAd()
        }

        // Unlike the other ad types, a failed splash load gets no delayed retry here. Clearing the
        // flag lets the next showSplashAd start a new load.
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max Splash Ad onAdLoadFailed")
            loadingSplashAd = false
        }

        // Shows the ad as soon as it loads, but only while the launcher activity has not yet
        // resumed. After that, loaded ads wait for an explicit showSplashAd call.
        override fun onAdLoaded(ad: MaxAd) {
            LogUtils.i("SupportAdvertise", "Max Splash Ad onAdLoaded launchActivityResume:$launchActivityResume")
            loadingSplashAd = false

            if (!launchActivityResume) {
                showSplashAd()
            }
        }
    }


    /**
     * Creates the app-open ad with the application context and starts loading. A blank splash id
     * leaves splashAd null, so later splash calls show nothing.
     */
    private fun initSplashOpenAd(context: Context) {
        if (splashAdUnitId.isNotEmpty() && splashAdUnitId.isNotBlank()) {
            splashAd =
                MaxAppOpenAd(splashAdUnitId, context).apply {
                    setListener(splashAdListener)
                    setRevenueListener(splashAdRevenueListener)
                }
            loadSplashAd()
        }
    }

    private fun splashAdReady(): Boolean {
        return splashAd?.isReady == true
    }

    /**
     * Besides answering, this restarts loading when the previous retry cycle ended in failure, so
     * checking readiness is enough to recover from exhausted retries. The interstitial and
     * rewarded checks below work the same way.
     */
    override fun isBannerAdReady(): Boolean {
        val isBannerLoaded = bannerAdEnable && bannerView != null && isBannerLoad
        if (!isBannerLoaded && isBannerLoadFailure) {
            loadBannerAd()
        }
        return isBannerLoaded
    }

    /**
     * Readiness comes from the SDK's isReady, combined with the enable flag from
     * checkAdUnitStatus.
     */
    override fun isInterstitialAdReady(): Boolean {
        val isInterstitialLoaded = interstitialAdEnable && (interstitialAd?.isReady == true)
        if (!isInterstitialLoaded && isInterstitialLoadFailure) {
            loadInterstitialAd()
        }
        return isInterstitialLoaded
    }

    override fun isRewardedVideoAdReady(): Boolean {
        val isRewardedVideoLoaded = rewardedAdEnable && (rewardedVideoAd?.isReady == true)
        if (!isRewardedVideoLoaded && isRewardedVideoLoadFailure) {
            loadRewardedVideoAd()
        }
        return isRewardedVideoLoaded
    }

    /**
     * Registers this adapter with the shared adapter under the MAX mediation name and the
     * PlatformMaxAd class name. The unchecked cast lets it be stored alongside adapters of other
     * config types.
     */
    override fun injectSdkAdapter(supportPolymerizationAdAdapter: SupportPolymerizationAdAdapter) {
        LogUtils.i("SupportAdvertise", "inject MaxAdapter")
        @Suppress("UNCHECKED_CAST")
        supportPolymerizationAdAdapter.injectPolymerizationAdInterface(
            AdvertiseMediation.MAX.toString(),
            PlatformMaxAd::class.java.simpleName,
            this as AdPolymerizationInterface<Any>
        )
    }

    /**
     * The ad unit ids read here are what checkAdUnitStatus later tests. An activity registered
     * before this call therefore has every ad type disabled until a different activity becomes
     * current.
     */
    override fun initPolymerization(
        application: Application,
        adStatusListener: InnerAdStatusListener?,
        advertiseInitListener: AdvertiseInitListener?,
        openSplashAd: Boolean,
        openBannerPermanent: Boolean,
        splashInterval: Int,
        platformConfig: PlatformMaxAd
    ) {
        this.adStatusListener = adStatusListener
        this.openBannerPermanent = openBannerPermanent
        this.splashInterval = splashInterval

        splashAdUnitId = platformConfig.splash?.ad_unit_id ?: ""
        interstitialAdUnitId = platformConfig.interstitial?.ad_unit_id ?: ""
        rewardedVideoAdUnitId = platformConfig.rewarded_video?.ad_unit_id ?: ""
        bannerAdUnitId = platformConfig.banner?.ad_unit_id ?: ""

        // A missing h5 id falls back to the regular id here; a present but blank one is replaced
        // by checkH5AdUnit just below.
        h5InterstitialAdUnitId = platformConfig.interstitial?.h5_ad_unit_id ?: interstitialAdUnitId
        h5RewardedVideoAdUnitId = platformConfig.rewarded_video?.h5_ad_unit_id ?: rewardedVideoAdUnitId
        h5BannerAdUnitId = platformConfig.banner?.h5_ad_unit_id ?: bannerAdUnitId
        // Any value other than top is treated as bottom when the banner view and its container are
        // placed.
        bannerGravity = platformConfig.banner?.banner_gravity ?: "bottom"

        checkH5AdUnit()
        LogUtils.i("SupportAdvertise", "Max splashAdUnitId:$splashAdUnitId\ninterstitialAdUnitId:$interstitialAdUnitId\nrewardedVideoAdUnitId:$rewardedVideoAdUnitId\nbannerAdUnitId:$bannerAdUnitId\nh5InterstitialAdUnitId:$h5InterstitialAdUnitId\nh5RewardedVideoAdUnitId:$h5RewardedVideoAdUnitId\nh5BannerAdUnitId:$h5BannerAdUnitId")

        // Verbose SDK logging follows the app's own debug logging switch.
        AppLovinSdk.getInstance(application.applicationContext).apply {
            settings.setVerboseLogging(LogUtils.isEnabledDebug())
            mediationProvider = "max"
        }
        advertiseInitListener?.onStartInitSdk(AdvertiseMediation.MAX)
        // Initialization is asynchronous, and isInitSuccess becomes true only inside this
        // callback. Show calls that arrive earlier are rejected with 10001.
        AppLovinSdk.initializeSdk(application.applicationContext) { configuration: AppLovinSdkConfiguration ->
            LogUtils.i(
                "SupportAdvertise",
                "MaxAdapter sdk init success countryCode:${configuration.countryCode}, isTestModeEnabled:${configuration.isTestModeEnabled}"
            )
            advertiseInitListener?.onPolymerizationAdInitSuccess(AdvertiseMediation.MAX)
            isInitSuccess = true
        }

        // The splash ad is created and loaded right after the init request, without waiting for
        // the callback.
        if (openSplashAd) {
            initSplashOpenAd(application.applicationContext)
        }
    }


    /**
     * With the default interval of 300 seconds, a call 200000 ms after the last display is refused
     * because 200000 <= 300000, while a call at 300001 ms goes ahead. When no ad is ready, the
     * call only requests a load. The splash listener's onAdLoaded then shows it only if the
     * launcher activity has not resumed.
     */
    override fun showSplashAd() {
        LogUtils.i("SupportAdvertise", "MaxAdapter showSplashAd isReady:${splashAd?.isReady}")
        if (lastSplashAdShownTime != -1L) {
            val elapsedMillis = System.currentTimeMillis() - lastSplashAdShownTime
            if (elapsedMillis <= splashInterval * 1000) {
                LogUtils.e("SupportAdvertise", "MaxAdapter the interval between displaying splash ads twice is too short.")
                return
            }
        }
        if (splashAdReady()) {
            splashAd?.showAd()
        } else {
            loadSplashAd()
        }
    }

    /**
     * The loading flag makes repeated calls do nothing until the SDK reports success or failure.
     */
    private fun loadSplashAd() {
        LogUtils.i("SupportAdvertise", "MaxAdapter loadSplashAd")
        if (!loadingSplashAd) {
            loadingSplashAd = true
            splashAd?.loadAd()
        }
    }

    /**
     * After this, splash calls find splashAd null and nothing is loaded or shown; only
     * initSplashOpenAd creates it again.
     */
    override fun releaseSplashAd() {
        LogUtils.i("SupportAdvertise", "MaxAdapter releaseSplashAd")
        splashAd?.destroy()
        splashAd = null
    }


    private var interstitialAdUnitId = ""
    private var h5InterstitialAdUnitId = ""
    /**
     * Null until the first createInterstitialAd call made while interstitials are enabled.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * Shared retry limit for interstitial, rewarded and banner loads: one request plus up to five
     * delayed retries before a type is marked as failed.
     */
    private val MAX_RELOAD_TIME = 5
    /**
     * True from the start of a load cycle until it succeeds or runs out of retries;
     * loadInterstitialAd ignores calls while it is set.
     */
    private var isReloadingInterstitial = false
    private var reloadInterstitialTime = 0
    /**
     * Set only after retries run out; isInterstitialAdReady uses it to start a fresh cycle.
     */
    private var isInterstitialLoadFailure = false

    /**
     * isInterstitialAdReady is called twice, once for the log and once for the decision. If the
     * first call starts a reload after an exhausted cycle, the second sees the in-progress flag
     * and does not start another. The show time is recorded with SupportAdvertiseSdk right after
     * asking the SDK to show.
     */
    override fun showInterstitialAd(placement: String?) {
        if (!isInitSuccess) {
            LogUtils.e("SupportAdvertise", "should init Max first")
            showAdError(
                AdvertiseType.AD_TYPE_INTERSTITIAL,
                placement,
                10001,
                String.format("%s uninitialized", "Max")
            )
            return
        }
        LogUtils.i("SupportAdvertise", "MaxAdapter showInterstitialAds isInterstitialReady:${isInterstitialAdReady()}")
        if (isInterstitialAdReady()) {
            interstitialAd?.showAd(placement)
            SupportAdvertiseSdk.setInterstitialShowTime()
        } else {
            showAdError(
                AdvertiseType.AD_TYPE_INTERSTITIAL,
                placement,
                10003,
                String.format("%s ad resource unready", "interstitial")
            )
        }
    }

    /**
     * Starts a new cycle with the retry counter at zero. Delayed retries go through
     * loadInnerInterstitialAd instead, which keeps the counter running.
     */
    override fun loadInterstitialAd() {
        if (interstitialAd != null && !isReloadingInterstitial) {
            isReloadingInterstitial = true
            reloadInterstitialTime = 0
            interstitialAd!!.loadAd()
        }
    }

    private val interstitialAdListener: MaxAdListener = object: MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdLoaded adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
            )
            adAvailabilityChanged(AdvertiseType.AD_TYPE_INTERSTITIAL, true)
            isInterstitialLoadFailure = false
            isReloadingInterstitial = false
        }

        // Counter trace: the first failure raises the counter from 0 to 1 and retries after one
        // second. The sixth failure in a row finds it at 5, stops retrying and sets the failure
        // flag, so six load attempts are made in all.
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdLoadFailed adUnitId:${adUnitId}, errorMessage:${error.message}")
            adAvailabilityChanged(AdvertiseType.AD_TYPE_INTERSTITIAL, false)
            if (reloadInterstitialTime < MAX_RELOAD_TIME) {
                reloadInterstitialTime++
                handler.postDelayed(reloadInterstitialAdRunnable, (1 * 1000).toLong())
            } else {
                isInterstitialLoadFailure = true
                isReloadingInterstitial = false
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdDisplayed adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
            )
            adOpen(AdvertiseType.AD_TYPE_INTERSTITIAL, ad.placement)
        }

        override fun onAdClicked(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdClicked adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
            )
            adClick(AdvertiseType.AD_TYPE_INTERSTITIAL, ad.placement)
        }

        // Reloading before reporting the close means the next interstitial starts loading as soon
        // as this one is dismissed.
        override fun onAdHidden(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdHidden adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
            )
            //retry
            loadInterstitialAd()
            adClosed(AdvertiseType.AD_TYPE_INTERSTITIAL, ad.placement)
        }

        // A display failure restarts loading and reports error 10006 with the SDK message.
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}interstitial onAdDisplayFailed adUnitId:${ad.adUnitId}, errorMessage:${error.message}")
            //retry
            loadInterstitialAd()
            showAdError(
                AdvertiseType.AD_TYPE_INTERSTITIAL,
                ad.placement,
                10006,
                "Max error:${error.message}"
            )
        }
    }

    private val interstitialAdRevenueListener = MaxAdRevenueListener { ad ->
        trackInterstitialRevenue(ad)
    }

    /**
     * Calls the SDK directly, so the retry counter and in-progress flag of the running cycle stay
     * as they are.
     */
    private val reloadInterstitialAdRunnable = Runnable {
        loadInnerInterstitialAd()
    }


    private var rewardedVideoAdUnitId = ""
    private var h5RewardedVideoAdUnitId = ""
    private var rewardedVideoAd: MaxRewardedAd? = null
    private var isReloadingRewardedVideo = false
    private var reloadRewardedVideoTime = 0
    private var isRewardedVideoLoadFailure = false

    /**
     * Same checks as the interstitial path, except that no show time is recorded with
     * SupportAdvertiseSdk for rewarded ads.
     */
    override fun showRewardedVideoAd(placement: String?) {
        if (!isInitSuccess) {
            LogUtils.e("SupportAdvertise", "should init Max first")
            showAdError(
                AdvertiseType.AD_TYPE_REWARDED_VIDEO,
                placement,
                10001,
                String.format("%s uninitialized", "Max")
            )
            return
        }
        LogUtils.i("SupportAdvertise", "MaxAdapter showRewardedVideoAd isRewardedVideoAdReady:${isRewardedVideoAdReady()}")
        if (isRewardedVideoAdReady()) {
            rewardedVideoAd?.showAd(placement)
        } else {
            showAdError(
                AdvertiseType.AD_TYPE_REWARDED_VIDEO,
                placement,
                10003,
                String.format("%s ad resource unready", "rewarded video")
            )
        }
    }

    /**
     * Same cycle rules as loadInterstitialAd, using the rewarded counter and flags.
     */
    override fun loadRewardedVideoAd() {
        if (rewardedVideoAd != null && !isReloadingRewardedVideo) {
            isReloadingRewardedVideo = true
            reloadRewardedVideoTime = 0
            rewardedVideoAd!!.loadAd()
        }
    }

    private val rewardedVideoAdRevenueListener = MaxAdRevenueListener { ad ->
        trackRewardedVideoRevenue(ad)
    }

    private val loadRewardedVideoAdRunnable = Runnable {
        loadInnerRewardedVideoAd()
    }

    private val rewardedVideoAdListener =
        object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdLoaded adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
                adAvailabilityChanged(AdvertiseType.AD_TYPE_REWARDED_VIDEO, true)
                isRewardedVideoLoadFailure = false
                isReloadingRewardedVideo = false
            }

            // Same retry trace as interstitials: up to five one-second retries, then
            // isRewardedVideoLoadFailure is set and the in-progress flag is cleared.
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdLoadFailed adUnitId:${adUnitId}, errorMessage:${error.message}")
                adAvailabilityChanged(AdvertiseType.AD_TYPE_REWARDED_VIDEO, false)
                if (reloadRewardedVideoTime < MAX_RELOAD_TIME) {
                    reloadRewardedVideoTime++
                    handler.postDelayed(loadRewardedVideoAdRunnable, (1 * 1000).toLong())
                } else {
                    isRewardedVideoLoadFailure = true
                    isReloadingRewardedVideo = false
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdDisplayed adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
                adOpen(AdvertiseType.AD_TYPE_REWARDED_VIDEO, ad.placement)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdDisplayFailed adUnitId:${ad.adUnitId}, errorMessage:${error.message}")
                //retry
                loadRewardedVideoAd()
                showAdError(
                    AdvertiseType.AD_TYPE_REWARDED_VIDEO,
                    ad.placement,
                    10006,
                    "Max error:${error.message}"
                )
            }

            override fun onAdClicked(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdClicked adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
                adClick(AdvertiseType.AD_TYPE_REWARDED_VIDEO, ad.placement)
            }

            // Reloads after dismissal so another rewarded ad is loading for the next request.
            override fun onAdHidden(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onAdHidden adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
                loadRewardedVideoAd()
                adClosed(AdvertiseType.AD_TYPE_REWARDED_VIDEO, ad.placement)
            }

            // Forwards the SDK reward label and amount unchanged.
            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onUserRewarded adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}" +
                            "," + "label:${reward.label},amount:${reward.amount}"
                )
                adRewarded(ad.placement, reward.label, reward.amount)
            }


            // Only logs the event; these two functions are declared without override.
            @Deprecated("Deprecated in Java")
            fun onRewardedVideoStarted(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onRewardedVideoStarted adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
            }

            @Deprecated("Deprecated in Java")
            fun onRewardedVideoCompleted(ad: MaxAd) {
                LogUtils.i(
                    "SupportAdvertise",
                    "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}rewarded video onRewardedVideoCompleted adUnitId:${ad.adUnitId}, mediationName:${ad.networkName}"
                )
            }


        }


    /**
     * True while the banner is treated as on screen. innerShowBannerAd skips re-adding the view
     * while it is set unless forced, and innerHideBannerAd only detaches when it or forceHide is
     * set.
     */
    private var isBannerShow = false
    /**
     * Remembers a show request that could not be served yet, because the SDK was not initialized
     * or the banner was not loaded, so the first successful load shows the banner. Any hide clears
     * it.
     */
    private var setBannerShow = false

    /**
     * One-shot override set by createBannerInNewActivity so the next hide detaches the view
     * regardless of isBannerShow; that hide clears it.
     */
    private var forceHide = false
    /**
     * Result of the current banner view's last load, used by isBannerAdReady.
     */
    private var isBannerLoad = false
    private var isBannerLoadFailure = false
    /**
     * When true, the banner is shown after its first load, and showBannerAd and hideBannerAd have
     * no effect on visibility.
     */
    private var openBannerPermanent = false

    private var reloadBannerTime = 0

    private var bannerAdUnitId = ""
    private var h5BannerAdUnitId = ""
    private var bannerGravity = "bottom"

    private var isReloadingBanner = false

    /**
     * One container per activity key, created once in changeActivity by SupportAdvertiseSdk and
     * removed with the activity. innerShowBannerAd attaches the banner to the current key's
     * container.
     */
    private val bannerContainerMap = ArrayMap<String, FrameLayout>()
    private var bannerView: MaxAdView? = null
    /**
     * Set by reloadAllAd from the screen size class and read by createBannerView to pick the
     * banner size.
     */
    private var isTablet = false


    /**
     * The placement is applied to the existing view even in permanent mode, where nothing else
     * happens. A null or empty placement leaves the previous one in place.
     */
    override fun showBannerAd(placement: String?) {
        placement.takeIf { !it.isNullOrEmpty() }?.let { bannerView?.setPlacement(it) }
        if (openBannerPermanent) {
            return
        }
        innerShowBannerAd(placement)
    }

    override fun hideBannerAd() {
        if (openBannerPermanent) {
            return
        }
       innerHideBannerAd()
    }

    /**
     * Same cycle guard as the other ad types; with no banner view there is nothing to load and the
     * call is ignored.
     */
    override fun loadBannerAd() {
        bannerView?.let {
            if (!isReloadingBanner) {
                isReloadingBanner = true
                reloadBannerTime = 0
                it.loadAd()
            }
        }
    }

    private val bannerListener = object : MaxAdViewAdListener {
        // On the first load of a new view, isBannerShow is set to true before deciding, so
        // innerHideBannerAd's guard passes. The hide then detaches the view that createBannerView
        // left invisible in the content root. A pending show request or permanent mode instead
        // shows it with forceShow. Later loads only report availability.
        override fun onAdLoaded(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdLoaded adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )
                isBannerLoad = true
                isBannerLoadFailure = false
                isReloadingBanner = false

            if (isFirstLoad) {
                isBannerShow = true
                isFirstLoad = false
                if (setBannerShow || openBannerPermanent) {
                    setBannerShow = false
                    innerShowBannerAd(null, true)
                } else {
                    innerHideBannerAd()
                }
            }
            adAvailabilityChanged(AdvertiseType.AD_TYPE_BANNER, true)
        }

        // Marks the banner as not loaded and retries on the same counter scheme as interstitials.
        // After the fifth retry fails, isBannerLoadFailure lets isBannerAdReady start a fresh
        // cycle.
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdLoadFailed adUnitId:$adUnitId errorMessage:${error.message}")
            isBannerLoad = false
            adAvailabilityChanged(AdvertiseType.AD_TYPE_BANNER, false)
            if (reloadBannerTime < MAX_RELOAD_TIME) {
                reloadBannerTime++
                handler.postDelayed(reloadBannerAdRunnable, (1 * 1000).toLong())
            } else {
                isBannerLoadFailure = true
                isReloadingBanner = false
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdClicked adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )

        }

        override fun onAdClicked(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdClicked adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )
            adClick(AdvertiseType.AD_TYPE_BANNER, ad.placement)
        }

        override fun onAdHidden(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdClicked adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )
        }

        override fun onAdCollapsed(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdClicked adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )
        }

        override fun onAdExpanded(ad: MaxAd) {
            LogUtils.i(
                "SupportAdvertise",
                "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdClicked adId:${ad.adUnitId} mediationName:${ad.networkName}"
            )
        }

        // Display failures are only logged; no retry or error event follows for banners.
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            LogUtils.e("SupportAdvertise", "Max ${if (useNewAdUnitMap[currentActivityKey] == true) "h5 " else ""}banner onAdLoadFailed adId:${ad.adUnitId} errorMessage:${error.message}")
        }
    }
    private val bannerRevenueListener = MaxAdRevenueListener { ad ->
        trackBannerRevenue(ad)
    }
    /**
     * Reset to true by createBannerView, so each new banner view gets one show-or-hide decision on
     * its first load.
     */
    private var isFirstLoad = true

    /**
     * Retries call the view directly to keep the counter of the running cycle.
     */
    private val reloadBannerAdRunnable =
        Runnable {
            loadInnerBannerAd()
        }

    /**
     * When the SDK is not initialized, the request is remembered in setBannerShow and error 10001
     * is reported. When the banner is ready and not already shown, or forceShow is set, two
     * messages are posted on the current container. The first detaches the view and makes it
     * visible; the second starts auto refresh, adds the view and reports it opened. The posts run
     * in order, so the view has no parent when addView runs. Without a container for the current
     * key, nothing is attached.
     */
    private fun innerShowBannerAd(placement: String?, forceShow: Boolean = false) {
        if (!isInitSuccess) {
            LogUtils.e("SupportAdvertise", "should init Max first")
            if (!setBannerShow) {
                setBannerShow = true
            }
            showAdError(
                AdvertiseType.AD_TYPE_BANNER,
                placement,
                10001,
                String.format("%s uninitialized", "Max")
            )
            return
        }
        LogUtils.i("SupportAdvertise", "Max showBannerAd isBannerAdReady${isBannerAdReady()}, setBannerShow:$setBannerShow, isBannerShow:$isBannerShow")
        if (isBannerAdReady()) {
            if (!isBannerShow || forceShow) {
                isBannerShow = true
                bannerView?.let { adView ->
                    bannerContainerMap[currentActivityKey]?.let { bannerContainer ->
                        bannerContainer.post {
                            removeViewInParent(adView)
                            if (adView.alpha == 0f) {
                                adView.alpha = 1f
                            }
                        }
                        bannerContainer.post {
                            adView.startAutoRefresh()
                            bannerContainer.addView(adView)
                            adOpen(AdvertiseType.AD_TYPE_BANNER, placement)
                        }
                    }
                }
            }
        } else {
            // The banner has not loaded yet: the request is remembered so the first onAdLoaded
            // shows it, and error 10003 is reported.
            if (!setBannerShow) {
                setBannerShow = true
            }
            showAdError(
                AdvertiseType.AD_TYPE_BANNER,
                placement,
                10003,
                String.format("%s ad resource unready", "banner")
            )
        }
    }

    /**
     * Clears any pending show request first, so a hide cancels a show that was waiting for the
     * first load. The detach runs as a post on the banner view, and the close event reads the
     * placement from whatever bannerView holds when the post runs.
     */
    private fun innerHideBannerAd() {
        if (setBannerShow) {
            setBannerShow = false
        }
        if (isInitSuccess && bannerView != null) {
            LogUtils.i("SupportAdvertise", "Max hideBanner isBannerShow:$isBannerShow, forceHide:$forceHide")
            if (isBannerShow || forceHide) {
                isBannerShow = false
                forceHide = false
                bannerView?.let { adView ->
                    adView.post {
                        // Auto refresh is stopped while hidden; innerShowBannerAd restarts it with
                        // startAutoRefresh.
                        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                        adView.stopAutoRefresh()
                        removeViewInParent(adView)
                        adClosed(AdvertiseType.AD_TYPE_BANNER, bannerView?.placement)
                    }
                }
            }
        }
    }

    /**
     * Used only by the delayed retry runnables. Unlike the public load methods, these skip the
     * in-progress guard and leave the retry counter alone.
     */
    private fun loadInnerInterstitialAd() {
        interstitialAd?.loadAd()
    }

    private fun loadInnerRewardedVideoAd() {
        rewardedVideoAd?.loadAd()
    }

    private fun loadInnerBannerAd() {
        bannerView?.loadAd()
    }

    //revenue
    private fun trackSplashRevenue(maxAd: MaxAd) {
        trackAdRevenue(AdvertiseType.AD_TYPE_SPLASH, maxAd)
    }

    private fun trackInterstitialRevenue(maxAd: MaxAd) {
        trackAdRevenue(AdvertiseType.AD_TYPE_INTERSTITIAL, maxAd)
    }

    private fun trackRewardedVideoRevenue(maxAd: MaxAd) {
        trackAdRevenue(AdvertiseType.AD_TYPE_REWARDED_VIDEO, maxAd)
    }

    private fun trackBannerRevenue(maxAd: MaxAd) {
        trackAdRevenue(AdvertiseType.AD_TYPE_BANNER, maxAd)
    }

    /**
     * Sends one AdvertiseRevenue event per revenue callback. BigDecimal.valueOf(...).toPlainString
     * avoids exponent notation, so a revenue of 1.5E-5 becomes 0.000015. The currency is always
     * labelled USD, and a null placement becomes an empty string.
     */
    private fun trackAdRevenue(adType: AdvertiseType, maxAd: MaxAd) {
        LogUtils.i("SupportAdvertise", "Max receive ad revenue event adType:$adType , maxAd:$maxAd")
        val eventData: MutableMap<String, String> = ArrayMap()
        eventData["advertisePlatform"] = AdvertiseMediation.MAX.toString()
        eventData["amount"] = BigDecimal.valueOf(maxAd.revenue).toPlainString()
        eventData["currencyCode"] = "USD"
        eventData["advertisePlacement"] = maxAd.placement ?: ""
        eventData["advertiseUnitId"] = maxAd.adUnitId
        eventData["advertiseType"] = adType.toString()
        eventData["advertiseNetWork"] = maxAd.networkName
        SupportAdvertiseSdk.trackEvent("AdvertiseRevenue", eventData)
    }

    /**
     * Error codes used in this class: 10001 when the SDK has not finished initializing, 10003 when
     * the ad is not ready, and 10006 when the SDK fails to display.
     */
    private fun showAdError(adType: AdvertiseType, placement: String?, errorCode: Int, errorMessage: String) {
        adStatusListener?.onAdShowError(adType, AdvertiseMediation.MAX, placement, errorCode, errorMessage)
    }

    /**
     * Runs only when the current activity key changes. Pending delayed retries for the previous
     * ads are dropped first. The enable flags are then recomputed for the new activity before the
     * create methods read them, and isTablet is set before createBannerInNewActivity needs it.
     * Screen layout size LARGE or above counts as a tablet, giving a 728x90 dp banner instead of
     * 320x50.
     */
    private fun reloadAllAd(currentActivity: Activity) {
        isTablet = (currentActivity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        LogUtils.i("SupportAdvertise", "MaxAdapter reloadAllAd currentActivityKey:$currentActivityKey")
        handler.removeCallbacksAndMessages(null)

        // check config enable or not
        checkAdUnitStatus()
        createInterstitialAd(currentActivity)
        createRewardedVideoAd(currentActivity)
        createBannerInNewActivity(currentActivity)
    }

    /**
     * With remove=true, the activity's map entries are dropped. If it was current, the key is
     * cleared so the next registered activity triggers a reload. Otherwise the activity is
     * registered once per key, and later calls for the same key keep the first useNewAdUnit value
     * and container. A call for the current activity does nothing further, while any other key
     * becomes current and reloads all ads.
     */
    override fun changeActivity(currentActivity: Activity, remove: Boolean, useNewAdUnit: Boolean) {
        val targetMapKey = "${currentActivity.javaClass.simpleName}_${currentActivity.hashCode()}"
        if (remove) {
            LogUtils.i("SupportAdvertise", "MaxAdapter release activity targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey")
            if (currentActivityKey == targetMapKey) {
                currentActivityKey = ""
            }
            activityMap.remove(targetMapKey)
            useNewAdUnitMap.remove(targetMapKey)
            bannerContainerMap.remove(targetMapKey)
        } else {
            LogUtils.i("SupportAdvertise", "MaxAdapter change activity targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey, useNewAdUnit:$useNewAdUnit")
            if (!launchActivityResume) {
                val activityName = currentActivity.javaClass.canonicalName
                // Compares against the class named by the package's launch intent. If there is no
                // such intent, the comparison is false and the flag stays unset.
                val launchActivityName = currentActivity.packageManager.getLaunchIntentForPackage(currentActivity.packageName)?.component?.className
                if (activityName == launchActivityName) {
                    launchActivityResume = true
                }
            }
            if (!activityMap.containsKey(targetMapKey)) {
                activityMap[targetMapKey] = currentActivity
            }
            if (!useNewAdUnitMap.containsKey(targetMapKey)) {
                useNewAdUnitMap[targetMapKey] = useNewAdUnit
            }
            if (!bannerContainerMap.containsKey(targetMapKey)) {
                bannerContainerMap[targetMapKey] = SupportAdvertiseSdk.getBannerContainerLayout(currentActivity, openBannerPermanent, bannerGravity == "top")
            }
            if (currentActivityKey != targetMapKey) {
                currentActivityKey = targetMapKey
                reloadAllAd(currentActivity)
            }
        }
    }


    /**
     * On a tablet the view is 728x90 dp, otherwise 320x50 dp, converted to pixels with
     * AppLovinSdkUtils. The view is added to the activity's content frame at alpha 0. It stays
     * invisible there until innerShowBannerAd moves it into the banner container and restores
     * alpha.
     */
    private fun createBannerView(activity: Activity) {
        isFirstLoad = true
        bannerView = MaxAdView(getFinalBannerAdUnit(), activity).apply {
            setListener(bannerListener)
            setRevenueListener(bannerRevenueListener)
            val gravity = Gravity.CENTER_HORIZONTAL or if (bannerGravity == "top") Gravity.TOP else Gravity.BOTTOM
            val adParam = FrameLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(activity, if (isTablet) 728 else 320),
                AppLovinSdkUtils.dpToPx(activity, if (isTablet) 90 else 50)
            )
            adParam.gravity = gravity
            layoutParams = adParam
            setGravity(gravity)
            setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
            removeViewInParent(this)
            alpha = 0f
            getRootView(activity).addView(this)
        }
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup; any exception
     * from removeView is logged, not thrown.
     */
    private fun removeViewInParent(targetView: View) {
        LogUtils.i("SupportAdvertise", "MaxAdapter removeViewInParent targetView$targetView")
        try {
            val parent = targetView.parent
            val root = if (parent is ViewGroup) parent else null
            root?.removeView(targetView)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("SupportAdvertise", "MaxAdapter removeViewInParent failed errorMessage:${e.message}")
        }
    }

}
