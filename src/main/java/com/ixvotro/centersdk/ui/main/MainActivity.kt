/*
 * Hosts the game center in one of two modes chosen by DataController.launchViaWeb: a full-screen
 * WebView loading DataController.launchUrl, or a native screen with a bottom tab bar. In native
 * mode the tab fragments live in fl_main_container, each tagged with its tab index. onCreate reads
 * the fromIntent extra and the saved tab, then checkAndInitUI may send the user to the guide or
 * tag selection before initUI builds either mode; initData starts the view model loads, and the
 * observers in initViewObservableListener react to DataController events. Tab changes flow from
 * setSelectedTab, through an optional interstitial ad, to handleTabChangeEvent and
 * switchFragmentByTag, which share currentShowFragmentTag and lastSelectedTab. In web mode the
 * WebView clients and the AdInteractive JavaScript bridge share currentAppId and
 * currentShowAdvertiseType for event tracking.
 */
package com.ixvotro.centersdk.ui.main

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import com.google.android.gms.ads.MobileAds
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseActivity
import com.ixvotro.centersdk.base.WebContainerActivity
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.MediaCacheController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutChangeLanguageWindowBinding
import com.ixvotro.centersdk.databinding.LayoutMainActivityBinding
import com.ixvotro.centersdk.download.LocalGameController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.home.LanguageEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.MiniGameSdkController
import com.ixvotro.centersdk.ui.account.AccountFragment
import com.ixvotro.centersdk.ui.adapter.home.LanguageAdapter
import com.ixvotro.centersdk.ui.collection.CollectionFragment
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.game.H5InteractiveInterface
import com.ixvotro.centersdk.ui.guide.GuideActivity
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.rank.RankFragment
import com.ixvotro.centersdk.ui.tag.SelectTagFragment
import com.ixvotro.centersdk.ui.view.recycler.RvSpaceItemDecoration
import com.ixvotro.centersdk.ui.web.NormalWebFragment
import com.ixvotro.centersdk.utils.CustomTabHelper
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.RecyclerViewUtils
import com.ixvotro.centersdk.utils.XLogUtils
import java.lang.reflect.Modifier
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * These values match the tab indices used by setSelectedTab, handleTabChangeEvent and
 * createFragmentByTag, where 3 and 4 share the account slot; MainClickListener numbers its buttons
 * differently, with 4 for play and 5 for close.
 */
const val TAB_HOME = 0  //底部标签页，首页
const val TAB_RANK = 1   //底部标签页，榜单
const val TAB_COLLECTION = 2  //底部标签页，收藏
const val TAB_ACCOUNT = 3  //底部标签页，账号（头像）
const val TAB_LOGIN = 4  //底部标签页，登陆

class MainActivity : AppBaseActivity<LayoutMainActivityBinding, MainViewModel>() {
    //用于启动webActivity的intent
    private var openFromIntent = false

    //当前在使用的game
    private var currentPlayGame: GameInfoEntity? = null

    //支持的语言列表
    private var supportLanguages = ArrayList<LanguageEntity>()

    //当前系统语言
    private var currentSystemLanguage = ""

    //是否显示插屏广告
    var showInterstitialAd = false

    //webView相关
    private var webView: WebView? = null
    /**
     * Created on the first web-mode initUI and stored, so later initUI calls pass the same
     * callback object instead of building a new one.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null
    /**
     * Steps back one page while the WebView has history; otherwise, and always in native mode
     * where webView stays null, the activity finishes through finishActivity.
     */
    private fun backPress() {
        if (webView != null && webView?.canGoBack() == true) {
            if (webView != null && webView?.canGoBack() == true) {
                webView?.goBack()
            }
        } else {
            finishActivity()
        }
    }

    /**
     * A null game is ignored, so the previous game and its icon stay in place; the icon is drawn
     * with SizeController.getPx(20) as the rounding argument.
     */
    private fun changeCurrentGame(gameEntity: GameInfoEntity?) {
        if (gameEntity != null) {
            currentPlayGame = gameEntity
            binding?.ivGameIcon?.loadAllCornerRoundImage(
                currentPlayGame?.icon,
                SizeController.getPx(20)
            )
        }
    }

    /**
     * Logs page console output under the h5page tag and drives the pbWebLoadProgress bar;
     * onPageStarted shows the bar and this client hides it.
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                XLogUtils.d("h5page", "Website Console message:${it.message()}")
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding?.pbWebLoadProgress?.run {
                // The progress value is posted to the bar's message queue instead of being set
                // directly.
                this.post { progress = newProgress }

                // Once progress reaches 100, a visible bar is hidden 500 ms later; a bar that is
                // already gone is left alone.
                if (newProgress >= 100) {
                    if (visibility == View.VISIBLE) {
                        this.postDelayed({
                            //h5加载结束关闭进度条
                            visibility = View.GONE
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * Extracts the game id on each page load and keeps navigation inside the WebView only for
     * hosts on the view model's domain whitelist.
     */
    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            XLogUtils.i("h5page", "Website start load page url:${url}")
            // Reset on every page start so ad clicks and GameShow events never carry the previous
            // page's id. Example: for a path ending in /game/abc/play, idStart points just past
            // /game/ and idEnd at /play, giving abc; if /play occurs only before /game/, indexOf
            // returns -1, the check fails and the id stays empty.
            currentAppId = ""
            if (url != null && url.contains("/game/") && url.contains("/play")) {
                val idStart = url.indexOf("/game/") + 6
                val idEnd = url.indexOf("/play", idStart)
                if (idEnd >= idStart) {
                    currentAppId = url.substring(idStart, idEnd)
                }
            }

            // Showing the bar is posted as well, pairing with the delayed hide in
            // onProgressChanged.
            binding?.pbWebLoadProgress?.run {
                this.post { visibility = View.VISIBLE }
            }
        }

        // Returning true stops the WebView from loading the URL, while false lets it load inside
        // the WebView; null or blank URLs go to the default handling.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val urlString = request?.url?.toString()
            XLogUtils.i("h5page", "Website should override url loading url:$urlString")
            if (!urlString.isNullOrEmpty() && urlString.isNotBlank()) {
                //拦截所有跳转, 如果域名匹配上白名单, 允许跳转
                val matchingValue = viewModel?.domainWhitelist?.firstOrNull { domain ->
                    isUrlInDomain(urlString, domain)
                }

                // No whitelist entry matched, which includes a null viewModel or whitelist: the
                // URL is opened outside the WebView, and true is returned even when the debounced
                // block is skipped.
                if (matchingValue == null) {
                    //防抖
                    DebounceUtil.debounceCheck(canonicalName, "OpenAdAnchorPage") {
                        ArrayMap<String, String>().let { params ->
                            if (currentShowAdvertiseType.isNotEmpty()) {
                                params["game_id"] = currentAppId
                                params["h5_ad_type"] = currentShowAdvertiseType
                                MiniGameSdk.trackEvent("h5_ad_click", params)
                            }
                        }

                        view?.context?.run {
                            // CustomTabHelper opens the URL; if it reports an error, the fallback
                            // starts WebContainerActivity through an explicit component, naming
                            // NormalWebFragment and passing the URL as webUrl inside the bundle
                            // extra.
                            CustomTabHelper.openUrl(this, urlString, openErrorCallback = {
                                val intent = Intent("openUrlEvent")
                                intent.component =
                                    ComponentName(this, WebContainerActivity::class.java)
                                intent.putExtra(
                                    "fragment",
                                    NormalWebFragment::class.java.canonicalName ?: "NormalWebFragment"
                                )
                                intent.putExtra("bundle", Bundle().apply {
                                    putString("webUrl", urlString)
                                })
                                this.startActivity(intent)
                            })
                        }
                    }
                    return true
                } else {
                    //域名在白名单内, 不使用外部浏览器
                    return false
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private val h5InteractiveInterface = object : H5InteractiveInterface {
        @JavascriptInterface
        override fun gameLoaded() {
            //游戏加载完成
            ArrayMap<String, String>().let { params ->
                params["game_id"] = currentAppId
                // Tracked with the id parsed in onPageStarted, which is empty when the page URL
                // had no /game/.../play segment.
                MiniGameSdk.trackEvent("GameShow", params)
            }
        }

        @JavascriptInterface
        override fun trackEvent(eventName: String) {
            XLogUtils.i("h5page", "js call android track event eventName:$eventName")

            //js call android track event eventName:adBanner_banner_close_start
            //js call android track event eventName:adBanner_banner_close_end
            //js call android track event eventName:adBanner_banner_show_start
            //js call android track event eventName:adBanner_banner_show_end
            val splits = eventName.split("_")
            // Example: adBanner_banner_show_start splits into four parts with show at index 2, so
            // the type becomes banner; adBanner_banner_show_end sets it back to empty; close
            // events and names with a different part count leave it unchanged. Every name is still
            // tracked with an h5_ prefix.
            if (splits.size == 4 && splits[2] == "show") {
                currentShowAdvertiseType = if (splits[3] == "start") splits[1] else ""
            }

            MiniGameSdk.trackEvent("h5_$eventName")
        }
    }

    /**
     * Game id parsed from the current page URL; empty outside game pages.
     */
    private var currentAppId = ""
    /**
     * Ad type reported by the page between a show_start and a show_end event; empty means no ad is
     * shown.
     */
    private var currentShowAdvertiseType = ""

    /**
     * Matches a URL host against one whitelist entry, which may be a bare domain, a domain with a
     * leading dot, port or path, or a full URL. Example: the entry .example.com has no scheme, so
     * Uri finds no host and the raw text is used, trimmed to example.com; the host m.example.com
     * ends with .example.com and matches, while notexample.com does not. Case is ignored, and a
     * URL without a host or an entry that trims to empty never matches.
     */
    private fun isUrlInDomain(url: String, domain: String): Boolean {
        val host = Uri.parse(url).host?.lowercase(Locale.ROOT) ?: return false
        val entry = (Uri.parse(domain.trim()).host ?: domain.trim())
            .substringBefore('/').substringBefore(':')
            .trimStart('.').lowercase(Locale.ROOT)
        if (entry.isEmpty()) return false
        return host == entry || host.endsWith(".$entry")
    }

    /**
     * Builds the WebView on the shared DataController context wrapper after pointing its base at
     * this activity. It then configures it, attaches the clients and the JavaScript bridge, adds
     * it full size to fl_main_container and only then loads the URL, so the clients see the first
     * page's events. File access stays enabled, but file URLs cannot read other file URLs or other
     * origins.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun createAndSetWebView(websiteUrl: String?) {
        DataController.webViewContextWrapperCache.setBaseContext(this)
        val webView = WebView(DataController.webViewContextWrapperCache)
        val settings = webView.settings
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.domStorageEnabled = true
        settings.setAllowContentAccess(true)
        settings.setAllowFileAccess(true)
        //禁止webView从file scheme URL访问其他file scheme URL内容
        settings.setAllowFileAccessFromFileURLs(false)
        //禁止webView从file scheme URL访问所有源的内容
        settings.setAllowUniversalAccessFromFileURLs(false)
        //其他扩展功能
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        //h5 js交互注册
        webView.addJavascriptInterface(h5InteractiveInterface, "AdInteractive")
        //设置webChromeClient和WebViewClient
        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient

        //适配支持第三方cookie
        val registerWebViewMethod = MobileAds::class.java.methods.firstOrNull {
            //按函数名字查找静态方法
            it.name == "registerWebView" && Modifier.isStatic(it.modifiers)
        }
        if (registerWebViewMethod != null) {
            XLogUtils.i("SupportAdvertiseWeb", "register webView to MobileAds")
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            registerWebViewMethod.invoke(null, webView)
        }

        //颜色
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black_222))
        webView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        binding?.flMainContainer?.addView(webView)
        // A null or blank URL leaves an empty WebView in place.
        if (!websiteUrl.isNullOrEmpty() && websiteUrl.isNotBlank()) {
            webView.loadUrl(websiteUrl)
        }
        // The field is set only after loading has started; backPress and onDestroy read it.
        this.webView = webView
        // This static switch affects every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(MinigameCenterSdk.debug)
    }

    /**
     * With fromIntent, the close button (listener index 5) is shown and the UI is built at once,
     * skipping the guide and tag checks. Otherwise the DataStore checks run on the IO dispatcher:
     * an unseen guide opens GuideActivity and leaves initUI to the initMainUIEvent observer, while
     * an unchosen tag opens SelectTagFragment and still builds the UI. Web launches skip both
     * checks.
     */
    private fun checkAndInitUI() {
        if (openFromIntent) {
            binding?.btnBack?.run {
                visibility = View.VISIBLE
                setOnClickListener(MainClickListener(this@MainActivity, 5))
            }

            initUI()
        } else {
            lifecycleScope.launch {
                //未看过新手引导时跳转至引导页面, 延后初始化UI
                //未选择标签时, 直接跳转至标签选择页面
                var initUIDelay = false
                if (!DataController.launchViaWeb) {
                    withContext(Dispatchers.IO) {
                        val viewGuide = DataStorePreferencesHelper.instance.getBooleanValue(
                            this@MainActivity,
                            "viewGuide",
                            false
                        )
                        if (!viewGuide) {
                            initUIDelay = true
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    GuideActivity::class.java
                                )
                            )
                        } else {
                            val chosenTag = DataStorePreferencesHelper.instance.getBooleanValue(
                                this@MainActivity,
                                "chosenTag",
                                false
                            )
                            if (!chosenTag) {
                                startContainerActivity(
                                    SelectTagFragment::class.java.canonicalName ?: ""
                                )
                            }
                        }
                    }
                }

                if (!initUIDelay) {
                    initUI()
                }
            }
        }
    }

    //初始化UI
    private fun initUI() {
        //检测更新
        MiniGameSdk.checkGoogleUpdate(this)
        // Web mode hides the native bar, registers the back handler and creates the WebView;
        // native mode wires the five bottom views to listener indices 0 to 4 and reselects the tab
        // restored in onCreate, falling back to 0.
        binding?.run {
            if (DataController.launchViaWeb) {
                groupNativeLayoutBar.visibility = View.GONE

                onBackPressedDispatcher.addCallback(
                    onBackPressedCallback ?: object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            backPress()
                        }
                    }.also { onBackPressedCallback = it })

                //加载webView
                createAndSetWebView(DataController.launchUrl)
            } else {
                groupNativeLayoutBar.visibility = View.VISIBLE

                vTabHome.setOnClickListener(MainClickListener(this@MainActivity, 0))
                vTabRank.setOnClickListener(MainClickListener(this@MainActivity, 1))
                vTabCollection.setOnClickListener(MainClickListener(this@MainActivity, 2))
                vTabAccount.setOnClickListener(MainClickListener(this@MainActivity, 3))
                vTabPlay.setOnClickListener(MainClickListener(this@MainActivity, 4))

                // When initUI runs again, the same tab is selected, and handleTabChangeEvent
                // ignores it because lastSelectedTab already matches.
                setSelectedTab(if (currentShowFragmentTag != -1) currentShowFragmentTag else 0)
            }
        }
    }

    //通知HomeFragment切换标签
    fun changeTag(tagName: String) {
        // Only notifies HomeFragment under its canonical name; unlike the changeHomeTag case in
        // fragmentResultCallback, the visible tab is not switched here.
        supportFragmentManager.setFragmentResult(
            HomeFragment::class.java.canonicalName ?: "HomeFragment",
            Bundle().apply {
                putString("methodName", "changeHomeTag")
                putString("changeHomeTagName", tagName)
            }
        )
    }

    @UnstableApi
    override fun initData() {
        super.initData()
        // Web mode loads only the domain whitelist and the SDK config. In native mode,
        // initLanguageConfig must run before initLanguagePopUpWindow because the popup's adapter
        // receives supportLanguages; local user info is synchronized before user data and the home
        // refresh are requested.
        if (DataController.launchViaWeb) {
            //获取domain白名单
            lifecycleScope.launch(Dispatchers.IO) { viewModel?.loadDomainWhiteList() }
        } else {
            //初始化语言相关
            initLanguageConfig()
            initLanguagePopUpWindow()
            //初始化媒体缓存
            MediaCacheController.init(this)

            //解析是否有内置的本地游戏
            lifecycleScope.launch(Dispatchers.IO) {
                LocalGameController.handleAssetsGameZip()
            }

            //首先同步本地保存的用户信息并更新
            viewModel?.synchronizedUserInfoFromLocal()
            //同步用户信息
            viewModel?.synchronizedUserData()
            //刷新首页信息
            viewModel?.refreshHomeData(-1, true)
        }
        //同步sdk配置
        viewModel?.syncCenterSdkConfig()
    }

    /**
     * Indices 3 and 4 are both the account slot and share BUTTON_ACCOUNT; any unknown index falls
     * back to BUTTON_HOME.
     */
    private fun getAdvertiseAnchorName(tabIdx: Int) = when (tabIdx) {
        0 -> {
            "BUTTON_HOME"
        }
        1 -> {
            "BUTTON_RANKING"
        }
        2 -> {
            "BUTTON_COLLECTION"
        }
        3, 4 -> {
            "BUTTON_ACCOUNT"
        }
        else -> {
            "BUTTON_HOME"
        }
    }

    //启动游戏
    fun playGame() {
        // The debounce key includes the game id, or Null when no game is set, so taps on different
        // games are debounced separately; with no current game a no-data toast is shown instead of
        // opening GameInfoFragment.
        DebounceUtil.debounceCheck(
            canonicalName,
            "OpenGamePage${currentPlayGame?.id ?: "Null"}"
        ) {
            currentPlayGame?.run {
                startContainerActivity(
                    GameInfoFragment::class.java.canonicalName ?: "",
                    Bundle().apply {
                        putString("appId", this@run.appId)
                        putString("gameEntrances", "HomePagePlayButton")
                    })
            } ?: showToast(getString(R.string.label_custom_no_data_tips))
        }
    }

    //处理tab切换事件
    private fun handleTabChangeEvent(tabIdx: Int) {
        // Selecting the tab that is already selected does nothing. lastSelectedTab is updated
        // before the posted fragment switch runs, so a second call for the same tab in between is
        // ignored too.
        if (lastSelectedTab != tabIdx) {
            lastSelectedTab = tabIdx
            binding?.run {
                ivTabHome.isSelected = tabIdx == 0
                ivTabRank.isSelected = tabIdx == 1
                ivTabCollection.isSelected = tabIdx == 2
                // The account icon and label light up for both the account tab 3 and the login tab
                // 4.
                ivTabAccount.isSelected = tabIdx == 3 || tabIdx == 4

                tvTabHome.isSelected = tabIdx == 0
                tvTabRank.isSelected = tabIdx == 1
                tvTabCollection.isSelected = tabIdx == 2
                tvTabAccount.isSelected = tabIdx == 3 || tabIdx == 4

                // Tells HomeFragment to pause its video whenever a tab other than home becomes
                // selected.
                supportFragmentManager.setFragmentResult(
                    HomeFragment::class.java.canonicalName ?: "HomeFragment",
                    Bundle().apply {
                        putString("methodName", "status")
                        putBoolean("pauseVideo", tabIdx != 0)
                    })

                // The fragment switch is posted to the root view, with 0 ms for the home tab and 1
                // ms for the others, so it runs after the current message rather than inline.
                root.postDelayed({
                    //切换tab
                    switchFragmentByTag(tabIdx)
                }, if (tabIdx == 0) 0L else 1L)
            }
        }
    }

    //tab切换
    private fun setSelectedTab(tabIdx: Int, buttonEvent: Boolean = false) {
        // A button tap on a new tab is tracked and passes through an interstitial: the show
        // callback sets showInterstitialAd and switches, and the close callback switches again,
        // which handleTabChangeEvent ignores for the same tab. Calls from initUI and from fragment
        // results skip tracking and ads; tapping the current tab does nothing.
        if (buttonEvent) {
            if (lastSelectedTab != tabIdx) {
                //埋点
                val tabTrackEvent = when (tabIdx) {
                    0 -> "appHome"
                    1 -> "appRanking"
                    2 -> "appCollection"
                    3, 4 -> "appAccount"
                    else -> ""
                }
                if (tabTrackEvent.isNotEmpty()) {
                    MiniGameSdk.trackEvent(tabTrackEvent)
                }

                MiniGameSdkController.showInterstitialAd(getAdvertiseAnchorName(tabIdx),
                    "AFTER_BUTTON_CLICK", advertiseShowCallback = {
                        showInterstitialAd = true

                        handleTabChangeEvent(tabIdx)
                    }, advertiseCloseCallback = {
                        handleTabChangeEvent(tabIdx)
                    })
            }
        } else {
            handleTabChangeEvent(tabIdx)
        }
    }

    @UnstableApi
    override fun initViewObservableListener() {
        super.initViewObservableListener()

        // Lets another component trigger initUI; this is the only way initUI runs after
        // checkAndInitUI deferred it for the guide.
        DataController.initMainUIEvent.observe(this) {
            //初始化UI
            initUI()
        }

        // Pre-adds the fragment for a tab, hidden, using the same index-string tag as
        // switchFragmentByTag, so a later switch shows it instead of creating one; an existing
        // fragment is left alone. The commit is synchronous, so the next lookup already finds it.
        DataController.initNetFragmentEvent.observe(this) { tag ->
            if (supportFragmentManager.findFragmentByTag(tag.toString()) == null) {
                val transaction = supportFragmentManager.beginTransaction()
                val fragment = createFragmentByTag(tag)
                transaction.add(R.id.fl_main_container, fragment, tag.toString())
                transaction.hide(fragment)
                transaction.commitNowAllowingStateLoss()
            }
        }

        DataController.availableTagsData.observe(this) {
            viewModel?.tagDataSet = true
        }

        //游戏数据设置完成后更新当前游戏
        DataController.gamesDataSet.observe(this) {
            // Only a true value updates the current game.
            if (it) {
                changeCurrentGame(DataController.getMainCenterPlayGame())
            }
        }

        //最新游戏发生变化
        DataController.recentlyPlayedGameChange.observe(this) {
            changeCurrentGame(DataController.getMainCenterPlayGame())
        }

        //监听更新存储游戏事件
        LocalGameController.getUpdateStorageGameEvent().observe(this) {
            // Each storage game update is handed to the view model for local storage.
            viewModel?.insertStorageGameInfoToLocal(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results go to the base class first and then to MiniGameSdk.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //处理new sdk 权限问题回调
        MiniGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Update and share flows started for a result on this activity answer here.
        MiniGameSdk.onActivityResult(requestCode, resultCode, data)
    }

    @UnstableApi
    override fun initViewModel(): MainViewModel {
        // The factory receives an AppRepository built on the mapi service, and ViewModelProvider
        // scopes MainViewModel to this activity.
        val factory = BaseViewModelFactory.getInstance(
            application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory)[MainViewModel::class.java]
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutMainActivityBinding =
        LayoutMainActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate because it decides between installSplashScreen, which has to
        // run before super.onCreate, and setting the app theme directly.
        openFromIntent = intent?.getBooleanExtra("fromIntent", false) ?: false
        if (!openFromIntent) {
            installSplashScreen()
        } else {
            // Without the splash screen, its postSplashScreenTheme is set here.
            setTheme(R.style.Theme_CenterSdk)
        }

        // Restores the tab shown before recreation; a fresh start uses 0.
        currentShowFragmentTag = savedInstanceState?.getInt("fragmentTag", 0) ?: 0

        //直接加载网页时不启用沉浸式状态栏
        enableImmersionBar = !DataController.launchViaWeb

        // super.onCreate runs only after the splash or theme, the saved tab and the immersion flag
        // are set, and checkAndInitUI runs after it.
        super.onCreate(savedInstanceState)

        //检查引导和标签选择状态后初始化UI
        checkAndInitUI()
    }

    override fun onDestroy() {
        // The WebView is detached and destroyed before super.onDestroy, and the shared context
        // wrapper is pointed back at applicationContext so it stops referring to this activity.
        webView?.let {
            binding?.flMainContainer?.removeView(it)
            it.destroy()
        }
        webView = null
        DataController.webViewContextWrapperCache.setBaseContext(applicationContext)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A value of -1 means no tab was shown yet; nothing is saved and onCreate falls back to 0.
        if (currentShowFragmentTag != -1) {
            outState.putInt("fragmentTag", currentShowFragmentTag)
        }
    }

    /**
     * Fragments are only hidden, never removed, and are tagged with their index as a string.
     * Example: going from tab 0 to tab 2 hides fragment 0, adds and shows a new CollectionFragment
     * if none exists, commits synchronously and records 2. When the target equals the current tag,
     * as on the first selection after recreation, nothing is hidden and the restored fragment is
     * shown.
     */
    private fun switchFragmentByTag(tag: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (currentShowFragmentTag != -1 && currentShowFragmentTag != tag) {
            val currentShowFragment =
                supportFragmentManager.findFragmentByTag("$currentShowFragmentTag")
            currentShowFragment?.let {
                transaction.hide(it)
            }
        }
        if (supportFragmentManager.findFragmentByTag("$tag") == null) {
            val targetFragment = createFragmentByTag(tag)
            transaction.add(R.id.fl_main_container, targetFragment, "$tag")
            transaction.show(targetFragment)
        } else {
            supportFragmentManager.findFragmentByTag("$tag")?.let {
                transaction.show(it)
            }
        }
        transaction.commitNowAllowingStateLoss()
        currentShowFragmentTag = tag
    }

    /**
     * Indices outside 0 to 4 fall back to a HomeFragment, which is still added under the unknown
     * index as its tag.
     */
    private fun createFragmentByTag(tag: Int) = when (tag) {
        0 -> {
            HomeFragment()
        }
        1 -> {
            RankFragment()
        }
        2 -> {
            CollectionFragment()
        }
        3 -> {
            AccountFragment()
        }
        4 -> {
            LoginFragment()
        }
        else -> {
            HomeFragment()
        }
    }

    /**
     * Fills supportLanguages from the first attribute of each locale element in
     * R.xml.locale_config. Each entry's name is shown in the current language, and the entry is
     * marked selected when the current tag contains it. Example: with the current tag en-US, the
     * entry fr is named French and is not selected; the entry en is selected because en-US
     * contains en.
     */
    private fun initLanguageConfig() {
        supportLanguages.clear()
        // AppCompatDelegate.getApplicationLocales()
        // 是 应用维度 的 Locale 列表。它返回你通过 AppCompatDelegate.setApplicationLocales() 设置的语言。
        // 这个设置是所有 AppCompatActivity 共享的，也就是整个应用的语言环境。
        // 如果应用维度没有设置语言，AppCompatDelegate.getApplicationLocales().isEmpty() 会返回 true，
        // 此时会 回退到系统语言环境，即 Locale.getDefault()。
        currentSystemLanguage = if (AppCompatDelegate.getApplicationLocales().isEmpty) {
            Locale.getDefault().toLanguageTag()
        } else {
            // 获取 locale list 中的第一个 Locale
            AppCompatDelegate.getApplicationLocales().get(0)?.toLanguageTag() ?: ""
        }

        val xml = resources.getXml(R.xml.locale_config)
        var eventType = xml.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if ("locale" == xml.name) {
                    val localeTag = xml.getAttributeValue(0)
                    val localeOfLocaleTag = Locale.forLanguageTag(localeTag)
                    val localeOfSystemTag = Locale.forLanguageTag(currentSystemLanguage)
                    supportLanguages.add(
                        LanguageEntity(
                            localeTag,
                            localeOfLocaleTag.getDisplayName(localeOfSystemTag),
                            currentSystemLanguage.contains(localeTag)
                        )
                    )
                }
            }
            eventType = xml.next()
        }
    }

    /**
     * Created once by initLanguagePopUpWindow in native mode; it stays null in web mode, so the
     * show and dismiss calls then do nothing.
     */
    private var changeLanguagePopUpWindow: PopupWindow? = null
    private val languageAdapter = LanguageAdapter()

    private fun initLanguagePopUpWindow() {
        // Built only once; the item spacing and the 178 by 234 window size all come from
        // SizeController.getPx values.
        if (changeLanguagePopUpWindow == null) {
            val binding = LayoutChangeLanguageWindowBinding.inflate(layoutInflater)
            binding.rvLanguageContainer.let {
                RecyclerViewUtils.setItemAnimatorEnable(it, false)
                it.addItemDecoration(
                    RvSpaceItemDecoration(
                        0, SizeController.getPx(16),
                        edgeSpace = SizeController.getPx(16)
                    )
                )
                it.adapter = languageAdapter
                languageAdapter.setNewData(supportLanguages)
            }

            changeLanguagePopUpWindow = PopupWindow(
                binding.root,
                SizeController.getPx(178),
                SizeController.getPx(234)
            ).apply {
                isOutsideTouchable = true
            }
        }
    }

    /**
     * Does nothing if the popup was never created or is already showing. The x offset of -(178 -
     * 36) in getPx units moves the popup left so its right edge sits 36 units past the anchor's
     * left edge, 12 units below the anchor.
     */
    fun showChangeLanguagePopUpWindow(targetView: View) {
        changeLanguagePopUpWindow?.let {
            if (!it.isShowing) {
                it.showAsDropDown(
                    targetView,
                    -(SizeController.getPx(178) - SizeController.getPx(36)),
                    SizeController.getPx(12)
                )
            }
        }
    }

    /**
     * The default is the first supported language, or empty when none were parsed. The popup is
     * dismissed first; the app-wide locale changes only for a non-empty tag that differs exactly
     * from currentSystemLanguage, so en against a current en-US still triggers a change.
     */
    fun setLanguageIfRequire(newLanguageTag: String = supportLanguages.firstOrNull()?.languageTag ?: "") {
        changeLanguagePopUpWindow?.run {
            if (this.isShowing) {
                this.dismiss()
            }
        }

        if (newLanguageTag.isNotEmpty() && newLanguageTag != currentSystemLanguage) {
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(newLanguageTag)
            )
        }
    }

    /**
     * Unlike tab taps, the game starts only in the trailing lambda passed to showInterstitialAd;
     * the show callback just sets the flag.
     */
    private fun onPlayClick() {
        MiniGameSdk.trackEvent("appPlay")

        MiniGameSdkController.showInterstitialAd("BUTTON_PLAY",
            "AFTER_BUTTON_CLICK", advertiseShowCallback = {
                showInterstitialAd = true
            }) {
            playGame()
        }
    }

    private fun onHomeTabClick() {
        setSelectedTab(0, true)
    }

    private fun onRankingTabClick() {
        setSelectedTab(1, true)
    }

    private fun onCollectionTabClick() {
        setSelectedTab(2, true)
    }

    /**
     * A signed-out user is sent to the login tab 4, a signed-in user to the account tab 3.
     */
    private fun onAccountTabClick() {
        if (UserController.userInfo == null) {
            setSelectedTab(4, true)
        } else {
            setSelectedTab(3, true)
        }
    }

    private fun onCloseClick() {
        finishActivity()
    }

    /**
     * Stays -1 until the first switchFragmentByTag; it can be read from outside but is set only in
     * this class.
     */
    var currentShowFragmentTag = -1
        private set
    /**
     * Starts at -1 so the first selection always passes the repeat check.
     */
    private var lastSelectedTab = -1

    /**
     * Indices 0 to 3 are the tab views, 4 is the play button and 5 is the close button shown for
     * fromIntent launches; other values do nothing.
     */
    private class MainClickListener(private val ref: MainActivity, private val idx: Int) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            when (idx) {
                0 -> ref.onHomeTabClick()
                1 -> ref.onRankingTabClick()
                2 -> ref.onCollectionTabClick()
                3 -> ref.onAccountTabClick()
                4 -> ref.onPlayClick()
                5 -> ref.onCloseClick()
            }
        }
    }

    @UnstableApi
    override fun fragmentResultCallback(requestKey: String, result: Bundle) {
        super.fragmentResultCallback(requestKey, result)
        // Only results addressed to this activity's canonicalName are handled. changeTab switches
        // without tracking or ads. refreshHomeData needs a tagId: a missing key reads as -10 and
        // is ignored, and refreshHomepageData chooses between a full refresh and a tag change.
        // changeHomeTag forwards the whole bundle to HomeFragment and then shows the home tab.
        if (requestKey == canonicalName) {
            result.getString("methodName")?.let {
                when (it) {
                    "changeTab" -> {
                        val tabIdx = result.getInt("tabIndex", 0)
                        setSelectedTab(tabIdx)
                    }

                    "refreshHomeData" -> {
                        val tagId = result.getInt("tagId", -10)
                        if (tagId != -10) {
                            if (result.getBoolean("refreshHomepageData")) {
                                viewModel?.refreshHomeData(tagId)
                            } else {
                                viewModel?.changeTag(tagId)
                            }
                        }
                    }

                    "changeHomeTag" -> {
                        supportFragmentManager.setFragmentResult(
                            HomeFragment::class.java.canonicalName ?: "HomeFragment",
                            result
                        )
                        setSelectedTab(0)
                    }
                }
            }
        }
    }
}
