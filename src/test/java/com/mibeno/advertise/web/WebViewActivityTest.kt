package com.mibeno.advertise.web

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.mibeno.advertise.R
import com.mibeno.advertise.SupportAdvertiseSdk
import com.tallanex.minicloudsdk.MiniGameSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/**
 * A game opens the H5 game container with MiniGameSdk.openWebView: the page loads with the
 * AdInteractive and OpenAppInterface bridges; the bridge's ad and pay calls reach the SDK and their
 * results are called back into the page; other apps' schemes leave the page.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WebViewActivityTest : StandInTest() {
    private fun call(bridge: Any, name: String, vararg args: Any?): Any? =
        bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }.invoke(bridge, *args)

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun openWebViewLoadsTheGameWithItsBridgesAndCallsResultsBackIntoThePage() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.await { SupportAdvertiseSdk.getAdvertiseConfig() != null }
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        MiniGameSdk.openWebView("https://mobile3.arcade.example/games/word-link/index.html")
        val intent = shadowOf(game).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.web_view)!!
        assertEquals("https://mobile3.arcade.example/games/word-link/index.html", shadowOf(web).lastLoadedUrl)
        // With the bridges on the page, a file page reads no other files and an https page takes no insecure scripts.
        assertFalse(web.settings.allowFileAccessFromFileURLs || web.settings.allowUniversalAccessFromFileURLs)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.settings.mixedContentMode)

        // No interstitial is loaded: the page hears at once that it can't be shown.
        val ads = shadowOf(web).getJavascriptInterface("AdInteractive")!!
        assertEquals(false, call(ads, "isInterstitialAdReady"))
        call(ads, "showInterstitialAd")
        AppHost.await { shadowOf(web).lastLoadedUrl == "javascript:onShowAdsResult(false,false,\"ads not ready\")" }
        // A pay request goes through MiniGameSdk to the pay module under the order id "h5<id>";
        // its failure comes back to the page with the page's own order id, and a toast.
        call(ads, "pay", "coins_100", "7")
        AppHost.await { shadowOf(web).lastLoadedUrl?.startsWith("javascript:onPayResult(false,\"7\",null,") == true }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed"))

        // OpenAppInterface launches an installed app.
        val other = ComponentName("com.example.other", "com.example.other.Main")
        shadowOf(application.packageManager).addActivityIfNotPresent(other)
        shadowOf(application.packageManager).addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        call(shadowOf(web).getJavascriptInterface("OpenAppInterface")!!, "openApp", "com.example.other")
        assertEquals("com.example.other", shadowOf(activity).nextStartedActivity.`package`)

        // Links to other apps leave the page: intent:, supportjump: and market: (which closes it).
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")))
        val byIntent = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.scanner", byIntent.`package`)
        assertTrue(byIntent.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertTrue(client.shouldOverrideUrlLoading(web, request("supportjump://open/level")))
        assertEquals(Uri.parse("supportjump://open/level"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(client.shouldOverrideUrlLoading(web, request("market://details?id=com.example.other")))
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }
}
