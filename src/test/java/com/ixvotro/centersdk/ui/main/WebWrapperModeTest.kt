/*
 * Checks MainActivity's web mode. CONFIG is served before the class and also saved to inner space,
 * and init is called again so DataController takes launch_via_web; MainActivity is then started.
 * The test expects a WebView on launch_url with an AdInteractive JavaScript interface as the
 * container's first child, and the home and play tabs gone. Its client must keep whitelisted hosts
 * in the WebView and open other URLs through ACTION_VIEW. request builds a minimal
 * WebResourceRequest for shouldOverrideUrlLoading.
 */
package com.ixvotro.centersdk.ui.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.mibeno.common.utils.InnerFileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * With launch_via_web in the centre config, the launcher hides its tabs and shows launch_url in a
 * full-screen WebView that keeps whitelisted hosts and sends other links out.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WebWrapperModeTest : StandInTest() {
    companion object {
        /**
         * The same JSON is both served and saved, so the fetched copy and the stored copy both
         * turn web mode on.
         */
        private const val CONFIG = """{"launch_setting":{"launch_via_web":true,"launch_url":"https://mobile3.arcade.example/"}}"""
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            server!!.putDocument("minigame_center_config.json", CONFIG)
        }
    }

    /**
     * Only the URL varies; every other value describes a GET main-frame navigation from a user
     * gesture that is not a redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun launchViaWebShowsTheLaunchUrlInAWhitelistedWebView() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // The start already read the stored config; the next start reads the one stored now.
        AppHost.await { DataController.gamesDataSet.value == true }
        InnerFileUtils.saveFileToInnerSpace(application, "minigame_center_config.json", CONFIG)
        MinigameCenterSdk.init(application)
        AppHost.await { DataController.launchViaWeb }

        // The providers are installed after init, so MainActivity starts with launchViaWeb already
        // true.
        AppHost.installProviders(application)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The WebView is added at runtime as the container's first child, so it is awaited before
        // the cast below.
        AppHost.await { activity.findViewById<FrameLayout>(R.id.fl_main_container)!!.getChildAt(0) is WebView }
        val webView = activity.findViewById<FrameLayout>(R.id.fl_main_container)!!.getChildAt(0) as WebView
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_tab_home)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_tab_play)!!.visibility)
        assertEquals("https://mobile3.arcade.example/", shadowOf(webView).lastLoadedUrl)
        // A non-null result shows that a JavaScript interface was added under this name.
        assertNotNull(shadowOf(webView).getJavascriptInterface("AdInteractive"))

        // The whitelist (the stand-in's domain_whitelist.json) keeps its hosts in the WebView.
        AppHost.await { activity.viewModel?.domainWhitelist?.contains("res.arcade.example") == true }
        val client = shadowOf(webView).webViewClient
        // A page whose path has a "/play" segment before its game segment starts without a crash.
        client.onPageStarted(webView, "https://mobile3.arcade.example/playlists/game/g1001/play", null)
        // false means the WebView loads the URL itself; the host here is a subdomain of the
        // whitelisted res.arcade.example.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://img.res.arcade.example/game/g1/play")))
        // Started activities are drained, so the next one read comes from the override below.
        while (shadowOf(activity).nextStartedActivity != null) continue
        // true means the client handled the URL itself, here by starting an activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://ads.elsewhere.example/offer")))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ads.elsewhere.example/offer", opened.dataString)
    }
}
