/*
 * Shows a full-screen WebView that opens the link passed in the launching intent, and connects the
 * page's JavaScript to native ads, payments, sharing, analytics and app launching. Page scripts
 * call the two bridge objects registered in initWebViewSetting, and those calls go on to
 * SupportAdvertiseSdk. Results come back through the ad status and JS callback listeners set in
 * onCreate, which build a "javascript:" URL with getJsCallbackMessage and invokeJsCallback and
 * load it into the same WebView on the UI thread. An AssistantHelper overlay is shown while a
 * cross-promotion game is playing, and it calls back into assistantMethodListener to go home,
 * reload, switch games, copy the link or pin a home-screen shortcut. onDestroy tells the SDK the
 * game ended, clears the web ad listener and tears down the WebView.
 */
package com.mibeno.advertise.web

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.MobileAds
import com.mibeno.advertise.R
import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType
import com.mibeno.advertise.constant.enumeration.JSCallbackType
import com.mibeno.advertise.listener.JSCallbackListener
import com.mibeno.advertise.listener.SupportAdStatusListener
import com.mibeno.common.utils.AppInstallCheckUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.generalcomponentssdk.assistant.AssistantHelper
import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo
import com.mibeno.generalcomponentssdk.entity.crosspromotion.ComponentsCrossPromotionGame
import com.mibeno.generalcomponentssdk.listener.AssistantMethodListener
import java.io.IOException
import java.lang.reflect.Modifier
import java.net.URISyntaxException
import com.mibeno.generalcomponentssdk.R as ComponentsR

/**
 * Every view and helper field is nullable and reached with ?. calls, so callbacks that arrive
 * after onDestroy has set webView to null do nothing instead of touching a destroyed view.
 */
internal class WebViewActivity : FragmentActivity() {
    private var progressBar: ContentLoadingProgressBar? = null
    private var webView: WebView? = null
    /**
     * Fetched the first time a link is copied in copyGameUrl, then reused.
     */
    private var clipboardManager: ClipboardManager? = null
    private var ivBack: ImageView? = null
    /**
     * Created in onCreate before the first load, because loadAssistantGame and the page-start
     * handler both depend on it.
     */
    private var gameAssistantHelper: AssistantHelper? = null
    private var rootView: ConstraintLayout? = null

    /**
     * Filled from the application's manifest meta-data. An http(s) link is handed to another app
     * only when this text contains the link's host and metaDataPath contains its path, so text
     * listing several hosts matches any one of them.
     */
    private var metaDataHost: String? = ""
    private var metaDataPath: String? = ""

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated by hand so the root can be kept; onDestroy uses it to detach the WebView before
        // destroying it.
        rootView = layoutInflater.inflate(R.layout.layout_web_view_activity, null) as ConstraintLayout
        setContentView(rootView)

        // Draws edge to edge and hides the status and navigation bars; a swipe shows them for a
        // moment and then they hide again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())

        // Back first walks the WebView history. Only when none is left does it call minimizePage,
        // which sends the task to the background on a cross-promotion page and finishes the
        // activity on any other page.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                } else {
                    minimizePage()
                }
            }
        })

        // Marks this activity as the current one for the SDK; onDestroy makes the matching call
        // with gameEnd set to true.
        SupportAdvertiseSdk.changeActivity(activity = this, gameEnd = false, gameAllTempStart = true)
        // Turns ad lifecycle events into page callbacks. A rewarded video reports success when the
        // reward is granted, an interstitial when it closes, and a closed banner is reported as a
        // hide result. Availability, open and click events are ignored.
        SupportAdvertiseSdk.setWebSupportAdStatusListener(object : SupportAdStatusListener {
            override fun onAdAvailabilityChanged(adType: AdvertiseType, option: Boolean) {
            }

            override fun onAdRewarded(adType: AdvertiseType, placement: AdvertisePlacement?) {
                invokeJsCallback(
                    callbackType = JSCallbackType.ADVERTISE_REWARDED_VIDEO, success = true
                )
            }

            override fun onAdClosed(adType: AdvertiseType) {
                if (adType == AdvertiseType.AD_TYPE_INTERSTITIAL) {
                    invokeJsCallback(
                        callbackType = JSCallbackType.ADVERTISE_INTERSTITIAL, success = true
                    )
                }
                if (adType == AdvertiseType.AD_TYPE_BANNER) {
                    invokeJsCallback(
                        callbackType = JSCallbackType.ADVERTISE_BANNER_HIDE, success = true
                    )
                }
            }

            override fun onAdOpened(adType: AdvertiseType) {

            }

            override fun onAdClick(adType: AdvertiseType) {

            }

            // A failed show becomes a failure callback with a fixed error text for the three ad
            // types handled here; other types send nothing.
            override fun onAdShowError(adType: AdvertiseType, code: Int, errorMsg: String?) {
                if (adType == AdvertiseType.AD_TYPE_INTERSTITIAL) {
                    invokeJsCallback(
                        callbackType = JSCallbackType.ADVERTISE_INTERSTITIAL,
                        success = false,
                        errorMessage = "ads show failed"
                    )
                } else if (adType == AdvertiseType.AD_TYPE_REWARDED_VIDEO) {
                    invokeJsCallback(
                        callbackType = JSCallbackType.ADVERTISE_REWARDED_VIDEO,
                        success = false,
                        errorMessage = "ads show failed"
                    )
                } else if (adType == AdvertiseType.AD_TYPE_BANNER) {
                    invokeJsCallback(
                        callbackType = JSCallbackType.ADVERTISE_BANNER,
                        success = false,
                        errorMessage = "ads show failed"
                    )
                }
            }
        })

        // Receives share, payment, goods, unconsumed-order and consume results from the SDK and
        // forwards them to the page, after getJsCallbackMessage has turned the raw message into
        // JavaScript argument text.
        SupportAdvertiseSdk.setJsCallbackListener(object : JSCallbackListener {
            override fun onSucceed(callbackType: JSCallbackType, message: String?) {
                LogUtils.i(TAG, "jsCallbackListener onSucceed callbackType:$callbackType, message:$message")
                invokeJsCallback(callbackType = callbackType, success = true, message = getJsCallbackMessage(callbackType, message))
            }

            override fun onFailed(
                callbackType: JSCallbackType, message: String?, errorMessage: String?
            ) {
                LogUtils.i(TAG, "jsCallbackListener onFailed callbackType:$callbackType, message:$message, errorMessage:$errorMessage")
                // Only share and payment failures show a toast. For example, errorMessage
                // "timeout" on PAY_PAYMENT gives "Payment failed due to timeout " with the
                // trailing space kept, and a blank errorMessage gives "Payment failed ".
                val toastMessage = when (callbackType) {
                    JSCallbackType.SHARE -> {
                        "Shared failed${if (errorMessage.isNullOrEmpty() || errorMessage.isBlank()) "" else " due to $errorMessage"} "
                    }

                    JSCallbackType.PAY_PAYMENT -> {
                        "Payment failed${if (errorMessage.isNullOrEmpty() || errorMessage.isBlank()) "" else " due to $errorMessage"} "
                    }

                    else -> {
                        null
                    }
                }
                toastMessage?.let {
                    showToast(it)
                }

                invokeJsCallback(
                    callbackType = callbackType,
                    success = false,
                    message = getJsCallbackMessage(callbackType, message),
                    errorMessage = errorMessage
                )
            }

            // On cancel the toast text is also sent to the page as the error string; for callback
            // types with no toast it is null, so the page receives null.
            override fun onCanceled(callbackType: JSCallbackType, message: String?) {
                LogUtils.i(TAG, "jsCallbackListener onCanceled callbackType:$callbackType, message:$message")
                val toastMessage = when (callbackType) {
                    JSCallbackType.SHARE -> {
                        "Shared canceled"
                    }

                    JSCallbackType.PAY_PAYMENT -> {
                        "Payment canceled"
                    }

                    else -> {
                        null
                    }
                }
                toastMessage?.let {
                    showToast(it)
                }

                invokeJsCallback(
                    callbackType = callbackType,
                    success = false,
                    message = getJsCallbackMessage(callbackType, message),
                    errorMessage = toastMessage
                )
            }
        })

        // The game_assistant section of the config may be null here; whatever it is, it goes to
        // the helper unchanged.
        gameAssistantHelper = AssistantHelper().apply {
            init(
                activity = this@WebViewActivity,
                gameAssistantConfig = SupportAdvertiseSdk.getAdvertiseConfig()?.game_assistant,
                gameAssistantMethodListener = assistantMethodListener
            )
        }

        // The same "link" extra key is read in onNewIntent and written into the pinned-shortcut
        // intent.
        val linkUrl = intent.getStringExtra("link")

        progressBar = findViewById(R.id.pb_web_load_progress)
        ivBack = findViewById(R.id.iv_back)
        ivBack?.setOnClickListener {
            minimizePage()
        }

        webView =
            findViewById<WebView>(R.id.web_view).apply {
                initWebViewSetting(this)
            }

        // registerWebView is looked up by reflection so this runs even when the linked MobileAds
        // class has no such static method. Third-party cookies are enabled only when registration
        // goes ahead.
        webView?.let { view ->
            // register only when the static MobileAds.registerWebView is available
            val registerMethod = MobileAds::class.java.methods.find {
                it.name == "registerWebView" && Modifier.isStatic(it.modifiers)
            }
            if (registerMethod != null) {
                LogUtils.i(TAG, "register webView to MobileAds")
                CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)
                registerMethod.invoke(null, view)
            }
        }
        // Meta-data is read before the first load so that links the page follows can already be
        // matched in shouldOverrideUrlLoading.
        getHostFromMetaData()

        if (!TextUtils.isEmpty(linkUrl)) {
            LogUtils.i(TAG, "linkUrl:$linkUrl")
            // Assistant channel data is requested before the page starts loading, and only for
            // cross-promotion links.
            loadAssistantGame(linkUrl?:"")
            webView?.loadUrl(linkUrl!!)
        }
    }

    /**
     * When the package lookup fails, the exception is logged and both fields keep their earlier
     * values, which start as empty strings that no non-empty host or path can match.
     */
    private fun getHostFromMetaData() {
        try {
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            metaDataHost = applicationInfo.metaData.getString("support_jump_host")
            metaDataPath = applicationInfo.metaData.getString("support_jump_path")
            LogUtils.i(TAG,"WebViewActivity getHostFromMetaData metaDataHost:$metaDataHost, metaDataPath$metaDataPath")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The link's host is used as the channel key; a link with no host requests nothing.
     */
    private fun loadAssistantGame(linkUrl: String) {
        if (checkUrlIsCrossPromotionUrl(linkUrl)) {
            val uri = Uri.parse(linkUrl)
            val host = uri.host
            host?.let {
                gameAssistantHelper?.loadChannelInfo(channelHost = it)
            }
        }
    }

    /**
     * Blank input always gives "". Goods and unconsumed-order data are wrapped in single quotes as
     * a JS string. For consume and payment, "p_h5123" splits into "p" and "h5123" and gives
     * "123","p" in double quotes, while "h5123" alone gives "123",null. All other types pass the
     * text through as it is.
     */
    private fun getJsCallbackMessage(
        callbackType: JSCallbackType,
        originalStr: String?
    ): String? {
        return if (originalStr.isNullOrEmpty() || originalStr.isBlank()) {
            ""
        } else {
            when (callbackType) {
                JSCallbackType.PAY_AVAILABLE_GOODS -> {
                    "'$originalStr'"
                }

                JSCallbackType.PAY_UN_CONSUME_ORDER -> {
                    "'$originalStr'"
                }

                JSCallbackType.PAY_CONSUME -> {
                    if (originalStr.contains("_")) {
                        val list = originalStr.split("_")
                        "\"${convertH5Order(list[1])}\",\"${list[0]}\""
                    } else {
                        "\"${convertH5Order(originalStr)}\",null"
                    }
                }
                JSCallbackType.PAY_PAYMENT -> {
                    if (originalStr.contains("_")) {
                        val list = originalStr.split("_")
                        "\"${convertH5Order(list[1])}\",\"${list[0]}\""
                    } else {
                        "\"${convertH5Order(originalStr)}\",null"
                    }
                }

                else -> {
                    originalStr
                }
            }
        }
    }

    /**
     * Builds the call by appending arguments that each start with a comma. For example,
     * PAY_PAYMENT with success false, message "123",null and errorMessage "x" gives
     * javascript:onPayResult(false,"123",null,"x"). An empty or blank message or error becomes a
     * null argument. Only goods, unconsumed-order and payment calls include the message. The when
     * is an expression with no else, so every JSCallbackType entry must have a branch here or the
     * code will not compile.
     */
    private fun invokeJsCallback(
        callbackType: JSCallbackType,
        success: Boolean,
        message: String? = "",
        errorMessage: String? = ""
    ) {
        val argumentsMessage = if (message.isNullOrEmpty() || message.isBlank()) ",null" else ",$message"
        // Non-blank error text is placed inside double quotes so the page receives it as a string
        // literal.
        val errorMessage = if (errorMessage.isNullOrEmpty() || errorMessage.isBlank()) ",null" else ",\"$errorMessage\""
        val jsCallbackMessage = when (callbackType) {
            JSCallbackType.SHARE -> {
                "javascript:onShareResult($success$errorMessage)"
            }
            JSCallbackType.ADVERTISE_INTERSTITIAL -> {
                "javascript:onShowAdsResult(false,$success$errorMessage)"
            }
            JSCallbackType.ADVERTISE_REWARDED_VIDEO -> {
                "javascript:onShowAdsResult(true,$success$errorMessage)"
            }
            JSCallbackType.ADVERTISE_BANNER -> {
                "javascript:onShowBannerResult($success$errorMessage)"
            }
            JSCallbackType.ADVERTISE_BANNER_HIDE -> {
                "javascript:onHideBannerResult($success)"
            }
            JSCallbackType.PAY_AVAILABLE_GOODS -> {
                "javascript:onGetAvailableGoodsResult($success$argumentsMessage$errorMessage)"
            }
            JSCallbackType.PAY_UN_CONSUME_ORDER -> {
                "javascript:onQueryUnConsumeOrderResult($success$argumentsMessage$errorMessage)"
            }
            JSCallbackType.PAY_PAYMENT -> {
                "javascript:onPayResult($success$argumentsMessage$errorMessage)"
            }
            JSCallbackType.PAY_CONSUME -> {
                "javascript:onConsumeOrderResult($success$errorMessage)"
            }
        }
        LogUtils.i(TAG, "invokeJsCallback script:$jsCallbackMessage")
        // Results can arrive on SDK or JavaBridge threads, while WebView calls must run on the UI
        // thread, so the load is posted there.
        runOnUiThread {
            webView?.loadUrl(jsCallbackMessage)
        }
    }

    /**
     * Bridge calls arrive off the UI thread, so the show is posted to it. A "not ready" failure is
     * reported right away, and success arrives later through the ad status listener.
     */
    private fun showInterstitialAd() {
        if (SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_INTERSTITIAL)) {
            runOnUiThread {
                SupportAdvertiseSdk.showInterstitial()
            }
        } else {
            invokeJsCallback(
                callbackType = JSCallbackType.ADVERTISE_INTERSTITIAL,
                success = false,
                errorMessage = "ads not ready"
            )
        }
    }

    private fun showRewardedVideoAd() {
        if (SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_REWARDED_VIDEO)) {
            runOnUiThread {
                SupportAdvertiseSdk.showRewardedVideo()
            }
        } else {
            invokeJsCallback(
                callbackType = JSCallbackType.ADVERTISE_REWARDED_VIDEO,
                success = false,
                errorMessage = "ads not ready"
            )
        }
    }

    /**
     * Unlike the interstitial and rewarded paths, a banner reports success as soon as it can be
     * shown, before showBanner runs. A later show error sends a second, failing ADVERTISE_BANNER
     * callback.
     */
    private fun showBannerAd() {
        if (SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_BANNER)) {
            invokeJsCallback(callbackType = JSCallbackType.ADVERTISE_BANNER, success = true)
            runOnUiThread {
                SupportAdvertiseSdk.showBanner()
            }
        } else {
            invokeJsCallback(
                callbackType = JSCallbackType.ADVERTISE_BANNER,
                success = false,
                errorMessage = "ads not ready"
            )
        }
    }

    private fun showToast(message: String?) {
        message?.let {
            runOnUiThread {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * An empty or missing current URL never counts as cross-promotion, so in that case the
     * activity finishes.
     */
    private fun minimizePage() {
        val currentUrl = webView?.url ?: ""
        if (checkUrlIsCrossPromotionUrl(currentUrl)) {
            moveTaskToBack(true)
        } else {
            finish()
        }
    }

    /**
     * True when the URL contains the link_url of any configured cross-promotion game; for example,
     * link_url L matches "L/game/7/play". An empty URL, no config or no games returns false.
     */
    private fun checkUrlIsCrossPromotionUrl(url: String): Boolean {
        var game: ComponentsCrossPromotionGame? = null
        if (url.isNotEmpty()) {
            val advertiseConfig = SupportAdvertiseSdk.getAdvertiseConfig()
            game = advertiseConfig?.crosspromotion?.games?.find {
                it.link_url?.let { linkUrl -> url.contains(linkUrl) } == true
            }
        }
        return game != null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSetting(webView: WebView?) {
        if (webView == null) return

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true

        webView.settings.allowContentAccess = true
        // Local files may be loaded, but pages from file URLs cannot read other files or content
        // from other origins.
        webView.settings.allowFileAccess = true
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false


        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Lets HTTPS pages load some HTTP subresources, using the WebView's compatibility rules.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // JS交互
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        // Page scripts reach these under the global names given here; only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(adInteractive, "AdInteractive")

        webView.addJavascriptInterface(openAppInterface, "OpenAppInterface")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtils.i(TAG, "web load progress:$newProgress")

                // The progress update is posted to the bar. Once loading reaches 100 the bar hides
                // 500 ms later, but only if it is visible; onPageStarted shows it again.
                progressBar?.apply {
                    post {
                        progress = newProgress
                    }

                    if (newProgress >= 100 && visibility == View.VISIBLE) {
                        postDelayed({
                            visibility = View.GONE
                        }, 500)
                    }
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let {
                    // Every console message is logged at error level, whatever its own level.
                    LogUtils.e("WebViewConsole", consoleMessage.message())
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.i(TAG, "WebViewActivity onPageStarted url:$url")
                // On a cross-promotion page, a URL holding both "game/" and "/play" is treated as
                // a game being played, and the text between them is the game id:
                // ".../game/42/play" gives "42". The game is saved to history and the assistant
                // overlay replaces the back button. Any other page hides the overlay and shows the
                // back button again.
                if (checkUrlIsCrossPromotionUrl(url)) {
                    val helper = gameAssistantHelper
                    if (url.contains("game/") && url.contains("/play")) {
                        val id = url.substring(url.indexOf("game/") + "game/".length, url.indexOf("/play"))
                        helper?.saveHistoricalGame(gameId = id)
                        helper?.showAssistantDragView {
                            ivBack?.apply {
                                post {
                                    visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        helper?.hideAssistantDragView {
                            ivBack?.apply {
                                post {
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }

                progressBar?.apply {
                    post {
                        visibility = View.VISIBLE
                    }
                }
            }

            // Returning true keeps the WebView from loading the URL itself; returning false lets
            // it load.
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                val url = request.url
                val scheme = url.scheme
                val host = url.host
                val path = url.path
                // URLs without a scheme load normally.
                if (scheme == null) return false

                if (scheme == "supportjump") {
                    gotoOtherAppBySchemeProtocol(url)
                    return true
                } else if (scheme.equals("market")) {
                    gotoOtherAppBySchemeProtocol(url)
                    finish()
                    return true
                } else if (scheme == "intent") {
                    gotoOtherAppByIntentProtocol(url)
                    return true
                } else if (scheme == "http" || scheme == "https") {
                    // A matching http(s) link is opened in another app, but the method still
                    // returns false, so the WebView loads it as well.
                    val hostMatch = !TextUtils.isEmpty(host) && metaDataHost?.contains(host!!) == true
                    val pathMatch = !TextUtils.isEmpty(path) && metaDataPath?.contains(path!!) == true
                    if (hostMatch && pathMatch) {
                        gotoOtherAppBySchemeProtocol(url)
                    }
                }
                return false
            }
        }
    }

    /**
     * Opens the URL in whatever app handles it, in its own task; when no app handles it the
     * exception is logged and nothing else happens.
     */
    private fun gotoOtherAppBySchemeProtocol(url: Uri) {
        try {
            val intent2 = Intent(Intent.ACTION_VIEW, url)
            intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent2)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun gotoOtherAppByIntentProtocol(url: Uri) {
        val url2 = url.toString()
        if (url2.contains("S.browser_fallback_url")) {
            val oldStr = url2.substring(
                url2.indexOf("S.browser_fallback_url"), url2.indexOf(";end")
            )
        }

        try {
            // The component and selector are cleared and the BROWSABLE category is added, so the
            // parsed intent can only resolve through browsable intent filters rather than a
            // component named in the URL. Parse errors and missing handlers are logged.
            val intent2 = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
            intent2.addCategory(Intent.CATEGORY_BROWSABLE)
            intent2.component = null
            intent2.selector = null
            intent2.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent2)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The methods here run on the WebView's JavaBridge thread rather than the UI thread; the
     * readiness checks answer the page at once with a boolean.
     */
    private val adInteractive = object : AdInteractiveInterface {
        @JavascriptInterface
        override fun showInterstitialAd() {
            LogUtils.i(TAG, "js call android show interstitial")
            this@WebViewActivity.showInterstitialAd()
        }

        @JavascriptInterface
        override fun isInterstitialAdReady(): Boolean {
            val isReady = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_INTERSTITIAL)
            LogUtils.i(TAG, "js call android is interstitial ready $isReady")
            return isReady
        }

        @JavascriptInterface
        override fun showRewardedVideoAd() {
            LogUtils.i(TAG, "js call android show rewarded video")
            this@WebViewActivity.showRewardedVideoAd()
        }

        @JavascriptInterface
        override fun isRewardedVideoAdReady(): Boolean {
            val isReady = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_REWARDED_VIDEO)
            LogUtils.i(TAG, "js call android is rewarded video ready $isReady")
            return isReady
        }

        @JavascriptInterface
        override fun showBannerAd() {
            LogUtils.i(TAG, "js call android show banner")
            this@WebViewActivity.showBannerAd()
        }

        @JavascriptInterface
        override fun hideBannerAd() {
            LogUtils.i(TAG, "js call android hide banner")
            SupportAdvertiseSdk.hideBanner()
        }

        @JavascriptInterface
        override fun isBannerAdReady(): Boolean {
            val isReady = SupportAdvertiseSdk.canAdBeShow(AdvertiseType.AD_TYPE_BANNER)
            LogUtils.i(TAG, "js call android is banner ready $isReady")
            return isReady
        }

        @JavascriptInterface
        @Throws(IOException::class)
        override fun share(picRes: String, gifRes: String?, videoRes: String?) {
            LogUtils.i(
                TAG, "js call android share picRes:$picRes, gifRes:$gifRes, videoRes:$videoRes"
            )
            LogUtils.i(TAG, "gifRes is null or empty :${gifRes.isNullOrEmpty()}")
            LogUtils.i(TAG, "videoRes is null or empty :${videoRes.isNullOrEmpty()}")
            SupportAdvertiseSdk.share(picRes = picRes, gifRes = gifRes, videoRes = videoRes)
        }

        @JavascriptInterface
        override fun trackEvent(eventName: String) {
            LogUtils.i(TAG, "js call android track event eventName:$eventName")
            SupportAdvertiseSdk.trackEvent(eventName, mapOf())
        }

        @JavascriptInterface
        override fun getAvailableGoods() {
            LogUtils.i(TAG, "js call android get available goods")
            SupportAdvertiseSdk.getAvailableGoods()
        }

        @JavascriptInterface
        override fun pay(
            productId: String, orderId: String
        ) {
            LogUtils.i(
                TAG, "js call android pay productId:$productId, orderId:$orderId"
            )
            // Order ids get an "h5" prefix unless they already have one ("123" becomes "h5123");
            // convertH5Order removes it again before the id goes back to the page.
            SupportAdvertiseSdk.pay(productId, if (orderId.startsWith("h5")) orderId else "h5$orderId")
        }

        @JavascriptInterface
        override fun queryUnConsumeOrder() {
            LogUtils.i(TAG, "js call android query unConsume order")
            SupportAdvertiseSdk.queryUnConsumeOrder()
        }

        @JavascriptInterface
        override fun consume(orderId: String, payType: String) {
            LogUtils.i(
                TAG, "js call android consume orderId:$orderId, payType:$payType"
            )
            // Ids that contain an underscore or already start with "h5" pass through unchanged;
            // "123" becomes "h5123", while "p_123" stays as it is.
            SupportAdvertiseSdk.consume(
                if (orderId.contains("_") || orderId.startsWith("h5")) orderId else "h5$orderId",
                payType
            )
        }

        @JavascriptInterface
        override fun changeGame(gameId: String) {
            // Calls from the page to change games are only logged; switching is done through the
            // assistant's changeGame.
            LogUtils.i(TAG, "js call android changeGame gameId:$gameId")
        }
    }

    /**
     * Lets the page launch another installed app by package name.
     */
    private val openAppInterface = object : OpenAppInterface {
        @JavascriptInterface
        override fun openApp(packageName: String?) {
            gotoOtherAppByPackageName(packageName)
        }
    }

    /**
     * Returns without doing anything when the name is blank, the package is not installed or it
     * has no launch activity. Otherwise the launch intent's flags are replaced with NEW_TASK
     * alone.
     */
    private fun gotoOtherAppByPackageName(packageName: String?) {
        if (packageName.isNullOrEmpty() || packageName.isBlank()) return

        if (!AppInstallCheckUtils.checkInstallStatus(context = this, packageName = packageName)) return

        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        launchIntent?.apply {
            //在目标包名的launch标记下，别的应用如果要启动一个新的activity就要addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)。
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            startActivity(this)
        }
    }


    /**
     * Every touch goes to the assistant first so its overlay can track drags, and then continues
     * through normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        gameAssistantHelper?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        gameAssistantHelper?.onConfigurationChanged(newConfig)
    }

    /**
     * Loads the new link only when the current URL does not already contain it, so reopening the
     * same game, for example from a pinned shortcut, keeps the running page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val linkUrl = intent?.getStringExtra("link") ?: ""
        LogUtils.i(TAG, "onNewIntent linkUrl:$linkUrl")
        if (linkUrl.isNotEmpty()) {
            webView?.let { view ->
                val url = view.url
                if (url == null || !url.contains(linkUrl)) {
                    loadAssistantGame(linkUrl)
                    view.loadUrl(linkUrl)
                }
            }
        }
    }

    /**
     * Teardown order: the page is blanked, history cleared, the WebView detached from the root and
     * destroyed, and only then is the field set to null.
     */
    override fun onDestroy() {
        SupportAdvertiseSdk.changeActivity(activity = this, gameEnd = true, gameAllTempStart = false)
        SupportAdvertiseSdk.setWebSupportAdStatusListener(null)
        gameAssistantHelper?.onDestroy(WebViewActivity::class.java.canonicalName)
        webView?.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            this@WebViewActivity.rootView?.removeView(webView)
            destroy()
        }
        webView = null
        super.onDestroy()
    }

    /**
     * Property initializers run when the activity is constructed, so this object already exists
     * when onCreate passes it to the helper.
     */
    private var assistantMethodListener = object : AssistantMethodListener {

        override fun backToHome() {
            LogUtils.i(TAG, "AssistantMethod backToHome")
            // Uses the same background-or-finish rule as the back button.
            minimizePage()
        }

        override fun closeAssistant() {
        }

        override fun refreshCurrentGame() {
            LogUtils.i(TAG, "AssistantMethod refreshCurrentGame")
            webView?.reload()
        }

        override fun changeGame(gameUrl: String) {
            LogUtils.i(TAG, "AssistantMethod changeGame")
            webView?.apply {
                val url = this.url
                // Skips loading when the current URL already contains the target, so repeated taps
                // do not restart the game.
                if (url == null || !url.contains(gameUrl)) {
                    loadUrl(gameUrl)
                }
            }
        }

        override fun copyCurrentUrl() {
            LogUtils.i(TAG, "AssistantMethod copyCurrentUrl")
            webView?.apply {
                val url = this.url
                // A missing or blank URL copies nothing and shows no toast.
                if (!url.isNullOrEmpty() && url.isNotBlank()) {
                    copyGameUrl(url)
                }
            }
        }

        override fun addToHomeScreen(gameInfo: CenterGameInfo) {
            LogUtils.i(TAG, "AssistantMethod addToHomeScreen")
            createPinShortcuts(gameInfo)
        }

        override fun thumbGame(gameInfo: CenterGameInfo) {
            //无后续业务逻辑
        }
    }

    private fun copyGameUrl(gameUrl: String) {
        if (clipboardManager == null) {
            // The clipboard service is fetched once and kept; the toast confirms each copy.
            clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        }
        clipboardManager?.apply {
            val clipData = ClipData.newPlainText("Game in GameCenter", gameUrl)
            this.setPrimaryClip(clipData)
            showToast("Current link has been copied")
        }
    }

    // 用于创建 pin shortcut，并将其添加到桌面上
    private fun createPinShortcuts(shortcutGames: CenterGameInfo) {
        // 判断是否支持添加快捷方式
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            // The shortcut id comes from the game id, so gameId 42 always gives "support_ad_42"
            // and pinning the same game again reuses that id.
            val shortRequestId = "support_ad_${shortcutGames.gameId}"
            // 创建一个 ShortcutInfoCompat.Builder 对象
            val pinShortcutInfoBuilder =
                ShortcutInfoCompat.Builder(this, shortRequestId).setShortLabel(shortcutGames.gameName)
                    .setDisabledMessage("This shortcut is disabled")

            // 设置点击快捷方式后打开的 Intent
            val intent1 = packageManager.getLaunchIntentForPackage(packageName)
            val intent2 = Intent(Intent.ACTION_VIEW)
            intent2.putExtra("link", shortcutGames.gameUrl)
            intent2.setComponent(ComponentName(packageName, WebViewActivity::class.java.name))
            // The first intent opens the app's launcher screen and the second opens this activity
            // with the game link; the last intent is what the user sees, with the launcher screen
            // behind it in the back stack.
            pinShortcutInfoBuilder.setIntents(arrayOf(intent1, intent2))

            //cover
            if (!isDestroyed) {
                // The icon loads asynchronously, and the pin request is only made from
                // onResourceReady, once the bitmap has arrived.
                Glide.with(this)
                    .asBitmap()
                    .load(shortcutGames.gameIcon)
                    .placeholder(ComponentsR.mipmap.icon_general_logo)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            pinShortcutInfoBuilder.setIcon(IconCompat.createWithBitmap(resource))

                            // 将 ShortcutInfoCompat 的数据构建成 ShortcutInfo
                            val pinShortcutInfo = pinShortcutInfoBuilder.build()
                            // 创建一个回调 Intent，用于监听 pin shortcut 的添加状态
                            val pinnedShortcutCallbackIntent =
                                ShortcutManagerCompat.createShortcutResultIntent(this@WebViewActivity, pinShortcutInfo)
                            // Request code 0 with an immutable flag; the launcher sends this
                            // broadcast back once the shortcut has been pinned.
                            val successCallback = PendingIntent.getBroadcast(
                                this@WebViewActivity,
                                0,
                                pinnedShortcutCallbackIntent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                            // 请求 pin shortcut，并传入回调 PendingIntent
                            ShortcutManagerCompat.requestPinShortcut(
                                this@WebViewActivity,
                                pinShortcutInfo,
                                successCallback.intentSender
                            )
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }
    }

    /**
     * Removes a leading "h5" only: "h5123" gives "123", and "123" is returned unchanged.
     */
    private fun convertH5Order(originOrderId: String): String {
        return if (originOrderId.startsWith("h5")) originOrderId.substring(2) else originOrderId
    }

    companion object {
        /**
         * Log tag shared by every message this activity writes, except page console output, which
         * is logged under its own tag.
         */
        private const val TAG = "SupportAdvertiseWeb"
    }
}
