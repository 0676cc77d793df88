/*
 * Serves as the process-wide entry point a game calls for ads, cross-promotion, consent, web games
 * and host callbacks. init stores the listeners, injects the platform adapters named in a
 * resource, and parses the ad config from the stored copy or else the bundled one. It then starts
 * the ad module unless onlyDownload is set, and fetches the config again over the network. Ad
 * calls go to one SupportPolymerizationAdAdapter, and its events return through
 * innerAdStatusListener to the game's listener and the web game screen's listener. When no
 * AdvertiseMethodCallback is set, host actions such as share and pay answer with a failed JS
 * callback.
 */
package com.mibeno.advertise

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.gson.Gson
import com.mibeno.advertise.adapter.SupportPolymerizationAdAdapter
import com.mibeno.advertise.config.ModuleAdvertiseConfig
import com.mibeno.advertise.config.PublicationAdConfig
import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType
import com.mibeno.advertise.connector.AdPolymerizationInterface
import com.mibeno.advertise.constant.AdvertiseConstant
import com.mibeno.advertise.constant.enumeration.AdvertiseMediation
import com.mibeno.advertise.constant.enumeration.JSCallbackType
import com.mibeno.advertise.listener.AdvertiseInitListener
import com.mibeno.advertise.listener.AdvertiseMethodCallback
import com.mibeno.advertise.listener.InnerAdStatusListener
import com.mibeno.advertise.listener.JSCallbackListener
import com.mibeno.advertise.listener.SupportAdStatusListener
import com.mibeno.common.config.ViewConfig
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.generalcomponentssdk.crosspromotion.CrossPromotionHelper
import com.mibeno.generalcomponentssdk.listener.CrossPromotionListener
import com.mibeno.generalcomponentssdk.listener.EnterWebListener
import org.json.JSONArray

/**
 * 广告接口类
 *
 * Platform adapters are named in supportlib_advertise_sdk and injected by reflection; every ad
 * call goes through SupportPolymerizationAdAdapter to the first registered mediation.
 */
object SupportAdvertiseSdk {

    /**
     * Base name of the config file; .json is appended wherever it is read, stored or downloaded.
     */
    private val configFileName = "supportlib_advertise_config"

    /**
     * The screen is started by class name, so this module needs no compile-time reference to it; a
     * class that is not present is caught in openWebView.
     */
    private const val WEB_VIEW_ACTIVITY = "com.mibeno.advertise.web.WebViewActivity"

    /**
     * Marks the container so that each content view gets at most one, found again by
     * findViewWithTag.
     */
    private const val BANNER_CONTAINER_TAG = "SupportAdvertiseBannerContainer"

    /**
     * Null until init parses it; while null, initAdvertiseModule uses splash off, banner not
     * permanent and splash interval 300, and the interstitial gap is 0.
     */
    internal var advertiseConfig: ModuleAdvertiseConfig? = null

    /**
     * Optional config from the publishing channel; initAdvertiseModule hands its entry to the
     * adapter only when that entry is enabled.
     */
    private var publicationAdConfig: PublicationAdConfig? = null

    /**
     * The single adapter that every platform is injected into and that every ad call goes through.
     */
    private val supportPolymerizationAdAdapter = SupportPolymerizationAdAdapter()

    /**
     * Used for the screen width and for AppLovin consent checks; both fall back when it is null
     * before init.
     */
    private var application: Application? = null

    private var advertiseInitListener: AdvertiseInitListener? = null

    private var supportAdStatusListener: SupportAdStatusListener? = null

    // Status listener of the web game screen, set while it is open.
    private var webSupportAdStatusListener: SupportAdStatusListener? = null

    private var jsCallbackListener: JSCallbackListener? = null

    /**
     * Host handler for events, share and pay; while it is null, tracked events are dropped and
     * share and pay requests fail at once.
     */
    private var advertiseMethodCallback: AdvertiseMethodCallback? = null

    /**
     * Wall-clock time of the last interstitial, or 0 if none since the process started; at 0 the
     * interval check always passes.
     */
    private var lastInterstitialShowTime = 0L

    /**
     * Every status from the platform adapters goes to the game's listener and to the web game
     * screen's listener.
     */
    private val innerAdStatusListener = object : InnerAdStatusListener {
        // The mediation is dropped because the game listeners take only the ad type; availability
        // is forwarded without logging.
        override fun onAdAvailabilityChanged(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, available: Boolean) {
            supportAdStatusListener?.onAdAvailabilityChanged(advertiseType, available)
            webSupportAdStatusListener?.onAdAvailabilityChanged(advertiseType, available)
        }

        override fun onAdClick(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?) {
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "onAdClick advertiseType:$advertiseType, mediation:$advertiseMediation, placement:$placement")
            supportAdStatusListener?.onAdClick(advertiseType)
            webSupportAdStatusListener?.onAdClick(advertiseType)
        }

        override fun onAdClosed(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?) {
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "onAdClosed advertiseType:$advertiseType, mediation:$advertiseMediation, placement:$placement")
            supportAdStatusListener?.onAdClosed(advertiseType)
            webSupportAdStatusListener?.onAdClosed(advertiseType)
        }

        override fun onAdOpened(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?) {
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "onAdOpened advertiseType:$advertiseType, mediation:$advertiseMediation, placement:$placement")
            supportAdStatusListener?.onAdOpened(advertiseType)
            webSupportAdStatusListener?.onAdOpened(advertiseType)
        }

        override fun onAdRewarded(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, advertisePlacement: AdvertisePlacement) {
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "onAdRewarded advertiseType:$advertiseType, mediation:$advertiseMediation, placement:$advertisePlacement")
            supportAdStatusListener?.onAdRewarded(advertiseType, advertisePlacement)
            webSupportAdStatusListener?.onAdRewarded(advertiseType, advertisePlacement)
        }

        // Show errors go through showAdError, which reaches the same two listeners.
        override fun onAdShowError(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?, errorCode: Int, errorMessage: String) {
            LogUtils.e(AdvertiseConstant.TAG_ADVERTISE, "onAdShowError advertiseType:$advertiseType, mediation:$advertiseMediation, placement:$placement, errorCode:$errorCode, errorMessage:$errorMessage")
            showAdError(advertiseType, errorCode, errorMessage)
        }
    }

    /**
     * The cross-promotion widget ("crosspromotion" in the config), laid over each resumed activity.
     */
    private val crossPromotionHelper = CrossPromotionHelper()

    /**
     * The widget's state goes out like an ad's, as AD_TYPE_CROSS_PROMOTION: shown as opened,
     * hidden as closed.
     */
    private val crossPromotionListener = object : CrossPromotionListener {
        override fun onAvailableChange(available: Boolean) {
            innerAdStatusListener.onAdAvailabilityChanged(AdvertiseType.AD_TYPE_CROSS_PROMOTION, AdvertiseMediation.SUPPORT_ADVERTISE, available)
        }

        override fun onClicked() {
            innerAdStatusListener.onAdClick(AdvertiseType.AD_TYPE_CROSS_PROMOTION, AdvertiseMediation.SUPPORT_ADVERTISE, null)
        }

        override fun onError(errorMessage: String) {
            // 10001 marks a widget that is not ready.
            innerAdStatusListener.onAdShowError(AdvertiseType.AD_TYPE_CROSS_PROMOTION, AdvertiseMediation.SUPPORT_ADVERTISE, null, 10001, errorMessage)
        }

        override fun onHidden() {
            innerAdStatusListener.onAdClosed(AdvertiseType.AD_TYPE_CROSS_PROMOTION, AdvertiseMediation.SUPPORT_ADVERTISE, null)
        }

        override fun onShown() {
            innerAdStatusListener.onAdOpened(AdvertiseType.AD_TYPE_CROSS_PROMOTION, AdvertiseMediation.SUPPORT_ADVERTISE, null)
        }
    }

    /**
     * Promoted games marked inner_web open in the web game screen.
     */
    private val crossPromotionEnterWebListener = object : EnterWebListener {
        override fun openWeb(url: String) {
            // Does nothing when the helper has no current activity to start the screen from.
            crossPromotionHelper.getCurrentActivity()?.let { openWebView(it, url) }
        }
    }

    /**
     * 初始化
     *
     * @param application Application
     * @param advertiseInitListener 广告平台初始化回调
     * @param supportAdStatusListener 广告状态回调
     * @param advertiseMethodCallback 收益、网页游戏的事件、分享和支付请求交给宿主处理
     * @param gson Gson 非必传，可以自定义Gson
     * @param downloadConfigPackageName String? 可重新指定配置文件发布游戏的项目，非必须
     * @param downloadTag String 远程配置文件名前缀
     * @param onlyDownload Boolean 是否只下载远程配置文件 default:false
     * @param publicationAdConfig 发行渠道的广告配置
     * @param downloadCallback Function0<Unit>? 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        application: Application,
        advertiseInitListener: AdvertiseInitListener?,
        supportAdStatusListener: SupportAdStatusListener?,
        advertiseMethodCallback: AdvertiseMethodCallback?,
        gson: Gson? = null,
        downloadConfigPackageName: String? = "",
        downloadTag: String,
        onlyDownload: Boolean = false,
        publicationAdConfig: PublicationAdConfig? = null,
        downloadCallback: (() -> Unit)? = null
    ) {
        // The listeners are stored first because initAdvertiseModule below passes them to the
        // adapter and the cross-promotion helper.
        this.application = application
        this.advertiseInitListener = advertiseInitListener
        this.supportAdStatusListener = supportAdStatusListener
        this.advertiseMethodCallback = advertiseMethodCallback
        this.publicationAdConfig = publicationAdConfig
        // Adapters are injected before the module starts, so the adapter already holds its
        // platforms when configured and started.
        parseTripartiteSdkPackageName(application)
        val advertiseConfigFromStorage = ModuleConfigUtils.readStoredConfig(application, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        advertiseConfig = ModuleConfigUtils.parseConfig(application, gson, "$configFileName.json", ModuleAdvertiseConfig::class.java, advertiseConfigFromStorage)
        // With onlyDownload the ad module is not started here; the callback runs right after the
        // local config has been read.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initAdvertiseModule(application)
        }
        // The downloaded config is saved for the next launch.
        getAdvertiseConfigFromNet(
            application,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: application.packageName,
                "%sgame_advertise_config".format(downloadTag)
            ), advertiseConfigFromStorage
        )
    }

    /**
     * init builds the path from downloadConfigPackageName when it has non-blank text, otherwise
     * from the app's package name, plus downloadTag followed by game_advertise_config; tag "v2_"
     * asks for v2_game_advertise_config.json.
     */
    private fun getAdvertiseConfigFromNet(
        context: Context,
        downloadPath: String,
        advertiseConfigFromStorage: String
    ) =
        ModuleConfigUtils.downloadConfig(context, AdvertiseConstant.TAG_ADVERTISE, downloadPath, "$configFileName.json", advertiseConfigFromStorage)

    /**
     * Hands each platform its config and starts the platforms.
     */
    @JvmStatic
    fun initAdvertiseModule(application: Application) {
        // Public so it can run later, for example after an onlyDownload init; the application is
        // stored again for that case.
        this.application = application
        // The max entry and then the enabled publication entry are handed over before
        // initPolymerizationAd starts the platforms.
        advertiseConfig?.max?.let {
            supportPolymerizationAdAdapter.setPolymerizationConfig(it)
        }
        publicationAdConfig?.publication_transsion?.let {
            if (it.enable) {
                supportPolymerizationAdAdapter.setPolymerizationConfig(it)
            }
        }
        supportPolymerizationAdAdapter.initPolymerizationAd(
            application,
            innerAdStatusListener,
            advertiseInitListener,
            advertiseConfig?.open_splash_ad ?: false,
            advertiseConfig?.open_banner_permanent ?: false,
            advertiseConfig?.splash_interval ?: 300
        )
        // Without a crosspromotion entry the helper is not initialized and no cross-promotion
        // success is reported.
        advertiseConfig?.crosspromotion?.let {
            crossPromotionHelper.init(application, it, crossPromotionListener, crossPromotionEnterWebListener)
            advertiseInitListener?.onCrossPromotionInitSuccess(AdvertiseMediation.SUPPORT_ADVERTISE)
        }
    }

    @JvmStatic
    fun getAdvertiseConfig(): ModuleAdvertiseConfig? = advertiseConfig

    @JvmStatic
    fun isTripartitePolymerizationAdSdkEnable(mediationName: String): Boolean =
        supportPolymerizationAdAdapter.isEnable(mediationName)

    /**
     * Injects an ad platform adapter created by the publication module.
     */
    @JvmStatic
    fun injectPublicationAdvertiseTripartiteSdk(sdkHelperName: String, sdkHelper: Any) {
        // An object that is not an AdPolymerizationInterface is ignored and nothing is logged.
        if (sdkHelper is AdPolymerizationInterface<*>) {
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "inject publication advertise tripartite sdk:$sdkHelperName")
            sdkHelper.injectSdkAdapter(supportPolymerizationAdAdapter)
        }
    }

    /**
     * gameEnd: the activity goes away; gameAllTempStart: the activity uses the h5 ad units.
     */
    @JvmStatic
    fun changeActivity(activity: Activity, gameEnd: Boolean, gameAllTempStart: Boolean) {
        // The ad adapter and the cross-promotion helper are both moved to the same activity.
        supportPolymerizationAdAdapter.changeActivity(activity, gameEnd, gameAllTempStart)
        crossPromotionHelper.changeActivity(activity, gameEnd)
    }

    /**
     * Touches let the cross-promotion widget slide away and come back.
     */
    @JvmStatic
    fun dispatchTouchEvent(ev: MotionEvent?) {
        crossPromotionHelper.dispatchTouchEvent(ev)
    }

    @JvmStatic
    fun showBanner(placement: String? = null) {
        supportPolymerizationAdAdapter.showBannerAd(placement)
    }

    @JvmStatic
    fun hideBanner() {
        supportPolymerizationAdAdapter.hideBannerAd()
    }

    @JvmStatic
    fun loadBannerAd() {
        supportPolymerizationAdAdapter.loadBannerAd()
    }

    @JvmStatic
    fun isAdReady(advertiseType: AdvertiseType): Boolean {
        // Exhaustive over AdvertiseType, so a new type will not compile until it is handled here;
        // a splash is never reported ready.
        return when (advertiseType) {
            AdvertiseType.AD_TYPE_BANNER -> supportPolymerizationAdAdapter.isBannerAdReady()
            AdvertiseType.AD_TYPE_INTERSTITIAL -> supportPolymerizationAdAdapter.isInterstitialAdReady()
            AdvertiseType.AD_TYPE_REWARDED_VIDEO -> supportPolymerizationAdAdapter.isRewardedVideoAdReady()
            AdvertiseType.AD_TYPE_FLOAT_AD -> supportPolymerizationAdAdapter.isFloatAdReady()
            AdvertiseType.AD_TYPE_CROSS_PROMOTION -> crossPromotionHelper.isCrossPromotionAdReady
            AdvertiseType.AD_TYPE_SPLASH -> false
        }
    }

    /**
     * Ready, and for an interstitial also interstitial_interval seconds after the last one.
     */
    @JvmStatic
    fun canAdBeShow(advertiseType: AdvertiseType): Boolean {
        // The interval is checked before readiness, so a loaded interstitial still reports false
        // during the gap.
        if (advertiseType == AdvertiseType.AD_TYPE_INTERSTITIAL && !interstitialIntervalPassed()) {
            return false
        }
        return isAdReady(advertiseType)
    }

    /**
     * Called by the platform adapters when an interstitial is shown.
     */
    @JvmStatic
    fun setInterstitialShowTime() {
        // Wall-clock time, so changing the device clock can lengthen or shorten the gap.
        lastInterstitialShowTime = System.currentTimeMillis()
    }

    private fun interstitialIntervalPassed(): Boolean {
        // Example: interstitial_interval 30 gives 30000 ms; a show 20 s after the last is refused
        // and one at 30 s passes. A missing config gives 0, so any time passes.
        val interval = (advertiseConfig?.interstitial_interval ?: 0) * 1000L
        return lastInterstitialShowTime == 0L || System.currentTimeMillis() - lastInterstitialShowTime >= interval
    }

    @JvmStatic
    fun showInterstitial(placement: String? = null) {
        if (!interstitialIntervalPassed()) {
            // 10002 marks a show attempted before interstitial_interval has passed.
            showAdError(AdvertiseType.AD_TYPE_INTERSTITIAL, 10002, "the interval between displaying interstitial ads twice is too short")
            return
        }
        supportPolymerizationAdAdapter.showInterstitialAd(placement)
    }

    @JvmStatic
    fun loadInterstitialAd() {
        supportPolymerizationAdAdapter.loadInterstitialAd()
    }

    @JvmStatic
    fun showRewardedVideo(placement: String? = null) {
        supportPolymerizationAdAdapter.showRewardedVideoAd(placement)
    }

    @JvmStatic
    fun loadRewardedVideoAd() {
        supportPolymerizationAdAdapter.loadRewardedVideoAd()
    }

    @JvmStatic
    fun showFloatAd(placement: String?) {
        supportPolymerizationAdAdapter.showFloatAd(placement, null)
    }

    /**
     * A width or height of 0 keeps the configured size. x counts from the right edge when
     * leftOrigin is false.
     */
    @JvmStatic
    fun showFloatAd(placement: String?, width: Int, height: Int, x: Float, y: Float, leftOrigin: Boolean) {
        // Right-origin example: on a 1080 px wide screen, x 20 and width 300 put the left edge at
        // 1080 − 20 − 300 = 760; before init the screen width counts as 0.
        val viewX = if (leftOrigin) {
            x
        } else {
            (application?.resources?.displayMetrics?.widthPixels ?: 0) - x - width
        }
        supportPolymerizationAdAdapter.showFloatAd(
            placement,
            ViewConfig(
                viewWidth = width.takeIf { it > 0 },
                viewHeight = height.takeIf { it > 0 },
                x = viewX,
                y = y
            )
        )
    }

    @JvmStatic
    fun hideFloatAd() {
        supportPolymerizationAdAdapter.hideFloatAd()
    }

    @JvmStatic
    fun loadFloatAd() {
        supportPolymerizationAdAdapter.loadFloatAd()
    }

    /**
     * Shows the cross-promotion widget. A negative x or y keeps the configured place; x counts
     * from the right edge when leftOrigin is false. A widget that is not ready reports the
     * uninitialized error.
     */
    @JvmStatic
    fun showCrossPromotionAd(x: Float, y: Float, leftOrigin: Boolean) {
        LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "showCrossPromotionAd x:$x, y:$y, leftOrigin:$leftOrigin")
        // Unlike showFloatAd, no widget width is subtracted; with leftOrigin false, x 100 on a
        // 1080 px screen gives 980.
        val viewConfig = if (x < 0f || y < 0f) null else ViewConfig(
            x = if (leftOrigin) x else (application?.resources?.displayMetrics?.widthPixels ?: 0) - x,
            y = y
        )
        crossPromotionHelper.showCrossPromotionAd(viewConfig)
    }

    @JvmStatic
    fun hideCrossPromotionAd() {
        crossPromotionHelper.hidCrossPromotionAd()
    }

    /**
     * Both listeners receive adapter errors and the errors raised here for the interval and
     * cross-promotion alike.
     */
    private fun showAdError(advertiseType: AdvertiseType, errorCode: Int, errorMessage: String?) {
        supportAdStatusListener?.onAdShowError(advertiseType, errorCode, errorMessage)
        webSupportAdStatusListener?.onAdShowError(advertiseType, errorCode, errorMessage)
    }

    /**
     * Returns the banner container of the activity, adding it to the content view the first time:
     * full width, at the top or at the bottom. A permanent banner's container is raised above
     * views added later.
     */
    @JvmStatic
    fun getBannerContainerLayout(activity: Activity, openBannerPermanent: Boolean, top: Boolean): FrameLayout {
        // Falls back to the decor view when no content view is found.
        val contentView: ViewGroup = activity.findViewById(android.R.id.content) ?: activity.window.decorView as ViewGroup
        // An existing container is returned unchanged, so openBannerPermanent and top take effect
        // only when it is first made.
        contentView.findViewWithTag<FrameLayout>(BANNER_CONTAINER_TAG)?.let {
            return it
        }
        val bannerContainer = FrameLayout(activity).apply {
            tag = BANNER_CONTAINER_TAG
            if (openBannerPermanent) {
                // Children are drawn in Z order, so this maximum value keeps the container above
                // any sibling with a lower Z.
                translationZ = Float.MAX_VALUE
            }
        }
        // FrameLayout params with gravity pin the container to the chosen edge, which assumes the
        // content view lays out its children as a FrameLayout does.
        contentView.addView(
            bannerContainer,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (if (top) Gravity.TOP else Gravity.BOTTOM) or Gravity.CENTER_HORIZONTAL
            )
        )
        return bannerContainer
    }

    /**
     * Opens the web game screen on the link.
     */
    @JvmStatic
    fun openWebView(activity: Activity, url: String) {
        try {
            // The URL travels in the "link" extra.
            activity.startActivity(Intent().setClassName(activity, WEB_VIEW_ACTIVITY).putExtra("link", url))
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(AdvertiseConstant.TAG_WEB, "openWebView failed errorMessage:${e.message}")
        }
    }

    /**
     * True when AppLovin found the user in a consent region and a consent platform is present.
     */
    @JvmStatic
    fun needShowConsentFormButton(): Boolean {
        val context = application ?: return false
        val appLovinSdk = AppLovinSdk.getInstance(context)
        // The checks run in order, so the configuration is read only once the SDK reports it is
        // initialized.
        return appLovinSdk.isInitialized
                && appLovinSdk.configuration.consentFlowUserGeography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
                && appLovinSdk.cmpService.hasSupportedCmp()
    }

    /**
     * Shows the consent form again, so the user can change the choice.
     */
    @JvmStatic
    fun showConsentForm(activity: Activity) {
        // The result is only logged; the caller is not told whether the form succeeded.
        AppLovinSdk.getInstance(activity).cmpService.showCmpForExistingUser(activity) { error ->
            if (error != null) {
                LogUtils.e(AdvertiseConstant.TAG_ADVERTISE, "showConsentForm failed errorMessage:${error.message}")
            } else {
                LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "showConsentForm completed")
            }
        }
    }

    @JvmStatic
    fun setWebSupportAdStatusListener(listener: SupportAdStatusListener?) {
        // Passing null stops forwarding ad events to the web game screen.
        webSupportAdStatusListener = listener
    }

    @JvmStatic
    fun setJsCallbackListener(listener: JSCallbackListener?) {
        // Holds one JS listener; a later call replaces it, and null drops every JS callback.
        jsCallbackListener = listener
    }

    @JvmStatic
    fun invokeJsSuccessCallback(callbackType: JSCallbackType, message: String = "") {
        jsCallbackListener?.onSucceed(callbackType, message)
    }

    @JvmStatic
    fun invokeJsFailedCallback(callbackType: JSCallbackType, message: String = "", errorMessage: String?) {
        jsCallbackListener?.onFailed(callbackType, message, errorMessage)
    }

    @JvmStatic
    fun invokeJsCanceledCallback(callbackType: JSCallbackType, message: String = "") {
        jsCallbackListener?.onCanceled(callbackType, message)
    }

    @JvmStatic
    fun trackEvent(eventName: String, params: Map<String, Any>?) {
        // The event is dropped when no host callback is set.
        advertiseMethodCallback?.trackEvent(eventName, params)
    }

    @JvmStatic
    fun share(picRes: String, gifRes: String?, videoRes: String?) {
        // The failure branch runs when advertiseMethodCallback is null, so the web game still gets
        // an answer.
        advertiseMethodCallback?.share(picRes, gifRes, videoRes)
            ?: invokeJsFailedCallback(JSCallbackType.SHARE, errorMessage = "share unavailable")
    }

    @JvmStatic
    fun getAvailableGoods() {
        advertiseMethodCallback?.getAvailableGoods()
            ?: invokeJsFailedCallback(JSCallbackType.PAY_AVAILABLE_GOODS, errorMessage = "pay unavailable")
    }

    @JvmStatic
    fun pay(productId: String, orderId: String) {
        // pay and consume return the order id as the failure message; the other actions return an
        // empty one.
        advertiseMethodCallback?.pay(productId, orderId)
            ?: invokeJsFailedCallback(JSCallbackType.PAY_PAYMENT, orderId, "pay unavailable")
    }

    @JvmStatic
    fun queryUnConsumeOrder() {
        advertiseMethodCallback?.queryUnConsumeOrder()
            ?: invokeJsFailedCallback(JSCallbackType.PAY_UN_CONSUME_ORDER, errorMessage = "pay unavailable")
    }

    @JvmStatic
    fun consume(orderId: String, payType: String) {
        advertiseMethodCallback?.consume(orderId, payType)
            ?: invokeJsFailedCallback(JSCallbackType.PAY_CONSUME, orderId, "pay unavailable")
    }

    /**
     * Loads the class by name and needs a public no-argument constructor; any failure, such as a
     * class not packaged in the app, is logged and that adapter is skipped.
     */
    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperClass = Class.forName(sdkHelperName)
            val sdkHelperObj = sdkHelperClass.newInstance()
            LogUtils.i(AdvertiseConstant.TAG_ADVERTISE, "SupportAdvertise advertise tripartite sdk:$sdkHelperClass")
            if (sdkHelperObj is AdPolymerizationInterface<*>) {
                // Looks up the class's own declared method, which must take exactly a
                // SupportPolymerizationAdAdapter; isAccessible lets it run even if it is not
                // public.
                val injectSdkAdapter = sdkHelperClass.getDeclaredMethod(
                    "injectSdkAdapter", SupportPolymerizationAdAdapter::class.java
                )
                injectSdkAdapter.isAccessible = true
                injectSdkAdapter.invoke(sdkHelperObj, supportPolymerizationAdAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e(AdvertiseConstant.TAG_ADVERTISE, "inject error:${e.message}")
            LogUtils.e(AdvertiseConstant.TAG_ADVERTISE, "SupportAdvertise advertise tripartite sdk is not imported")
        }
    }

    private fun parseTripartiteSdkPackageName(context: Context) {
        // Invalid JSON injects nothing, while a single class that fails to load is skipped and the
        // rest of the array is still tried.
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_advertise_sdk)
        // "not set" means the class names come from the string-array resource.
        if (sdkHelpersStr != "not set") {
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                LogUtils.e(AdvertiseConstant.TAG_ADVERTISE, "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            // Each name in the array is tried in the same way; an empty array injects nothing.
            for (name in context.resources.getStringArray(R.array.supportlib_advertise_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
