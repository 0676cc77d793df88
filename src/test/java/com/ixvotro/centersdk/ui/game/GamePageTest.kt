/*
 * Covers playing the bundled bubble-pop game. playNow unpacks the asset zip through
 * LocalGameController, opens the info page, answers the process handshake, taps Play Now, and
 * returns the info activity with the GameContainerActivity intent it started. Each test builds the
 * game activity from that intent. The tests then check the intent's bundle, the WebView's settings
 * and its loaded URL (fetched over real HTTP), the JavaScript bridge's broadcasts, back handling,
 * minimising into DataController's WebView cache, whitelist-based URL overriding, and the drag
 * bubble. DataController and DataStore values outlive a single test in the shared process, which
 * is why debounce and whitelist state are reset or seeded explicitly.
 */
package com.ixvotro.centersdk.ui.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.base.GameContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.download.LocalGameController
import com.ixvotro.centersdk.ui.process.ProcessOpenActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.DragEventBuilder
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import java.time.Duration

/**
 * Play Now on bubble-pop's info page (its zip bundled, the device without a validated network)
 * opens the game page on the local server's URL; the game page plays it and minimises back.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GamePageTest : StandInTest() {
    /**
     * A getter, so the application context is looked up on each use.
     */
    private val application get() = ApplicationProvider.getApplicationContext<GameCenterApplication>()

    private fun signIn(): String {
        // Waits for the game data to load first, so the sign-in doesn't race the start-up
        // requests.
        AppHost.await { DataController.gamesDataSet.value == true }
        return AppHost.signIn("google-9", "Bo").uid
    }

    /** bubble-pop's info page, its zip unpacked as the start does; Play Now tapped; the intent it starts. */
    private fun playNow(): Pair<AppBaseContainerActivity, Intent> {
        AppHost.installProviders(application)
        // Unpacks the bundled zip the way the app start does. The local server URL for bubble-pop
        // only exists once that has finished.
        LocalGameController.handleAssetsGameZip()
        // Play Now is tapped only after the game has a local server URL, because the intent it
        // starts carries that URL.
        AppHost.await { LocalGameController.getGameLocalServerUrl("bubble-pop") != null }
        val intent = Intent(application, AppBaseContainerActivity::class.java)
            .putExtra("fragment", GameInfoFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("appId" to "bubble-pop", "gameEntrances" to "home"))
        val info = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
        var process: ShadowActivity.IntentForResult? = null
        AppHost.await {
            process = shadowOf(info).nextStartedActivityForResult
            process?.intent?.component?.className == ProcessOpenActivity::class.java.name
        }
        shadowOf(info).receiveResult(process!!.intent, Activity.RESULT_OK, Intent().putExtra("processInit", true))
        AppHost.await { info.findViewById<TextView>(R.id.tv_game_name)!!.text.isNotEmpty() }
        // The test before left its info page undestroyed, its last tap still in the debounce.
        DebounceUtil.releaseData(GameInfoFragment::class.java.canonicalName!!)
        info.findViewById<View>(R.id.btn_play_now)!!.performClick()
        var started: Intent? = null
        // Polls and drops other starts until the GameContainerActivity start appears. The !! below
        // relies on that match.
        AppHost.await {
            started = shadowOf(info).nextStartedActivity
            started?.component?.className == GameContainerActivity::class.java.name
        }
        return info to started!!
    }

    /**
     * Depth-first search: the view itself is checked before its children, and children in index
     * order. It returns the first WebView found, or null if there is none.
     */
    private fun findWebView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    @Test
    fun playNowOpensTheGamePageOnTheLocalUrlWithTheReferrerAndReportsThePlay() {
        val uid = signIn()
        val (_, started) = playNow()
        assertEquals(GamePageFragment::class.java.canonicalName, started.getStringExtra("fragment"))
        val bundle = started.getBundleExtra("bundle")!!
        assertEquals("bubble-pop", bundle.getString("appId"))
        // The URL holds the literal localPortPlaceholder instead of a port number. The game page
        // swaps in DataController.localServerPort, as the next test's loaded URL shows.
        // utm_campaign=home comes from gameEntrances; utm_source and utm_medium are empty.
        assertEquals(
            "http://localhost:localPortPlaceholder/storage/bubble-pop/index.html?utm_source=&utm_medium=&utm_campaign=home",
            bundle.getString("webUrl")
        )
        // Only the key's presence is checked here. Its value depends on what DataStore holds,
        // which the whitelist test covers.
        assertTrue(bundle.containsKey("domainWhitelist"))
        // The game page tells the info page it is played; the info page reports it to the server.
        Robolectric.buildActivity(GameContainerActivity::class.java, started).setup()
        AppHost.await { server!!.requests.count { it == "POST /v2/api/users/$uid/games/g1001/operate" } == 1 }
    }

    @Test
    fun theGamePagePlaysTheZipFromTheLocalServerAndTheBubbleMinimisesToTheInfoPage() {
        val (info, started) = playNow()
        val game = Robolectric.buildActivity(GameContainerActivity::class.java, started).setup()
        // The port stays 0 until the local server is running, so the loaded URL can only be
        // compared after this.
        AppHost.await { DataController.localServerPort != 0 }
        val web = findWebView(game.get().findViewById(android.R.id.content)!!)!!
        // The game's bridge is on the page, so an https game takes no insecure scripts.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.settings.mixedContentMode)
        val loaded = shadowOf(web).lastLoadedUrl
        assertEquals(
            "http://localhost:${DataController.localServerPort}/storage/bubble-pop/index.html?utm_source=&utm_medium=&utm_campaign=home",
            loaded
        )
        // Fetches the loaded URL over a real HTTP connection, to show the server serves the
        // unpacked zip's index.html. The page text is the failure message.
        val page = (URL(loaded).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
        assertTrue(page, page.contains("<h1>Bubble Pop offline</h1>"))

        // The page's bridge: gameLoaded and trackEvent reach the info page as SUBPROCESS_EVENT.
        val bridge = shadowOf(web).getJavascriptInterface("AdInteractive") as H5InteractiveInterface
        bridge.gameLoaded()
        bridge.trackEvent("level_up")
        val events = shadowOf(application).broadcastIntents.filter { it.action == "com.ixvotro.center.SUBPROCESS_EVENT" }
        // gameLoaded produces a GameShow event whose h5AdClickParams is the single entry
        // game_id|bubble-pop.
        assertTrue(events.any { it.getStringExtra("processEventName") == "GameShow" &&
            it.getStringArrayExtra("h5AdClickParams")!!.contentEquals(arrayOf("game_id|bubble-pop")) })
        // trackEvent marks the event as h5Track and prefixes the name with h5_, so level_up
        // arrives as h5_level_up.
        assertTrue(events.any { it.getStringExtra("processEventType") == "h5Track" && it.getStringExtra("processEventName") == "h5_level_up" })

        // Back goes back in the page while it has history.
        shadowOf(web).setCanGoBack(true)
        // With history present, back calls goBack exactly once and leaves the activity running.
        game.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(game.get().isFinishing)
        // A tap on the assistant bubble minimises: the game page closes, its WebView kept for the next open.
        game.get().findViewById<View>(R.id.ctl_drag_center_view)!!.performClick()
        assertTrue(game.get().isFinishing)
        // Minimising turns on cache mode and stores the same WebView instance as the cache's only
        // value.
        assertTrue(DataController.webViewInCacheMode)
        assertEquals(web, DataController.webViewCache.values.single())
        assertFalse(info.isFinishing)

        // A second Play Now (after its one-second debounce) shows the cached WebView again, not a new one.
        Thread.sleep(1100)
        info.findViewById<View>(R.id.btn_play_now)!!.performClick()
        var again: Intent? = null
        AppHost.await { again = shadowOf(info).nextStartedActivity; again?.component?.className == GameContainerActivity::class.java.name }
        val second = Robolectric.buildActivity(GameContainerActivity::class.java, again).setup().get()
        // Identity check (===): the second game page shows the very WebView object that was
        // cached. Reusing it turns cache mode off again.
        assertTrue(web === findWebView(second.findViewById(android.R.id.content)!!))
        assertFalse(DataController.webViewInCacheMode)
    }

    @Test
    fun theServersWhitelistReachesTheInfoPageAndOnlyLinksOutsideItLeaveTheGame() {
        // An earlier run stored another whitelist; the game page gets it and then the server's.
        runBlocking { DataStorePreferencesHelper.getInstance().saveStringValue(application, "domainWhitelist", """["minigame.vip"]""") }
        val (_, started) = playNow()
        assertEquals("""["minigame.vip"]""", started.getBundleExtra("bundle")!!.getString("domainWhitelist"))
        val game = Robolectric.buildActivity(GameContainerActivity::class.java, started).setup().get()
        val serverList = """["mobile3.arcade.example","res.arcade.example","localhost"]"""
        // The server's list replaces the stored one after the game page opens, so the test polls
        // DataStore until it matches.
        AppHost.await { runBlocking { DataStorePreferencesHelper.getInstance().getStringValue(application, "domainWhitelist") } == serverList }
        // The save is announced as a saveDomainWhitelist broadcast, which is how the game page
        // hands it over to be stored.
        assertTrue(shadowOf(application).broadcastIntents.any { it.getStringExtra("processEventType") == "saveDomainWhitelist" })

        val web = findWebView(game.findViewById(android.R.id.content)!!)!!
        // Calls the page's WebViewClient directly with a main-frame GET request made with a
        // gesture. A true result means the client took the URL away from the WebView.
        fun open(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // res.arcade.example is in the server's list, so the WebView loads it itself and the
        // result is false.
        assertFalse(open("https://res.arcade.example/games/next.html"))
        // A host outside the list returns true and leaves the game through an ACTION_VIEW intent
        // carrying the same URL.
        assertTrue(open("https://shop.elsewhere.example/offer"))
        val out = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("https://shop.elsewhere.example/offer", out.dataString)
    }

    @Test
    fun theBubbleDragsAfterALongPressAndTucksAwayWhileThePlayerTouchesTheGame() {
        val (_, started) = playNow()
        val game = Robolectric.buildActivity(GameContainerActivity::class.java, started).setup().get()
        val bubble = game.findViewById<View>(R.id.ctl_drag_center_view)!!
        val root = bubble.parent as ViewGroup
        val looper = shadowOf(Looper.getMainLooper())
        // Idles the main looper so the bubble's posted layout and positioning are done before any
        // coordinates are read.
        looper.idle()
        // Drag events go to the bubble's parent, the view that handles drops.
        fun drag(action: Int, x: Float = 0f, y: Float = 0f) =
            root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build())
        // Long-press starts the drag; dropped at the left edge, 100 px down, it docks there.
        assertTrue(bubble.performLongClick())
        drag(DragEvent.ACTION_DRAG_STARTED)
        // The bubble hides while the drag is under way.
        assertEquals(View.INVISIBLE, bubble.visibility)
        drag(DragEvent.ACTION_DROP, 20f, 100f)
        drag(DragEvent.ACTION_DRAG_ENDED)
        looper.idle()
        assertEquals(View.VISIBLE, bubble.visibility)
        // Dropped at (20, 100): x = 20 is near the left edge, so it docks at x = 0. Its y becomes
        // 100 minus its height, so its bottom edge sits at the drop point.
        assertEquals(100f - bubble.height, bubble.y)
        assertEquals(0f, bubble.x)

        // A touch on the game tucks it behind the edge; four seconds after the touch lifts it comes back.
        val now = SystemClock.uptimeMillis()
        // The touch lands in the middle of the root, on the game, away from the docked bubble.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.width / 2f, root.height / 2f, 0))
        looper.idleFor(Duration.ofMillis(500))
        // Tucked means x = -0.77 × width, so 77% of the bubble is past the left edge. The 0.5 px
        // tolerance allows for float rounding.
        assertEquals(-bubble.width * 0.77f, bubble.x, 0.5f)
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, root.width / 2f, root.height / 2f, 0))
        // Traced: 3900 ms after the lift it is still tucked, and by 4400 ms it is back at 0, so it
        // returns about four seconds after the touch lifts.
        looper.idleFor(Duration.ofMillis(3900))
        assertEquals(-bubble.width * 0.77f, bubble.x, 0.5f)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(0f, bubble.x, 0.5f)
    }
}
