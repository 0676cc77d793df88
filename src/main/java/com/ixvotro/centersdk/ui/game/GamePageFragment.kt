/*
 * Shows a game web page in a WebView inside this fragment, along with a floating handle on the
 * screen edge that minimizes the game or slides mostly off-screen while the player touches
 * elsewhere. On start it reuses the WebView cached in DataController when the cached url matches
 * and no earlier failure needs retrying online; otherwise it builds a new one. Minimizing detaches
 * the WebView and sets DataController.webViewInCacheMode, so the web clients stop touching this
 * fragment's UI. Touches forwarded by the host activity drive a hide/show timer, drag events move
 * the handle to either edge, and a network callback reloads the page after a main-frame load
 * error. Page events, lifecycle changes and ad clicks reach the main process as broadcasts limited
 * to this package.
 */
package com.ixvotro.centersdk.ui.game

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Path
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.DispatchTouchEventListener
import com.ixvotro.centersdk.base.WebContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGamePageFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.ui.web.NormalWebFragment
import com.ixvotro.centersdk.utils.CustomTabHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.XLogUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.ShapeDrawableUtils
import com.mibeno.generalcomponentssdk.utils.GeneralAnimatorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean

/**
 * initData adds the WebView and the handle to binding.root, so its view steps only take effect
 * when the binding exists at that point.
 */
class GamePageFragment : AppBaseFragment<LayoutGamePageFragmentBinding, GamePageViewModel>() {
    private val webViewClient by lazy { GamePageWebViewClient() }
    private val webChromeClient by lazy { GamePageWebChromeClient() }
    /**
     * JavaScript bridge that initWebViewSetting registers under the name "AdInteractive". Page
     * script calls these methods. They only log, broadcast and update currentShowAdvertiseType.
     */
    private val h5InteractiveInterface by lazy {
        object : H5InteractiveInterface {
            @JavascriptInterface
            override fun gameLoaded() {
                XLogUtils.i("h5page", "js call android track event eventName GameShow")
                // The game id is sent as a "key|value" string in the h5AdClickParams extra.
                sendEventToMainProcess("h5Track", "GameShow", arrayOf("game_id|$appId"))
            }

            @JavascriptInterface
            override fun trackEvent(eventName: String) {
                XLogUtils.i("h5page", "js call android track event eventName:$eventName")
                // Example: "ad_banner_show_start" splits into four parts with "show" third and
                // "start" fourth, so the type becomes "banner". "ad_banner_show_end" clears it to
                // "". Any other shape leaves it unchanged. shouldOverrideUrlLoading reads it to
                // tag ad clicks.
                val eventAttr = eventName.split("_")
                if (eventAttr.size == 4 && eventAttr[2] == "show") {
                    currentShowAdvertiseType = if (eventAttr[3] == "start") {
                        eventAttr[1]
                    } else {
                        ""
                    }
                }
                // Every event is forwarded with an "h5_" prefix, whether or not it changed the ad
                // type.
                sendEventToMainProcess("h5Track", "h5_$eventName")
            }
        }
    }
    /**
     * Used only to delay autoShowRunnable. onDestroyView clears every pending callback on it.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Created lazily in registerNetWorkCallback and dropped in unRegisterNetworkCallback, so a
     * later register builds a fresh one.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    override var enableImmersionBar: Boolean = false
    private var hadRegisterNetworkCallback = false
    private var currentWeb: WebView? = null
    private var dragView: View? = null
    /**
     * Recorded on ACTION_DROP and read on ACTION_DRAG_ENDED. If a drag ends without a drop on the
     * root, the previous values are reused.
     */
    private var dropX = 0f
    /**
     * Read by the posted block in initScreenSizeParams, so it must be set before that method is
     * called.
     */
    private var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    private var dropY = 0f
    /**
     * Edge the handle docks to. The outline provider, changeDragViewOrientation and
     * relocationDragView all read it, and only a drag end changes it.
     */
    private var onRight = true
    /**
     * Shared by every outline call and reset first, so no shapes build up across calls.
     */
    private val path = Path()
    /**
     * True only between an ACTION_DOWN outside the handle and the next ACTION_UP. This keeps
     * touches that start on the handle from scheduling auto-show.
     */
    private var interacting = false
    private var autoHide = true
    /**
     * True while the handle sits mostly off-screen. changeDragViewStatus flips it, and
     * relocationDragView resets it.
     */
    private var assistantViewHidden = false
    /**
     * Set only after the handle is added to the root. Until then changeDragViewStatus does
     * nothing.
     */
    private var isAssistantDragViewShow = false
    /**
     * Seconds to wait before the handle reappears after a touch ends. -1 disables auto-show.
     */
    private var autoDisplayInterval = 4
    /**
     * Holds [width, height] of the root for the current orientation. initScreenSizeParams fills it
     * after layout, so it stays 0,0 until then.
     */
    private val screenSizeParams = intArrayOf(0, 0)
    private var appId: String = ""
    /**
     * Keeps the localPortPlaceholder token. The port is substituted each time the url is loaded.
     */
    private var playUrl: String = ""
    private var currentShowAdvertiseType = ""
    /**
     * The network callback sets this before reloading, and it is cleared when progress reaches 100
     * or a main-frame error arrives. A burst of capability changes therefore yields one reload.
     */
    private var reloading = AtomicBoolean(false)

    /**
     * Brings the handle back. It is posted on ACTION_UP and removed on a new outside touch, a
     * handle click, or a configuration change.
     */
    private val autoShowRunnable = Runnable {
        changeDragViewStatus(false)
    }

    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        LogUtils.setLogEnable(MinigameCenterSdk.debug)
        // Captured before initScreenSizeParams because that method's posted block picks width and
        // height by orientation.
        orientation = resources.configuration.orientation
        initScreenSizeParams()
        // Runs on the IO dispatcher and does not block the steps below.
        lifecycleScope.launch(Dispatchers.IO) {
            DataController.startLocalServer()
        }
        (requireActivity() as? AppBaseContainerActivity)?.dispatchTouchEventListener = object :
            DispatchTouchEventListener {
            override fun dispatchTouchEvent(ev: MotionEvent?) {
                this@GamePageFragment.dispatchTouchEvent(ev)
            }
        }
        registerNetWorkCallback()
        arguments?.let {
            it.getString("domainWhitelist")?.let { domainWhitelistString ->
                viewModel?.asyncDomainWhiteList(domainWhitelistString) {
                    sendEventToMainProcess("saveDomainWhitelist", domainWhitelist = it)
                }
            }
            appId = it.getString("appId") ?: ""
            playUrl = it.getString("webUrl") ?: ""
        }
        if (playUrl.isNotBlank()) {
            // The stored url keeps the placeholder; only the loaded url gets the local server port
            var websiteUrl = playUrl
            // Example: a url holding localPortPlaceholder with a server port of 8080 is loaded
            // with 8080 in that spot.
            if (websiteUrl.contains("localPortPlaceholder")) {
                websiteUrl = websiteUrl.replace("localPortPlaceholder", DataController.localServerPort.toString())
            }
            sendEventToMainProcess("reportPlayGame", "")
            // The cached WebView was built on this wrapper. Pointing its base at the current
            // activity context ties the view to this screen, and minimize points it back to the
            // application context.
            DataController.webViewContextWrapperCache.setBaseContext(requireContext())
            // Only the first cache entry is considered. createWebView clears the cache before
            // adding, so this file leaves at most one entry.
            val cacheUrl = DataController.webViewCache.entries.firstOrNull()?.key
            currentWeb = DataController.webViewCache.entries.firstOrNull()?.value
            // Turns the web clients' UI updates back on before the view is shown.
            DataController.webViewInCacheMode = false
            // Reuse needs the same resolved url, and either no failure recorded or no connection
            // now, since reloading offline would fail again. Example: same url, failure recorded,
            // network validated → a new WebView is built. A changed port also changes the url and
            // forces a new view.
            if (cacheUrl == websiteUrl && (!DataController.webpageLoadFailureBefore || !checkNetworkConnected())) {
                currentWeb?.apply {
                    // Rebinds the clients and JS bridge to this fragment instance, because they
                    // read this fragment's fields and binding.
                    initWebViewSetting(this)
                    // Detached from any previous parent first, then added at index 0 so it is
                    // drawn beneath the progress bar and the handle.
                    removeViewParent(this)
                    binding?.root?.addView(this, 0)
                }
            } else {
                // Cleared because a fresh load starts now. onReceivedError sets it again if the
                // main frame fails.
                DataController.webpageLoadFailureBefore = false
                createWebView(websiteUrl)
            }
        }
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_assistant_drag_view, null)
        // 50×34 px after conversion, matching the size given to the background drawable in
        // changeDragViewOrientation.
        contentView.layoutParams = ConstraintLayout.LayoutParams(SizeController.getPx(50), SizeController.getPx(34))
        // Builds a pill with its rounded end facing the screen interior and its flat side against
        // the docked edge. The radius is half the height, e.g. height 34 → radius 17, so the arc
        // spans x 0 to 34.
        contentView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                try {
                    if (view == null || outline == null) return
                    val width = view.measuredWidth.toFloat()
                    val height = view.measuredHeight.toFloat()
                    // Before measurement the size is zero, and the outline is left unset until a
                    // later call.
                    if (width == 0f || height == 0f) return
                    val radius = height / 2f
                    path.reset()
                    outline.setAlpha(0.9f)
                    if (onRight) {
                        path.moveTo(width, 0f)
                        path.lineTo(radius, 0f)
                        // Starts at the top (270°) and sweeps 180° counter-clockwise through the
                        // left to the bottom, forming the left rounded end.
                        path.addArc(0f, 0f, radius * 2, height, 270f, -180f)
                        path.lineTo(width, height)
                        path.lineTo(width, 0f)
                    } else {
                        path.moveTo(0f, 0f)
                        path.lineTo(width - radius, 0f)
                        // Starts at the top and sweeps 180° clockwise through the right to the
                        // bottom, forming the right rounded end.
                        path.addArc(width - radius * 2, 0f, width, height, 270f, 180f)
                        path.lineTo(0f, height)
                        path.lineTo(0f, 0f)
                    }
                    // setPath exists from API 30. Older levels use setConvexPath, which accepts
                    // this path because the pill is convex.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(path)
                    } else {
                        outline.setConvexPath(path)
                    }
                } catch (e: Exception) {
                    XLogUtils.e("h5page", "set outline failure exception:${e.message}")
                    e.printStackTrace()
                }
            }
        }
        // A click either brings a hidden handle back or minimizes the game (see onDragViewClick).
        contentView.setOnClickListener { v ->
            onDragViewClick(v)
        }
        // A long click starts a system drag. The root's drag listener below handles the drop.
        contentView.setOnLongClickListener(onDragViewLongClickListener)
        // Returns false, so click and long-click detection still receive the events.
        contentView.setOnTouchListener { v, event ->
            onDragViewTouch(v, event)
        }
        // Starts 120 converted px below the top and docked on the right, matching the default
        // onRight.
        contentView.y = SizeController.getPx(120).toFloat()
        dragView = contentView
        changeDragViewOrientation(true)
        binding?.root?.let {
            isAssistantDragViewShow = true
            removeViewParent(contentView)
            if (contentView.visibility == View.GONE) {
                contentView.visibility = View.VISIBLE
            }
            it.addView(contentView)
            // Returning true from ACTION_DRAG_STARTED keeps the root receiving the drop and end
            // events.
            it.setOnDragListener { _, event ->
                onDragViewEvent(event)
            }
        }
    }

    /**
     * Picks the side from the current x against half the width, not from onRight. Example: width
     * 1080, handle 150 on the right → 930 to 1080 − 45 = 1035, leaving 30% visible. On the left →
     * 0 to −115.5, leaving 23% visible.
     */
    private fun autoHideAnimator(dragView: View) {
        val isRight = dragView.x >= screenSizeParams.first() / 2f
        var startX = 0.0f
        if (isRight) {
            startX = screenSizeParams.first().toFloat() - dragView.width
        }
        val endX = if (isRight) {
            screenSizeParams.first() * 1.0f - dragView.width * 0.3f
        } else {
            0f - dragView.width * 0.77f
        }
        XLogUtils.i("h5page", "autoHideAnimator onRight:$isRight, startX:$startX, endX:$endX")
        GeneralAnimatorHelper.xCoordinateAnimator(dragView, startX, endX)
    }

    /**
     * Animates from wherever the handle is back to fully visible. Example: width 1080, handle 150
     * → 930 on the right, 0 on the left.
     */
    private fun autoShowAnimator(dragView: View) {
        var endX = 0.0f
        val currentX = dragView.x
        val isRight = currentX >= screenSizeParams.first() / 2f
        if (isRight) {
            endX = screenSizeParams.first().toFloat() - dragView.width
        }
        XLogUtils.i("h5page", "autoShowAnimator onRight:$onRight, startX:$currentX, endX:$endX")
        GeneralAnimatorHelper.xCoordinateAnimator(dragView, currentX, endX)
    }

    private fun onDragViewClick(v: View) {
        // While hidden, a click only reveals the handle and cancels the pending auto-show. It does
        // not minimize.
        if (assistantViewHidden) {
            v.handler.removeCallbacks(autoShowRunnable)
            changeDragViewStatus(false)
        } else {
            sendEventToMainProcess("h5Track", "GameBack")
            minimize()
        }
    }

    private fun onDragViewTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Release sets 0.7, matching the alpha set after a drag. Any other action, including move
        // and cancel, gives full opacity.
        v.alpha = if (event.action == MotionEvent.ACTION_UP) {
            0.7f
        } else {
            1f
        }
        return false
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebViewSetting(webview: WebView) {
        val settings = webview.settings
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        webview.addJavascriptInterface(h5InteractiveInterface, "AdInteractive")

        webview.webChromeClient = webChromeClient
        webview.webViewClient = webViewClient

        // This is a static, process-wide switch that affects every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(MinigameCenterSdk.debug)
    }

    /**
     * Back first walks the WebView's history and minimizes only when there is none left.
     */
    override fun handleBackPress() {
        if (currentWeb?.canGoBack() == true) {
            if (currentWeb?.canGoBack() == true) {
                currentWeb?.goBack()
            }
        } else {
            minimize()
        }
    }

    private fun onDragViewEvent(event: DragEvent): Boolean {
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // Hides the real handle during the drag so only the drag shadow is seen.
                if (dragView?.visibility == View.VISIBLE) {
                    dragView?.visibility = View.INVISIBLE
                }
            }
            DragEvent.ACTION_DROP -> {
                dropX = event.x
                dropY = event.y
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                dragView?.apply {
                    // The drop x decides the edge. The ACTION_DROP coordinates are relative to the
                    // root.
                    onRight = dropX >= screenSizeParams.first() / 2f
                    changeDragViewOrientation(onRight)
                    // Places the handle's top one handle-height above the drop point, clamped to
                    // the root. Example: root height 2000, handle 102 → max 1898. A drop at 50
                    // gives 0, at 1950 gives 1898, and at 600 gives 498.
                    val maxHeight = screenSizeParams.last() - this.height
                    var targetY = dropY - this.height
                    if (dropY <= this.height) {
                        targetY = 0f
                    } else if (dropY >= maxHeight) {
                        targetY = maxHeight.toFloat()
                    }
                    this.y = targetY
                    this.visibility = View.VISIBLE
                    this.alpha = 0.7f
                }
            }
        }
        return true
    }

    private val onDragViewLongClickListener by lazy {
        View.OnLongClickListener { v ->
            startDragView(v)
        }
    }

    /**
     * Keeps the WebView alive for the next initData instead of destroying it. It re-bases the
     * wrapper onto the application context so the view no longer refers to the activity, detaches
     * the view, and sets cache mode so the clients stop touching this UI. Only then does it finish
     * the activity.
     */
    private fun minimize() {
        DataController.webViewContextWrapperCache.setBaseContext(requireActivity().applicationContext)
        currentWeb?.let {
            binding?.root?.removeView(it)
        }
        DataController.webViewInCacheMode = true
        finishActivity()
    }

    private fun changeDragViewOrientation(onRight: Boolean) {
        dragView?.apply {
            // The two booleans choose which corners get the 17 px rounding, so the inner side is
            // rounded.
            background = ShapeDrawableUtils.getRectAngleGradientDrawable(
                SizeController.getPx(17),
                ContextCompat.getColor(requireContext(), android.R.color.white),
                SizeController.getPx(50),
                SizeController.getPx(34),
                onRight,
                !onRight
            )
            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                // -1 is ConstraintLayout's UNSET and 0 is PARENT_ID. On the right the handle is
                // pinned to the parent end, and on the left to the parent start.
                startToStart = if (onRight) -1 else 0
                endToEnd = if (onRight) 0 else -1
            }
            findViewById<AppCompatImageView>(R.id.iv_arrow)?.apply {
                // The arrow is flipped 180° on the right and sits on the inner side with a 5 px
                // margin. The icon below takes the edge side with a 6 px margin.
                rotation = if (!onRight) {
                    0.0f
                } else {
                    180.0f
                }

                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    startToStart = if (onRight) 0 else -1
                    endToEnd = if (onRight) -1 else 0
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = if (onRight) {
                        SizeController.getPx(5)
                    } else {
                        0
                    }
                    marginEnd = if (onRight) {
                        0
                    } else {
                        SizeController.getPx(5)
                    }
                }
            }
            findViewById<AppCompatImageView>(R.id.iv_game_center_icon)?.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    startToStart = if (onRight) -1 else 0
                    endToEnd = if (onRight) 0 else -1
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = if (onRight) {
                        0
                    } else {
                        SizeController.getPx(6)
                    }
                    marginEnd = if (onRight) {
                        SizeController.getPx(6)
                    } else {
                        0
                    }
                }
            }
        }
    }

    /**
     * Acts only on a real change of state, so repeated calls don't restart animations. Before the
     * handle is added it does nothing.
     */
    private fun changeDragViewStatus(hidden: Boolean = false) {
        XLogUtils.i("h5page", "changeDragViewStatus hide:$hidden, isHidden:$isHidden, isAssistantDragViewShow:$isAssistantDragViewShow")
        if (isAssistantDragViewShow) {
            if (hidden == true && assistantViewHidden == false) {
                assistantViewHidden = true
                dragView?.let { dragView ->
                    autoHideAnimator(dragView)
                }
            }
            if (hidden == false && assistantViewHidden == true) {
                assistantViewHidden = false
                dragView?.let { dragView ->
                    autoShowAnimator(dragView)
                }
            }
        }
    }

    /**
     * A down outside the handle hides it and cancels any pending show. The matching up schedules
     * the show after autoDisplayInterval seconds, e.g. 4 → 4000 ms. Moves are ignored.
     */
    private fun dispatchTouchEvent(ev: MotionEvent?) {
        if (autoHide) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // With no handle the let yields null, which is not true, so nothing happens.
                    if (dragView?.let { view ->
                            !isTouchTargetView(ev, view)
                        } == true) {
                        interacting = true
                        handler.removeCallbacks(autoShowRunnable)
                        changeDragViewStatus(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (interacting) {
                        interacting = false
                        if (autoDisplayInterval != -1) {
                            handler.postDelayed(autoShowRunnable, autoDisplayInterval * 1000L)
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds. Both edges count as
     * inside.
     */
    private fun isTouchTargetView(event: MotionEvent, view: View): Boolean {
        val locations = intArrayOf(0, 0)
        view.getLocationOnScreen(locations)
        val viewX = locations.first()
        val viewY = locations.last()
        return event.rawX in viewX.toFloat()..(viewX + view.width.toFloat()) && event.rawY in viewY.toFloat()..(viewY + view.height.toFloat())
    }

    /**
     * Runs after a post so the root has laid-out sizes. Choosing min or max by orientation copes
     * with stale dimensions. Example: portrait with 1080×2200 → [1080, 2200]. Landscape still
     * reporting 1080×2200 → [2200, 1080].
     */
    private fun initScreenSizeParams(relocation: Boolean = false) {
        binding?.root?.let {
            it.post {
                XLogUtils.i("h5page", "initScreenSizeParams root.width:${it.width}, root.height:${it.height}")
                screenSizeParams[0] = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    minOf(it.width, it.height)
                } else {
                    maxOf(it.width, it.height)
                }
                screenSizeParams[1] = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    maxOf(it.width, it.height)
                } else {
                    minOf(it.width, it.height)
                }
                if (relocation) {
                    relocationDragView()
                }
            }
        }
    }

    /**
     * Drags with no clip data and a shadow drawn from the handle. Returning true consumes the long
     * press, so no click follows it.
     */
    private fun startDragView(v: View): Boolean {
        val shadow = View.DragShadowBuilder(v)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.startDragAndDrop(null, shadow, null, 0)
        } else {
            v.startDrag(null, shadow, null, 0)
        }
        return true
    }

    /**
     * Destroys the current WebView and empties the cache before building the new one on the
     * context wrapper. Because of the wrapper, initData and minimize can later swap its base
     * context.
     */
    private fun createWebView(url: String? = null) {
        releaseWebView(currentWeb)
        DataController.webViewCache.clear()
        val webView = WebView(DataController.webViewContextWrapperCache)
        initWebViewSetting(webView)
        // Register only when the linked ads SDK offers the static registerWebView method
        val registerMethod: Method? = MobileAds::class.java.methods.firstOrNull { method ->
            method.name == "registerWebView" && Modifier.isStatic(method.modifiers)
        }
        if (registerMethod != null) {
            XLogUtils.i("SupportAdvertiseWeb", "register webView to MobileAds")
            // Third-party cookies are enabled only for a WebView that is registered with
            // MobileAds.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            registerMethod.invoke(null, webView)
        }
        webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_black_222))
        webView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        removeViewParent(webView)
        // Index 0 keeps the WebView beneath the progress bar and the handle.
        binding?.root?.addView(webView, 0)
        if (!url.isNullOrBlank()) {
            webView.loadUrl(url)
        }
        // The key is the port-substituted url, which is the same form initData compares against.
        // With no url the key is null.
        DataController.webViewCache[url] = webView
        currentWeb = webView
    }

    /**
     * Used after rotation. It slides the handle from its hidden spot to fully visible on the
     * onRight edge, using the new width. Example: width 2200, handle 150 on the right → 2155 to
     * 2050.
     */
    private fun relocationDragView() {
        dragView?.let {
            val startX = if (onRight) {
                screenSizeParams.first() * 1f - it.width * 0.3f
            } else {
                0f - it.width * 0.77f
            }
            val endX = if (onRight) {
                screenSizeParams.first() - it.width.toFloat()
            } else {
                0.0f
            }
            assistantViewHidden = false
            GeneralAnimatorHelper.xCoordinateAnimator(it, startX, endX)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The pending show is cancelled so it can't animate using stale sizes while the new ones
        // are measured.
        handler.removeCallbacks(autoShowRunnable)
        orientation = newConfig.orientation
        initScreenSizeParams(true)
    }

    override fun onDestroyView() {
        // Clearing with null drops every callback, so no auto-show runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
        sendEventToMainProcess("lifeCycleEvent", "OnDestroy")
        unRegisterNetworkCallback()
        super.onDestroyView()
    }

    private fun releaseWebView(webView: WebView?) {
        if (webView != null) {
            // Loads an empty page and clears history before the view is removed and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            binding?.root?.removeView(webView)
            webView.destroy()
        }
    }

    private fun unRegisterNetworkCallback() {
        // Unregisters only after a successful register flag. Both references are then nulled so a
        // later register starts over.
        if (hadRegisterNetworkCallback) {
            hadRegisterNetworkCallback = false
            networkCallback?.let {
                connectivityManager?.unregisterNetworkCallback(it)
            }
        }
        connectivityManager = null
        networkCallback = null
    }

    private fun registerNetWorkCallback() {
        if (!hadRegisterNetworkCallback) {
            hadRegisterNetworkCallback = true
            connectivityManager = connectivityManager
                ?: MinigameCenterSdk.applicationContext?.getSystemService(ConnectivityManager::class.java)
            connectivityManager?.let {
                if (networkCallback == null) {
                    networkCallback = NetworkCallbackListener()
                }
                networkCallback?.let { callback ->
                    val builder = NetworkRequest.Builder()
                    // From API 30 the request is limited to Wi-Fi or cellular transport. Earlier
                    // levels use the builder's default request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    }
                    it.registerNetworkCallback(builder.build(), callback)
                }
            }
        }
    }

    /**
     * Callbacks arrive off the main thread, so the reload is posted to the WebView.
     */
    inner class NetworkCallbackListener : ConnectivityManager.NetworkCallback() {
        private fun reloadWebPage(view: WebView, url: String) {
            view.loadUrl(url)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Reloads only after a recorded main-frame failure and once the network is validated.
            // The flag is cleared first, and getAndSet lets only one reload start until progress
            // or an error clears reloading.
            if (DataController.webpageLoadFailureBefore && checkNetworkConnected()) {
                DataController.webpageLoadFailureBefore = false
                if (!reloading.getAndSet(true)) {
                    playUrl.let {
                        if (it.isNotBlank()) {
                            var websiteUrl = it
                            if (websiteUrl.contains("localPortPlaceholder")) {
                                websiteUrl = websiteUrl.replace("localPortPlaceholder", DataController.localServerPort.toString())
                            }
                            currentWeb?.apply {
                                post {
                                    reloadWebPage(this, websiteUrl)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the active network has both INTERNET and VALIDATED. A missing
     * manager, network or capabilities yields false. The manager is fetched on first use.
     */
    private fun checkNetworkConnected(): Boolean {
        connectivityManager = connectivityManager ?: MinigameCenterSdk.applicationContext?.getSystemService(ConnectivityManager::class.java)
        val network: Network = connectivityManager?.activeNetwork ?: return false
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        return capabilities?.let {
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
    }

    /**
     * A null view or one without a parent is left as is. Errors from removal are only printed.
     */
    private fun removeViewParent(view: View?) {
        try {
            (view?.parent as? ViewGroup)?.removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendEventToMainProcess(
        eventType: String,
        eventName: String = "",
        h5AdClickParams: Array<String>? = null,
        domainWhitelist: String? = null
    ) {
        // Does nothing once the fragment is detached from its activity. setPackage keeps the
        // broadcast inside this app's package.
        activity?.let {
            val intent = Intent("com.ixvotro.center.SUBPROCESS_EVENT")
            intent.setPackage(requireContext().packageName)
            intent.putExtra("processEventType", eventType)
            intent.putExtra("processEventName", eventName)
            // Optional extras are added only when non-null, so receivers must treat them as absent
            // by default.
            domainWhitelist?.let {
                intent.putExtra("domainWhitelist", it)
            }
            h5AdClickParams?.let { params ->
                intent.putExtra("h5AdClickParams", params)
            }
            it.sendBroadcast(intent)
        }
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutGamePageFragmentBinding {
        return LayoutGamePageFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): GamePageViewModel {
        val viewModelFactory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        // Scoped to this fragment, so the whitelist held by the view model lives as long as the
        // fragment.
        return ViewModelProvider(this, viewModelFactory).get(GamePageViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        sendEventToMainProcess("lifeCycleEvent", "OnPause")
    }

    override fun onResume() {
        super.onResume()
        sendEventToMainProcess("lifeCycleEvent", "OnResume")
    }

    inner class GamePageWebChromeClient : WebChromeClient() {
        private fun setProgressValue(progressBar: ContentLoadingProgressBar, newProgress: Int) {
            progressBar.progress = newProgress
        }

        private fun hideProgressBar(progressBar: ContentLoadingProgressBar) {
            progressBar.visibility = View.GONE
        }

        /**
         * Skipped while minimized. Progress updates are posted to the bar. At 100 or more,
         * reloading is cleared and a visible bar hides 500 ms later.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (DataController.webViewInCacheMode) {
                return
            }
            binding?.pbWebLoadProgress?.let { pb ->
                pb.post {
                    setProgressValue(pb, newProgress)
                }
                if (newProgress >= 100) {
                    reloading.set(false)
                    if (pb.visibility == View.VISIBLE) {
                        pb.postDelayed({
                            hideProgressBar(pb)
                        }, 500)
                    }
                }
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Console output is logged only while the page is shown in this fragment.
            if (!DataController.webViewInCacheMode) {
                consoleMessage?.let {
                    XLogUtils.d("h5page", "Website Console message:${it.message()}")
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    inner class GamePageWebViewClient : WebViewClient() {
        private fun showProgressBar(progressBar: ContentLoadingProgressBar) {
            progressBar.visibility = View.VISIBLE
        }

        /**
         * Each main page start shows the bar again, so onProgressChanged can hide it after
         * completion.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (DataController.webViewInCacheMode) {
                return
            }
            XLogUtils.i("h5page", "Website start load page url:$url")
            binding?.pbWebLoadProgress?.let { pb ->
                pb.post {
                    showProgressBar(pb)
                }
            }
        }

        /**
         * A url containing any whitelist entry loads in place. A match anywhere in the string
         * counts. Other urls are opened outside the game, at most once per debounce window, and
         * true blocks in-page navigation. A null or blank url falls back to the default.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (DataController.webViewInCacheMode) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            val webUrl = request?.url?.toString()
            XLogUtils.i("h5page", "Website should override url loading url:$webUrl")
            return if (!webUrl.isNullOrBlank()) {
                if (viewModel?.domainWhitelist?.firstOrNull { whiteDomain ->
                        webUrl.contains(whiteDomain)
                    } != null) {
                    false
                } else {
                    DebounceUtil.debounceCheck(canonicalName, "OpenAdAnchorPage") {
                        // An ad click is reported only while trackEvent has recorded an ad type
                        // that started showing.
                        if (currentShowAdvertiseType.isNotEmpty()) {
                            sendEventToMainProcess("h5Track", "h5_ad_click", arrayOf("game_id|$appId", "h5_ad_type|$currentShowAdvertiseType"))
                        }
                        view?.context?.let { context ->
                            CustomTabHelper.openUrl(context, webUrl) {
                                val intent = Intent("openUrlEvent")
                                intent.component = ComponentName(context, WebContainerActivity::class.java)
                                intent.putExtra("fragment", NormalWebFragment::class.java.canonicalName ?: "NormalWebFragment")
                                val bundle = Bundle()
                                bundle.putString("webUrl", webUrl)
                                intent.putExtra("bundle", bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                    true
                }
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Subresource errors are ignored. A null request passes this check and counts as a
            // main-frame failure.
            if (request?.isForMainFrame == false) return
            // Marks a failure for the network callback and initData to act on. Clearing reloading
            // allows another reload attempt.
            DataController.webpageLoadFailureBefore = true
            reloading.set(false)
        }
    }
}
