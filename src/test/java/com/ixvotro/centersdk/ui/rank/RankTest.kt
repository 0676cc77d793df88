/*
 * Drives the Ranking tab of MainActivity under Robolectric and checks its two ranked lists against
 * the games the test server serves. openRankTab starts the app, waits for the catalogue, taps the
 * rank tab and keeps the visible RankFragment. The helpers list, rows, names and medals then read
 * one RankItemFragment's RecyclerView, chosen by its rankType argument: 1 for Hot and 2 for New.
 * The second test calls openRankTab three times and relies on the preference stamps and the
 * server's request log lasting across those calls.
 */
package com.ixvotro.centersdk.ui.rank

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.mibeno.common.utils.LogUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog

/** The Ranking tab: the stand-in's Hot and New lists, medals on the first three, a tap opens the game. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class RankTest : StandInTest() {
    /**
     * Both fields are set by openRankTab. Every helper below reads rank, so each test must call
     * openRankTab first.
     */
    private lateinit var activity: MainActivity
    private lateinit var rank: RankFragment

    private fun openRankTab() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Setting viewGuide and chosenTag keeps MainActivity on its home page instead of starting
        // the guide flow.
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        // The activity is built only after the catalogue is loaded, so later waits can compare the
        // list length with the full allGames size.
        AppHost.await { DataController.gamesDataSet.value == true }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // singleOrNull yields null when no fragment or more than one fragment is visible. The
        // waits below therefore pass only once exactly one page is showing.
        fun shown(): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        AppHost.await { shown() is HomeFragment }
        activity.findViewById<View>(R.id.v_tab_rank)!!.performClick()
        AppHost.await { shown() is RankFragment }
        rank = shown() as RankFragment
    }

    /**
     * The child fragment manager may hold one RankItemFragment per tab. The filter keeps the
     * resumed one whose rankType matches. The result is null until that fragment and its view
     * exist, and rows then returns an empty list.
     */
    private fun list(rankType: Int) = rank.childFragmentManager.fragments.filterIsInstance<RankItemFragment>()
        .firstOrNull { it.arguments?.getInt("rankType") == rankType && it.isResumed }
        ?.view?.findViewById<RecyclerView>(R.id.rv_rank_game_container)
    /**
     * Only the RecyclerView's attached children are read. The row count can reach allGames.size
     * only when every row is laid out, which the tall h2400dp qualifier on the class makes room
     * for.
     */
    private fun rows(rankType: Int): List<View> = list(rankType)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()
    private fun names(rankType: Int) = rows(rankType).map { it.findViewById<TextView>(R.id.tv_game_name)!!.text.toString() }
    /**
     * Each entry is true when that row's rank icon is VISIBLE.
     */
    private fun medals(rankType: Int) = rows(rankType).map { it.findViewById<View>(R.id.iv_rank_icon)!!.visibility == View.VISIBLE }

    @Test
    fun hotAndNewListTheServersRankingAndATapOpensTheGame() {
        openRankTab()
        // Every game, Hot ranked by players, New by year.
        AppHost.await { names(1).size == DataController.allGames.size }
        // The first eight Hot names in the server's player ranking; Ninja Run is on top.
        assertEquals(listOf("Ninja Run", "Sky Racer", "Street Ball", "Bubble Pop", "Jelly Jump", "Fruit Merge", "Tower Stack", "Word Link"), names(1).take(8))
        // Only rows 0 to 2 show the medal icon: [true, true, true, false, false].
        assertEquals(listOf(true, true, true, false, false), medals(1).take(5))
        // Tab index 1 is the second tab, whose list is read below as rankType 2.
        rank.requireView().findViewById<TabLayout>(R.id.tl_tab_container)!!.getTabAt(1)!!.select()
        AppHost.await { names(2).size == DataController.allGames.size }
        assertEquals(listOf("Fruit Merge", "Sky Racer", "Ninja Run", "Jelly Jump", "Street Ball", "Bubble Pop", "Tower Stack", "Word Link"), names(2).take(8))

        LogUtils.setLogEnable(true) // the track module logs each event
        // Taps the top row of New, Fruit Merge. The intent it starts carries the target fragment's
        // class name, the game's appId and the entrance name NewGame.
        rows(2)[0].performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so it can be read only
        // once.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GameInfoFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        assertEquals("fruit-merge", opened.getBundleExtra("bundle")!!.getString("appId"))
        assertEquals("NewGame", opened.getBundleExtra("bundle")!!.getString("gameEntrances"))
        // The tracking event is checked through its log line, which needs the logging enabled just
        // above.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("eventName:NewGame, params:{game_id=fruit-merge}") })
    }

    @Test
    fun aLaterVisitReadsRoomTheSameDayAndAsksTheServerADayLater() {
        openRankTab()
        AppHost.await { names(1).size == DataController.allGames.size }
        // asked is the number of game-rank requests so far. It is the baseline against which later
        // visits are measured.
        val asked = server!!.requests.count { it.endsWith("/game-rank") }
        // A new process: the lists in memory are empty, the stamps and Room stay.
        DataController.hotRankGames.postValue(emptyList())
        Thread.sleep(1100) // past the refresh debounce
        // The second open must refill Hot without a server call, so the first name is Ninja Run
        // again and the request count stays at asked.
        openRankTab()
        AppHost.await { names(1).size == DataController.allGames.size }
        assertEquals("Ninja Run", names(1)[0])
        assertEquals(asked, server!!.requests.count { it.endsWith("/game-rank") })

        // A day later (both stamps over a day old) the next visit asks the server again.
        runBlocking {
            // Both stamps are moved back 2 * 86,400,000 ms, which is 172,800,000 ms, past the
            // one-day limit.
            for (stamp in listOf("lastHotRankLocalRefreshTime", "lastHotRankServerRefreshTime")) {
                DataStorePreferencesHelper.getInstance().saveLongValue(activity, stamp, System.currentTimeMillis() - 2 * 86_400_000L)
            }
        }
        // The list is emptied again so the next open has to reload Hot rather than reuse memory.
        DataController.hotRankGames.postValue(emptyList())
        Thread.sleep(1100)
        openRankTab()
        // Both conditions are polled together: the full list and exactly asked + 1 requests, one
        // new server call.
        AppHost.await { names(1).size == DataController.allGames.size && server!!.requests.count { it.endsWith("/game-rank") } == asked + 1 }
    }
}
