/*
 * Drives the game info page in Robolectric. Each test opens AppBaseContainerActivity on
 * GameInfoFragment through openGameInfo, which also answers the page's ProcessOpenActivity start
 * with processInit. The tests then poll with AppHost.await, either for views to fill or for
 * DataController state, and check the requests the server inherited from StandInTest has recorded.
 * Order matters in the signed-in tests: signIn runs before the page opens, so the page loads for
 * that user. The dialog helper finds a dialog fragment of one type that is currently showing.
 */
package com.ixvotro.centersdk.ui.game

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import com.ixvotro.centersdk.repository.local.AbstractGameCenterLocalDatabase
import com.ixvotro.centersdk.ui.process.ProcessOpenActivity
import com.ixvotro.centersdk.ui.view.like.LikeButton
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowActivity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.DialogFragment
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.view.dialog.CommonTipsDialog
import com.ixvotro.centersdk.ui.view.dialog.GameOperationGuideDialog
import com.ixvotro.centersdk.ui.view.dialog.LoadingDialog
import com.ixvotro.centersdk.ui.view.dialog.RetainingDialog
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import android.widget.FrameLayout
import java.time.Duration
import org.junit.Assert.assertNull
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The game info page of bubble-pop, opened directly: the stand-in's game, like and collect, the guide and retaining dialogs. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GameInfoTest : StandInTest() {
    /**
     * Returns as soon as the process handshake is answered, before any game data has loaded, so
     * every caller waits on the views it reads. The appId defaults to bubble-pop, and
     * gameEntrances is always home.
     */
    private fun openGameInfo(appId: String = "bubble-pop"): AppBaseContainerActivity {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.installProviders(application)
        val intent = Intent(application, AppBaseContainerActivity::class.java)
            .putExtra("fragment", GameInfoFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("appId" to appId, "gameEntrances" to "home"))
        // setup() takes the activity through create, start, resume and visible, so its fragment is
        // attached before the polling starts.
        val activity = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
        // The game sub-process answers ProcessOpenActivity's start with processInit.
        var started: ShadowActivity.IntentForResult? = null
        // The start of ProcessOpenActivity comes after asynchronous work, so it is polled.
        // nextStartedActivityForResult removes each start it returns, so a start of another class
        // is dropped and the next poll reads the one after it.
        AppHost.await {
            started = shadowOf(activity).nextStartedActivityForResult
            started?.intent?.component?.className == ProcessOpenActivity::class.java.name
        }
        // The !! holds because await only returns once started names ProcessOpenActivity. The
        // reply is delivered as the result of that same request intent, with processInit set to
        // true.
        shadowOf(activity).receiveResult(started!!.intent, Activity.RESULT_OK, Intent().putExtra("processInit", true))
        return activity
    }

    @Test
    fun thePageShowsTheServersGameWhenRoomDoesNotHoldIt() {
        // A first start whose catalogue has not reached Room yet: the page asks the server.
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Waits for the first data load to finish before clearing, so its Room writes can't land
        // after the tables are emptied.
        AppHost.await { DataController.gamesDataSet.value == true }
        // Room's clearAllTables refuses to run on the main thread, so it runs on a new thread, and
        // join() blocks until the tables are empty.
        Thread { AbstractGameCenterLocalDatabase.getInstance(application).clearAllTables() }.apply { start(); join() }
        val activity = openGameInfo()
        AppHost.await { activity.findViewById<TextView>(R.id.tv_game_name)!!.text.isNotEmpty() }
        assertEquals("Bubble Pop", activity.findViewById<TextView>(R.id.tv_game_name)!!.text.toString())
        assertEquals("4.6", activity.findViewById<TextView>(R.id.tv_rating_value)!!.text.toString())
        // The recommendation list fills as well, even though the game itself came from the server
        // rather than from Room.
        AppHost.await { activity.findViewById<RecyclerView>(R.id.rv_recommend_card_container)!!.adapter!!.itemCount > 0 }
    }

    @Test
    fun signedInTheLikeButtonReportsToTheServerAndTheCountGoesUp() {
        // The returned uid is part of the operate path that the server should receive.
        val uid = signIn("google-8")
        val activity = openGameInfo()
        AppHost.await { activity.findViewById<TextView>(R.id.tv_game_name)!!.text.isNotEmpty() }
        // The tap goes to the v_thumb_up area, not to the LikeButton itself. The button's checked
        // state is asserted afterwards.
        activity.findViewById<View>(R.id.v_thumb_up)!!.performClick()
        // The report is asynchronous, so the test polls until the count text changes instead of
        // reading it right after the tap.
        AppHost.await { activity.findViewById<TextView>(R.id.tv_thumb_up_count)!!.text.toString() == "53" }
        assertTrue(activity.findViewById<LikeButton>(R.id.btn_thumb_up)!!.isChecked)
        // The request path uses the game's server id g1001, although the page was opened with the
        // appId bubble-pop.
        assertTrue(server!!.requests.contains("POST /v2/api/users/$uid/games/g1001/operate"))
    }

    /**
     * Signs in through the stand-in, with the game not yet in Room: the page then draws only the
     * server's game, and a tap can't race the server's answer that follows Room's. Each test's new
     * app start first ends its own calls (the loaded flags stay set from the test before), so none
     * of them answers for another user.
     */
    private fun signIn(thirdUid: String): String {
        AppHost.await { DataController.gamesDataSet.value == true }
        // Settles the request traffic. Each try records the request count, sleeps 1.5 s, and
        // passes only if no new request arrived in that time.
        AppHost.await { val seen = server!!.requests.size; Thread.sleep(1500); server!!.requests.size == seen }
        Thread { AbstractGameCenterLocalDatabase.getInstance(ApplicationProvider.getApplicationContext()).clearAllTables() }.apply { start(); join() }
        // The first argument is the third-party uid and the second is the display name. Only the
        // account's uid is returned.
        return AppHost.signIn(thirdUid, "Ana").uid
    }

    /**
     * The reified T lets filterIsInstance pick the type. Only a fragment whose dialog is showing
     * counts, so a fragment that was dismissed but is still attached reads as null.
     */
    private inline fun <reified T : DialogFragment> AppBaseContainerActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

    @Test
    fun theGuideShowsOnceAndFiveMinutesWithoutATouchBringTheRetainingDialog() {
        val activity = openGameInfo()
        // The operation guide appears by itself the first time an info page opens.
        AppHost.await { activity.dialog<GameOperationGuideDialog>() != null }
        // getBooleanValue is a suspend call, hence runBlocking. The test waits until the
        // alreadyShowGameOperationGuide flag is stored, because the second page later depends on
        // it.
        AppHost.await { runBlocking { DataStorePreferencesHelper.getInstance().getBooleanValue(activity, "alreadyShowGameOperationGuide") } }
        activity.dialog<GameOperationGuideDialog>()!!.requireDialog().findViewById<View>(R.id.iv_close)!!.performClick()
        AppHost.await { activity.dialog<GameOperationGuideDialog>() == null }

        // A touch after four minutes restarts the five-minute countdown.
        val looper = shadowOf(Looper.getMainLooper())
        // The shadow main looper moves the clock forward. The Handler delays the page has posted
        // therefore fire without real waiting.
        looper.idleFor(Duration.ofMinutes(4))
        val now = SystemClock.uptimeMillis()
        // The touch comes 4 minutes after the guide closed. Traced: with no dialog at 8 minutes (4
        // after the touch) and one at 9 min 1 s (5 min 1 s after the touch), the countdown has
        // restarted from the touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        looper.idleFor(Duration.ofMinutes(4))
        assertNull(activity.dialog<RetainingDialog>())
        looper.idleFor(Duration.ofMinutes(1).plusSeconds(1))
        val retaining = activity.dialog<RetainingDialog>()!!
        // The retaining dialog places exactly one recommended game view in its container.
        assertEquals(1, retaining.requireDialog().findViewById<FrameLayout>(R.id.fl_retaining_recommend_game_container)!!.childCount)

        // The guide shows once: a later info page goes without it.
        val second = openGameInfo()
        AppHost.await { second.findViewById<TextView>(R.id.tv_game_name)!!.text.isNotEmpty() }
        // Ten passes of idling the main looper with 50 ms sleeps let background work post back to
        // the UI. Only after that does the missing guide show that the stored flag suppressed it.
        repeat(10) { looper.idle(); Thread.sleep(50) }
        assertNull(second.dialog<GameOperationGuideDialog>())
    }

    @Test
    fun collectReportsToTheServerWhenSignedInAndAsksToSignInWhenSignedOut() {
        signIn("google-9")
        val activity = openGameInfo()
        AppHost.await { activity.findViewById<TextView>(R.id.tv_game_name)!!.text.isNotEmpty() }
        activity.findViewById<View>(R.id.v_collection)!!.performClick()
        // The count changes only after the server's answer, so the test polls for it.
        AppHost.await { activity.findViewById<TextView>(R.id.tv_collection_count)!!.text.toString() == "27" }
        assertTrue(activity.findViewById<LikeButton>(R.id.btn_collection)!!.isChecked)
        // The account's collected list, read back from the stand-in, now holds the game.
        AppHost.await { DataController.collectedGameIds.contains("g1001") }

        // Clears the signed-in user locally, without going through the server, so the next tap
        // takes the signed-out branch.
        UserController.setUserInfo(null)
        activity.findViewById<View>(R.id.v_collection)!!.performClick()
        AppHost.await { activity.dialog<CommonTipsDialog>() != null }
        // The tips dialog's positive button is what starts the login page. Dismissing the dialog
        // would start nothing.
        activity.dialog<CommonTipsDialog>()!!.requireDialog().findViewById<View>(R.id.tv_positive_button)!!.performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginFragment::class.java.canonicalName, login.getStringExtra("fragment"))
        // Login opens in the same container activity as LoginFragment, with singleLoginPage set to
        // true in its bundle.
        assertTrue(login.getBundleExtra("bundle")!!.getBoolean("singleLoginPage"))
    }

    @Test
    fun pullToRefreshReloadsTheGameFromTheServer() {
        val uid = signIn("google-10")
        // Uses ninja-run here, so this test's like doesn't touch bubble-pop's counts from the
        // other tests.
        val activity = openGameInfo("ninja-run")
        val likes = activity.findViewById<TextView>(R.id.tv_thumb_up_count)!!
        // Before any like the count view shows the label Like rather than a number.
        AppHost.await { likes.text.toString() == "Like" }
        // The account likes ninja-run elsewhere; the server now counts 82 likes.
        runBlocking { AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo())).reportingUserBehavior(uid, "g1002", 1, 1) }
        // Counts the game fetches so far, so the assertion below can check that the refresh made
        // exactly one more.
        val asked = server!!.requests.count { it.endsWith("/games/ninja-run") }
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.srl_game_info_container)!!
        refresh.autoRefresh()
        // Waits for both the new count and the end of the refresh animation, so the fetch count is
        // read after the reload has finished.
        AppHost.await { likes.text.toString() == "82" && !refresh.isRefreshing }
        assertEquals(asked + 1, server!!.requests.count { it.endsWith("/games/ninja-run") })
    }

    @Test
    fun aGameTheServerDoesNotKnowStillEndsTheLoading() {
        // An appId the server doesn't know. The page must still fill its recommendations and take
        // down the LoadingDialog instead of leaving it showing.
        val activity = openGameInfo("no-such-game")
        AppHost.await { activity.findViewById<RecyclerView>(R.id.rv_recommend_card_container)!!.adapter!!.itemCount > 0 }
        AppHost.await { activity.supportFragmentManager.fragments.none { it is LoadingDialog && it.dialog?.isShowing == true } }
    }
}
