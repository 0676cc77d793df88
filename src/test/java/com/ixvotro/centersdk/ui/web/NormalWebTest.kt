/*
 * Builds WebContainerActivity directly from an intent that names NormalWebFragment and carries
 * webUrl in its bundle, with no app start and no test server. The test plays the WebView engine's
 * part through ShadowWebView: it calls the page's WebViewClient and WebChromeClient callbacks
 * itself, idles the main looper, and pushes history entries. It then checks the progress bar and
 * the back handling.
 */
package com.ixvotro.centersdk.ui.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.WebContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The in-app web page: loads its webUrl with a progress bar; back goes back in the page, then closes. */
@RunWith(RobolectricTestRunner::class)
class NormalWebTest {
    @Test
    fun thePageLoadsWithItsProgressBarAndBackGoesBackThenCloses() {
        val url = "https://mobile3.arcade.example/help"
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebContainerActivity::class.java)
            .putExtra("fragment", NormalWebFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("webUrl" to url))
        val activity = Robolectric.buildActivity(WebContainerActivity::class.java, intent).setup().get()
        // The WebView is added at run time as the first child of fl_web_container.
        val webView = activity.findViewById<FrameLayout>(R.id.fl_web_container)!!.getChildAt(0) as WebView
        val web = shadowOf(webView)
        // The page loads the webUrl from the bundle as given.
        assertEquals(url, web.lastLoadedUrl)

        // What the WebView engine reports while the page loads.
        val bar = activity.findViewById<ProgressBar>(R.id.pb_web_load_progress)!!
        val looper = shadowOf(Looper.getMainLooper())
        // The page start and 40% progress are fed in, then the looper is idled so posted UI work
        // runs. The bar must then be visible at 40.
        web.webViewClient.onPageStarted(webView, url, null)
        web.webChromeClient!!.onProgressChanged(webView, 40)
        looper.idle()
        assertTrue(bar.visibility == View.VISIBLE && bar.progress == 40)
        web.webChromeClient!!.onProgressChanged(webView, 100)
        // At 100, the bar must be GONE once 600 ms of looper time has passed, so any delayed hide
        // also runs.
        looper.idleFor(Duration.ofMillis(600))
        assertEquals(View.GONE, bar.visibility)

        // A link inside the page, then back twice: back to the first page, then the page closes.
        web.pushEntryToHistory(url)
        // Two history entries allow one step back, from the faq page to the first page.
        web.pushEntryToHistory("https://mobile3.arcade.example/help/faq")
        activity.onBackPressedDispatcher.onBackPressed()
        // System back calls goBack once, returns to the first URL and leaves the activity open.
        assertEquals(1, web.goBackInvocations)
        assertEquals(url, webView.url)
        assertFalse(activity.isFinishing)
        // The toolbar's back icon then finishes the activity.
        activity.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
