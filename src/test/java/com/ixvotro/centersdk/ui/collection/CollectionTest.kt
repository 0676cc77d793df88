/*
 * Opens the Collection tab signed out, then signs in and checks the same page without rebuilding
 * it. Signed out, the create-account button opens a single login page. After a sign-in with two
 * collected games and a pull to refresh, the grid shows those games, and a tap opens one with the
 * collected-list entrance. games collects cells as the parents of visible game names.
 */
package com.ixvotro.centersdk.ui.collection

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The Collection tab: signed out it offers an account, signed in it shows the user's collected games. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class CollectionTest : StandInTest() {
    /** The games shown in the grids, row after row. */
    private fun games(view: View, out: MutableList<View> = ArrayList()): List<View> {
        // An invisible view hides its whole subtree, so nothing below it is counted.
        if (view.visibility == View.VISIBLE) {
            if (view.id == R.id.tv_game_name && view.parent is ViewGroup) out.add(view.parent as View)
            if (view is ViewGroup) for (i in 0 until view.childCount) games(view.getChildAt(i), out)
        }
        return out
    }

    @Test
    fun signedOutItOffersAnAccountAndSignedInItShowsTheCollectedGames() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // Starts the tab signed out.
        UserController.setUserInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        AppHost.await { shown() is HomeFragment }
        activity.findViewById<View>(R.id.v_tab_collection)!!.performClick()
        AppHost.await { shown() is CollectionFragment }
        val page = shown()!!.requireView()

        // Signed out: the prompt, whose button opens the login page.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btn_create_account)!!.visibility)
        // Drains the intents already queued, so the next one read is the button's.
        while (shadowOf(activity).nextStartedActivity != null) continue
        page.findViewById<View>(R.id.btn_create_account)!!.performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginFragment::class.java.canonicalName, login.getStringExtra("fragment"))
        assertTrue(login.getBundleExtra("bundle")!!.getBoolean("singleLoginPage"))

        // Signed in with two games collected: pulling the page down brings them from the server.
        AppHost.signIn("google-21", "Cai", 2, "g1002", "g1006")
        page.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.autoRefresh()
        // Waits until two cells are on screen.
        AppHost.await { games(page).size == 2 }
        // Once signed in, the create-account button is gone.
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_create_account)!!.visibility)
        assertEquals(setOf("Ninja Run", "Sky Racer"), games(page).map { it.findViewById<TextView>(R.id.tv_game_name)!!.text.toString() }.toSet())
        assertTrue(page.findViewById<RecyclerView>(R.id.rv_collection_game_container)!!.isShown)

        val game = games(page).first { it.findViewById<TextView>(R.id.tv_game_name)!!.text == "Sky Racer" }
        game.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(GameInfoFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        // The tap carries the game's appId and the entrance naming the collected list.
        assertEquals("sky-racer", opened.getBundleExtra("bundle")!!.getString("appId"))
        assertEquals("CollectedGameDataPage", opened.getBundleExtra("bundle")!!.getString("gameEntrances"))
    }
}
