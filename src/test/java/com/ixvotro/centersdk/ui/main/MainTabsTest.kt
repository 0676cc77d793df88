/*
 * Walks MainActivity's bottom tabs and its round Play button. For each tab, the test adds an
 * interstitial setting for the tab's anchor, clicks the tab, waits for its fragment and looks for
 * that placement in the log. Play is then clicked once to get a GameInfoFragment intent, and a
 * user is logged in through the repository. Next, for two other games, an info page is opened and
 * a play is reported by broadcast, after which Play must open that game. recentlyPlayedGameChange
 * is counted so each round waits for a fresh change.
 */
package com.ixvotro.centersdk.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.ui.collection.CollectionFragment
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.rank.RankFragment
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.mibeno.common.utils.LogUtils
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog

/**
 * The bottom tabs switch the shown page, each asking for its anchor's interstitial; the round Play
 * button opens the info page of a game, and after games are played, of the latest one.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainTabsTest : StandInTest() {
    @Test
    fun tabsSwitchPagesAndPlayOpensTheLatestPlayedGame() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        runBlocking {
            DataStorePreferencesHelper.instance.saveBooleanValue(application, "viewGuide", true)
            DataStorePreferencesHelper.instance.saveBooleanValue(application, "chosenTag", true)
        }
        AppHost.installProviders(application)
        // Game data and ad settings are both awaited before the activity is built, so the settings
        // the loop edits are already loaded.
        AppHost.await { DataController.gamesDataSet.value == true && DataController.advertiseSettingsSet }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        AppHost.await { shown() is HomeFragment }

        // The stand-in sets an interstitial on the Play button only; the tabs get one here too.
        val tabs = listOf(
            Triple(R.id.v_tab_rank, RankFragment::class, "BUTTON_RANKING"),
            Triple(R.id.v_tab_collection, CollectionFragment::class, "BUTTON_COLLECTION"),
            Triple(R.id.v_tab_account, LoginFragment::class, "BUTTON_ACCOUNT"),
            Triple(R.id.v_tab_home, HomeFragment::class, "BUTTON_HOME")
        )
        LogUtils.setLogEnable(true) // the ad module logs the anchor it was asked for
        for ((tab, page, anchor) in tabs) {
            // Set just before its tab's click; the anchors from earlier rounds stay in the map.
            DataController.interstitialAdvertiseSettingParams[anchor] = "AFTER_BUTTON_CLICK"
            activity.findViewById<View>(tab)!!.performClick()
            // isInstance(null) is false, so the wait passes over moments with no single visible
            // fragment.
            AppHost.await { page.isInstance(shown()) }
            // No ad is loaded here, so the ad module answers the request of that anchor with an error.
            assertTrue(ShadowLog.getLogs().any { it.msg.contains("placement:$anchor,") })
        }

        // The queue of started activities is drained first, so the intent found comes from this
        // click. Only an intent with a bundle extra counts, and a null poll keeps the one already
        // found.
        fun play(): Intent {
            while (shadowOf(activity).nextStartedActivity != null) continue
            activity.findViewById<View>(R.id.v_tab_play)!!.performClick()
            var opened: Intent? = null
            AppHost.await {
                opened = shadowOf(activity).nextStartedActivity?.takeIf { it.hasExtra("bundle") } ?: opened
                opened != null
            }
            return opened!!
        }
        // The !! calls fail the test at once if the bundle or appId is missing.
        fun appId(intent: Intent) = intent.getBundleExtra("bundle")!!.getString("appId")!!
        val first = play()
        assertEquals(GameInfoFragment::class.java.canonicalName, first.getStringExtra("fragment"))
        // Before any play, the test only checks that the opened game is one of the loaded games.
        assertTrue(appId(first) in DataController.allGames.values.map { it.appId })

        // The login goes straight to the server through the repository, not through the UI, and
        // its answer is then put into UserController.
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        val login = runBlocking {
            repository.tripartiteLogin(
                repository.generateRequestBodyByJson("""{"platform_id":1,"third_uid":"google-8","token":"t","name":"Bo","portrait":""}""")
            ).getOrThrow().data!!
        }
        UserController.setUserInfo(UserInfoEntity(login.uid, login.token, login.avatar, login.username))
        var changes = 0
        // observeForever must run on the main thread, which is the thread the Robolectric test
        // runs on. The counter lets each round wait for a change that came after its own report.
        DataController.recentlyPlayedGameChange.observeForever { changes++ }
        // Two games are played from their info pages (the game's process reports each play).
        for (game in DataController.allGames.values.filter { it.appId != appId(first) }.take(2)) {
            // The info page intent copies the first Play intent, including its fragment extra, and
            // swaps in a bundle with this game's appId.
            val controller = Robolectric.buildActivity(AppBaseContainerActivity::class.java, Intent(first).apply {
                putExtra("bundle", Bundle().apply { putString("appId", game.appId) })
            }).setup()
            val page = controller.get()
            val info = page.supportFragmentManager.fragments.filterIsInstance<GameInfoFragment>().single()
            // The play is reported only once the page's view model holds this game.
            AppHost.await { info.viewModel?.gameInfo?.value?.id == game.id }
            val before = changes
            // setPackage makes the broadcast explicit to this app's package.
            page.sendBroadcast(Intent("com.ixvotro.center.SUBPROCESS_EVENT").setPackage(page.packageName)
                .putExtra("processEventType", "reportPlayGame"))
            // The wait needs both a new change and this game first in recentlyPlayedGameIds; the
            // count alone could come from another update.
            AppHost.await { changes > before && DataController.recentlyPlayedGameIds.firstOrNull() == game.id }
            // The info page is torn down before Play is clicked back in MainActivity.
            controller.pause().stop().destroy()
            assertEquals(game.appId, appId(play()))
        }
    }
}
