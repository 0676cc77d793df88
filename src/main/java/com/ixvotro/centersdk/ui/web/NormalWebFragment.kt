/*
 * Hosts one WebView that is built in code, shows the page passed as the "webUrl" argument, and
 * handles back navigation through its history. initData configures the settings and both clients,
 * registers the view with MobileAds through reflection when possible, adds it to flWebContainer
 * and loads the URL. The two clients drive pbWebLoadProgress: it is shown when a page starts,
 * updated as progress changes, and hidden 500 ms after it reaches 100. currentWeb is shared by
 * back handling and teardown, and onDestroyView releases it.
 */
package com.ixvotro.centersdk.ui.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.MobileAds
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.databinding.LayoutNormalWebFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.utils.XLogUtils
import java.lang.reflect.Modifier

class NormalWebFragment : AppBaseFragment<LayoutNormalWebFragmentBinding, AppBaseViewModel>() {
    /**
     * 当前页面WebView
     */
    private var currentWeb: WebView? = null

    private val webChromeClient = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // binding is nullable, so progress callbacks that arrive without a bound view change
            // nothing.
            binding?.let {
                it.pbWebLoadProgress?.let { progressBar ->
                    progressBar.post { progressBar.progress = newProgress }
                    // Hiding waits 500 ms, so the full bar stays visible briefly before it
                    // disappears.
                    if (newProgress >= 100 && progressBar.isVisible) {
                        progressBar.postDelayed({ progressBar.isVisible = false }, 500)
                    }
                }
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.apply {
                XLogUtils.d("h5page", "Website Console message:${message()}")
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            XLogUtils.i("h5page", "Normal website start load page url:$url")
            binding?.let {
                it.pbWebLoadProgress?.let { progressBar ->
                    progressBar.post { progressBar.isVisible = true }
                }
            }
        }

        @Suppress("Deprecation")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            XLogUtils.i("h5page", "Normal website should override url loading url:${request?.url.toString()}")
            // Returning the default result lets the WebView load every URL itself; this override
            // only logs it.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebViewSetting(webView: WebView) {
        // Must run before loadUrl so the first load already uses these settings and clients.
        val webSettings = webView.settings
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.javaScriptEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient
        // This static call applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(MinigameCenterSdk.debug)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun releaseWebView() {
        currentWeb?.apply {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            binding?.flWebContainer?.removeView(this)
            destroy()
        }
        currentWeb = null
    }

    @Suppress("SameParameterValue")
    private fun removeViewParent(v: View) {
        try {
            val vg = v.parent as? ViewGroup
            vg?.removeView(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleBackPress() {
        // With no WebView or no history the activity closes; otherwise one page back is loaded.
        // The title back arrow uses this same path.
        if (currentWeb == null || currentWeb?.canGoBack() == false) {
            finishActivity()
        } else {
            if (currentWeb?.canGoBack() == true) {
                currentWeb?.goBack()
            }
        }
    }

    override fun initData() {
        super.initData()
        // A missing argument becomes an empty string, which the check below skips, leaving an
        // empty dark container.
        val url = arguments?.getString("webUrl") ?: ""
        binding?.apply {
            //初始化标题
            includeTitle.ivClose.isGone = true
            includeTitle.tvTitle.isGone = true
            includeTitle.ivBack.apply {
                isVisible = true
                //重置为顶部布局 并且添加margin top 避免状态栏遮挡
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = getStatusBarHeight()
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
            includeTitle.ivBack.setOnClickListener { handleBackPress() }

            val webView = WebView(requireContext()).apply {
                initWebViewSetting(this)
            }
            // Register the WebView with MobileAds when the SDK provides a static registerWebView
            val registerWebViewMethod = MobileAds::class.java.methods.find { method ->
                method.name == "registerWebView" && Modifier.isStatic(method.modifiers)
            }
            // The method is looked up at runtime, so when the ads library has no static
            // registerWebView this step is skipped. When it exists, third-party cookies are
            // enabled for this view first, and the call uses a null receiver because the method is
            // static.
            if (registerWebViewMethod != null) {
                XLogUtils.i("SupportAdvertiseWeb", "register webView to MobileAds")
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                registerWebViewMethod.invoke(null, webView)
            }
            webView.apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_black_222))
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                removeViewParent(this)
                flWebContainer.addView(this)
                // Only non-blank URLs load; for example "  " passes isNotEmpty but fails the blank
                // check.
                if (url.isNotEmpty() && !url.isBlank()) {
                    this.loadUrl(url)
                }
            }
            // Assigned only after the view is attached, so back handling and release see a fully
            // set up WebView.
            currentWeb = webView
        }
    }

    override fun onDestroyView() {
        // Runs before super so the WebView is removed and destroyed while the binding's container
        // is still in place.
        releaseWebView()
        super.onDestroyView()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutNormalWebFragmentBinding {
        return LayoutNormalWebFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): AppBaseViewModel {
        // The factory wraps a repository over the API service from AppService, and the ViewModel
        // is scoped to this fragment.
        val factory: ViewModelProvider.Factory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory)[AppBaseViewModel::class.java]
    }

}
