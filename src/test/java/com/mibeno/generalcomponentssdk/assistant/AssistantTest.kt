package com.mibeno.generalcomponentssdk.assistant

import android.app.Activity
import android.os.Looper
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView
import android.widget.FrameLayout
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.advertise.config.ModuleAdvertiseConfig
import com.mibeno.common.utils.SpUtils
import com.mibeno.generalcomponentssdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.time.Duration

/**
 * Opens the cross-promoted game site in the game container and plays bubble-pop there; the
 * container and the tab.
 */
fun playOnTheSite(server: AppHost.StandIn): Pair<ActivityController<FragmentActivity>, View> {
    AppHost.await { SupportAdvertiseSdk.getAdvertiseConfig() != null }
    // The advertise config as a later start reads it from its downloaded copy: the game site is
    // a cross-promoted game, and the assistant's settings.
    SupportAdvertiseSdk::class.java.getDeclaredField("advertiseConfig").apply { isAccessible = true }.set(
        null, Gson().fromJson(
            """{"game_assistant":{"auto_hide":true,"auto_display_interval":2},
            "crosspromotion":{"display_type":"list","games":[{"id":"1","link_url":"https://games.example/","inner_web":true}]}}""",
            ModuleAdvertiseConfig::class.java
        )
    )
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    SupportAdvertiseSdk.openWebView(game, "https://games.example/")
    val intent = shadowOf(game).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
    val activity = controller.get()
    // The catalogue's games, then the site's layout with the assistant's block.
    AppHost.await { SpUtils.getString("GeneralComponentsSdkChannelLayout")?.contains("g1005") == true }
    assertTrue(server.requests.containsAll(listOf("GET /v1/api/game", "GET /v1/api/sites/games.example/main/layout")))

    // The player opens bubble-pop from the site: the tab comes to the right edge, the back button goes.
    val web = activity.findViewById<WebView>(com.mibeno.advertise.R.id.web_view)!!
    shadowOf(web).webViewClient.onPageStarted(web, "https://games.example/game/bubble-pop/play", null)
    AppHost.await { activity.findViewById<View>(R.id.iv_game_center_icon) != null }
    val tab = activity.findViewById<View>(R.id.iv_game_center_icon)!!.parent as View
    assertEquals(Gravity.END, (tab.layoutParams as FrameLayout.LayoutParams).gravity)
    assertEquals(View.GONE, activity.findViewById<View>(com.mibeno.advertise.R.id.iv_back)!!.visibility)
    return controller to tab
}

/**
 * A cross-promoted game site opened in the H5 game container: once a game of the site plays, the
 * assistant's tab sits at the screen edge; a tap opens the bottom sheet with the site's games from
 * the catalogue host (the game just played first, as history), and a chosen game opens.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AssistantTest : StandInTest() {
    @Test
    fun theTabOpensTheSitesGamesHistoryFirstAndTheChosenGamePlays() {
        val (controller, tab) = playOnTheSite(server!!)
        val activity = controller.get()
        val web = activity.findViewById<WebView>(com.mibeno.advertise.R.id.web_view)!!
        tab.performClick()
        AppHost.await { activity.supportFragmentManager.fragments.any { it is BottomSheetDialogFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.single { it is BottomSheetDialogFragment }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_container_games)!!
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 300)
        // count 4 in the site's block: bubble-pop played (history), then the site's picks g1003, g1005
        // (its g1001 is bubble-pop, already shown).
        assertEquals(3, list.adapter!!.itemCount)
        val history = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.iv_history)!!.visibility }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), history)

        list.getChildAt(1).performClick()
        assertEquals("https://games.example/game/fruit-merge/play?from=android_assistant", shadowOf(web).lastLoadedUrl)
        AppHost.await { activity.supportFragmentManager.fragments.none { it is BottomSheetDialogFragment } && tab.parent != null }
    }
}

/** The game page made anew from its saved state, as after the system ended its process, with the sheet open. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AssistantRestoreTest : StandInTest() {
    @Test
    fun aGamePageMadeAnewFromItsSavedStateClosesTheSheetItHadOpen() {
        val (controller, tab) = playOnTheSite(server!!)
        tab.performClick()
        AppHost.await { controller.get().supportFragmentManager.fragments.any { it is BottomSheetDialogFragment && it.view != null } }
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is BottomSheetDialogFragment })
    }
}

/**
 * A game in landscape: a touch elsewhere tucks the tab behind the right edge, and it comes back after
 * 2 s; dropped in the left half it docks left; turning the screen with the sheet open keeps the game
 * page and opens the sheet again.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AssistantLandscapeTest : StandInTest() {
    /** A drag event as the system sends it (DragEvent has no public factory). */
    private fun dragEvent(action: Int, x: Float, y: Float): DragEvent {
        val obtain = DragEvent::class.java.declaredMethods.filter { it.name == "obtain" }.maxByOrNull { it.parameterCount }!!
        val args = obtain.parameterTypes.mapIndexed { i, type ->
            when {
                i == 0 -> action
                i == 1 -> x
                i == 2 -> y
                type == Int::class.javaPrimitiveType -> 0
                type == Float::class.javaPrimitiveType -> 0f
                type == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return obtain.apply { isAccessible = true }.invoke(null, *args.toTypedArray()) as DragEvent
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheTabHidesAndComesBackAndATurnKeepsTheGame() {
        val (controller, tab) = playOnTheSite(server!!)
        val activity = controller.get()
        val screenWidth = activity.resources.displayMetrics.widthPixels.toFloat()
        AppHost.await { tab.width > 0 }
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(screenWidth - tab.width * 0.23f, tab.x, 1f)
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(screenWidth - tab.width, tab.x, 1f)

        // Dragged and dropped in the left half of the screen, it docks at the left edge.
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED)) {
            content.dispatchDragEvent(dragEvent(action, screenWidth * 0.4f, 200f))
        }
        assertEquals(Gravity.START, (tab.layoutParams as FrameLayout.LayoutParams).gravity)

        // Turned with the sheet open: the game page stays and the sheet opens again.
        tab.performClick()
        AppHost.await { activity.supportFragmentManager.fragments.any { it is BottomSheetDialogFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.single { it is BottomSheetDialogFragment }
        RuntimeEnvironment.setQualifiers("port")
        controller.configurationChange()
        assertSame(activity, controller.get())
        AppHost.await { activity.supportFragmentManager.fragments.singleOrNull { it is BottomSheetDialogFragment && it.view != null }?.let { it !== sheet } == true }
    }
}
