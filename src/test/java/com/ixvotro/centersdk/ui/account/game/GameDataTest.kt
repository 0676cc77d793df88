/*
 * Opens the liked, collected and played lists from the Account tab and checks each against the
 * games the user was signed in with, then works the played list's edit mode. games walks the
 * visible view tree and takes the parent of every game name as a cell, so lists are compared by
 * the names shown. The loop leaves page set to the last list opened, the history, which the edit,
 * delete and open steps then use.
 */
package com.ixvotro.centersdk.ui.account.game

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.account.AccountFragment
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The account's game lists (liked, collected, played), opened from the Account tab's tiles; the history's edit mode. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class GameDataTest : StandInTest() {
    /** The game cells shown, row after row. */
    private fun games(view: View, out: MutableList<View> = ArrayList()): List<View> {
        // An invisible view hides its whole subtree, so nothing below it is counted.
        if (view.visibility == View.VISIBLE) {
            // A cell is the direct parent of a game name; cells come out in depth-first order, row
            // after row.
            if (view.id == R.id.tv_game_name && view.parent is ViewGroup) out.add(view.parent as View)
            if (view is ViewGroup) for (i in 0 until view.childCount) games(view.getChildAt(i), out)
        }
        return out
    }

    private fun name(cell: View) = cell.findViewById<TextView>(R.id.tv_game_name)!!.text.toString()

    @Test
    fun theListsShowTheServersGamesAndTheHistoryDeletesOne() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        AppHost.signIn("google-41", "Eve", 1, "g1001")
        AppHost.signIn("google-41", "Eve", 2, "g1004")
        // The last call's result gives the uid used in the delete request path at 408.
        val user = AppHost.signIn("google-41", "Eve", 3, "g1002", "g1003")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Fragment? = main.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        AppHost.await { shown() is HomeFragment }
        main.findViewById<View>(R.id.v_tab_account)!!.performClick()
        AppHost.await { shown() is AccountFragment }

        lateinit var page: AppBaseContainerActivity
        for ((tile, title, names) in listOf(
            Triple(R.id.ctl_likes, R.string.label_likes, setOf("Bubble Pop")),
            Triple(R.id.ctl_collection, R.string.label_tab_collection, setOf("Street Ball")),
            Triple(R.id.ctl_history, R.string.label_history, setOf("Ninja Run", "Fruit Merge"))
        )) {
            // Drains the intents already queued, so the next one read is the tile's.
            while (shadowOf(main).nextStartedActivity != null) continue
            shown()!!.requireView().findViewById<View>(tile)!!.performClick()
            // The list page is built from the intent the tile click queued, the way the system
            // would start it.
            page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            assertEquals(main.getString(title), page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            page.findViewById<SmartRefreshLayout>(R.id.srl_collection_container)!!.autoRefresh()
            // Compared as sets, so the order of the cells does not matter here.
            AppHost.await { games(page.window.decorView).map(::name).toSet() == names }
        }

        // The history: Edit shows a delete icon on each game; a delete is reported and the list reloads.
        val action = page.findViewById<TextView>(R.id.btn_action)!!
        assertEquals("Edit", action.text.toString())
        action.performClick()
        AppHost.await { games(page.window.decorView).all { it.findViewById<View>(R.id.iv_delete_history_icon)!!.isShown } }
        assertEquals("Finish", action.text.toString())
        val remove = "POST /v2/api/users/${user.uid}/games/g1002/operate"
        // Counted before the tap, so the check at 412 sees only the request made by this delete.
        val reported = server!!.requests.count { it == remove }
        // Deleting Ninja Run must send one more request to the path at 408 and leave only Fruit
        // Merge in the list.
        games(page.window.decorView).first { name(it) == "Ninja Run" }.findViewById<View>(R.id.iv_delete_history_icon)!!.performClick()
        AppHost.await { games(page.window.decorView).map(::name) == listOf("Fruit Merge") }
        assertEquals(reported + 1, server!!.requests.count { it == remove })

        // A tap opens the game with the history's entrance.
        games(page.window.decorView).single().performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(GameInfoFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        // The tap carries the game's appId and the entrance naming the played list.
        assertEquals("fruit-merge", opened.getBundleExtra("bundle")!!.getString("appId"))
        assertEquals("PlayedGameDataPage", opened.getBundleExtra("bundle")!!.getString("gameEntrances"))
    }
}
