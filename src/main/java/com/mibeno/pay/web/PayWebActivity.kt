/*
 * Shows a full-screen WebView that loads the URL from the "link" intent extra and reports back
 * through setResult. onCreate inflates the layout, hides the system bars and wires back handling,
 * then configures the WebView through initWebViewSetting before loading. Every exit goes through
 * finishPayWebActivity: the back icon, system back with no history, or a page start whose URL
 * contains "supportpay". That method chooses RESULT_OK or RESULT_CANCELED from the WebView's
 * current URL. The shared progressBar is shown by the page client and hidden by the chrome client
 * once loading completes.
 */
package com.mibeno.pay.web

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.mibeno.common.utils.LogUtils
import com.mibeno.pay.R

class PayWebActivity : AppCompatActivity() {

    private var rootView: ConstraintLayout? = null
    private var webView: WebView? = null
    internal var progressBar: ContentLoadingProgressBar? = null

    /**
     * Defaults to RESULT_CANCELED, so a null WebView or null current URL returns cancelled. The
     * checks are plain substring matches, e.g. any URL containing "supportpay" counts as success
     * whatever else it holds.
     */
    internal fun finishPayWebActivity() {
        var result = Activity.RESULT_CANCELED
        webView?.let { webView ->
            webView.url?.let { currentUrl ->
                LogUtils.i("SupportPay", "PayWebActivity finishPayWebActivity currentUrl:$currentUrl")

                // Success here requires all four substrings somewhere in the URL, in any order.
                if (currentUrl.contains("xsolla") && currentUrl.contains("paystation") && currentUrl.contains("mobile") &&
                    currentUrl.contains("status")) {
                    result = Activity.RESULT_OK
                } else if (currentUrl.contains("supportpay")){
                    result = Activity.RESULT_OK
                }
            }
        }
        setResult(result)
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSetting(webView: WebView?) {
        webView?.let {
            webView.settings.apply {
                cacheMode = WebSettings.LOAD_DEFAULT //缓存设置//开启Dom storage API功能
                domStorageEnabled = true

                allowContentAccess = true
                allowFileAccess = true
                useWideViewPort = true
                loadWithOverviewMode = true

                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                javaScriptEnabled = true
                //设置允许JS弹窗
                javaScriptCanOpenWindowsAutomatically = true
            }

            webView.webChromeClient = object: WebChromeClient(){
                // Sends page console output to the error log; returning the super value keeps
                // default handling unchanged.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    val message = consoleMessage.message()
                    LogUtils.e("WebViewConsole", message)
                    return super.onConsoleMessage(consoleMessage)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    LogUtils.i("SupportPay","web load progress:$newProgress")
                    progressBar?.let { progressBar ->
                        progressBar.post {
                            progressBar.progress = newProgress
                        }
                        // At 100 the bar is hidden 500 ms later, and only if it is visible at that
                        // moment.
                        if (newProgress >= 100) {
                            if (progressBar.visibility == View.VISIBLE) {
                                progressBar.postDelayed(Runnable {
                                    progressBar.visibility = View.GONE
                                }, 500)
                            }
                        }
                    }
                }

            }
            webView.webViewClient = object: WebViewClient() {

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.i("SupportPay", "PayWebActivity onPageStarted url:$url")
                    progressBar?.let { progressBar ->
                        progressBar.post {
                            progressBar.visibility = View.VISIBLE
                        }
                    }

                    // Starting to load any URL containing "supportpay" closes the activity at page
                    // start, without waiting for the page to finish.
                    if (url.contains("supportpay")){
                        finishPayWebActivity()
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 请求沉浸式全屏
        rootView = layoutInflater.inflate(R.layout.layout_pay_web_activity,null) as? ConstraintLayout
        rootView?.let { setContentView(it) }
        // Hide the system bars.
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        // The enabled callback makes system back walk WebView history first and close the activity
        // only when there is nothing to go back to.
        onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val webView = webView
                if (webView != null && webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finishPayWebActivity()
                }
            }
        })

        progressBar = findViewById(R.id.pb_web_load_progress)
        // The on-screen back icon closes at once and skips WebView history, unlike system back.
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finishPayWebActivity()
        }
        webView = findViewById(R.id.web_view)
        webView?.let { initWebViewSetting(webView) }

        // A missing intent or extra leaves the link empty, so onCreate returns before loading and
        // the WebView stays blank.
        var link = ""
        intent?.let { intent ->
            link = intent.getStringExtra("link") ?: ""
        }

        if (TextUtils.isEmpty(link)) {
            return
        }

        LogUtils.i("SupportPay","SupportPay pay url:$link")
        webView?.loadUrl(link)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let { webView ->
            webView.loadDataWithBaseURL(null,"", "text/html", "utf-8", null)
            webView.clearHistory()
            rootView?.removeView(webView)
            webView.destroy()
        }
        webView = null
    }

    override fun onPause() {
        super.onPause()
        // Passes the activity's pause and resume on to the WebView so its page processing follows
        // the activity lifecycle.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }


}
