package com.ixvotro.centersdk.ui.account

import android.content.Intent
import android.os.Looper
import android.view.View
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
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import com.ixvotro.centersdk.ui.account.game.GameDataFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.texts.TextsFragment
import com.ixvotro.centersdk.ui.view.dialog.CommonTipsDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The Account tab of a signed-in user: name, counts, the tiles, the function list and logout (the stored user deleted). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class AccountTest : StandInTest() {
    /** Starts the app, signed in by signIn, on the Account tab. */
    private fun openAccount(signIn: () -> Unit): ActivityController<MainActivity> {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Flags, providers and loaded games are in place before the activity is built, which must
        // first show HomeFragment (247).
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // Runs before the activity exists, so the Account tab is created with the user already
        // signed in.
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.await { shown(controller.get()) is HomeFragment }
        controller.get().findViewById<View>(R.id.v_tab_account)!!.performClick()
        AppHost.await { shown(controller.get()) is AccountFragment }
        return controller
    }

    /**
     * The one visible fragment, or null while none or more than one is visible, for example during
     * a tab switch.
     */
    private fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }

    private fun function(activity: MainActivity, label: Int): View {
        val functions = shown(activity)!!.requireView().findViewById<RecyclerView>(R.id.rv_function_container)!!
        // Searches only the rows the RecyclerView has bound as children; single fails if no bound
        // row, or more than one, has the label.
        return (0 until functions.childCount).map { functions.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_function_name)!!.text == activity.getString(label) }
    }

    /** Taps Logout; returns the question it shows. */
    private fun askLogout(activity: MainActivity): CommonTipsDialog {
        function(activity, R.string.label_logout).performClick()
        lateinit var dialog: CommonTipsDialog
        // Waits for a CommonTipsDialog that is showing, and captures it into dialog from inside
        // the condition.
        AppHost.await {
            activity.supportFragmentManager.fragments.filterIsInstance<CommonTipsDialog>().firstOrNull { it.dialog?.isShowing == true }
                ?.also { dialog = it } != null
        }
        return dialog
    }

    @Test
    fun theAccountShowsTheUsersCountsOpensItsPagesAndLogsOut() {
        val activity = openAccount {
            // One like, two played, three collected on the server.
            AppHost.signIn("google-31", "Dee", 1, "g1001")
            AppHost.signIn("google-31", "Dee", 3, "g1002", "g1003")
            AppHost.signIn("google-31", "Dee", 2, "g1004", "g1005", "g1006")
        }.get()
        fun shown() = shown(activity)
        val page = shown()!!.requireView()
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Dee", text(R.id.tv_username))

        // Pulling down reads the counts from the server.
        page.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.autoRefresh()
        // Likes, history and collection must read 1, 2 and 3, the numbers of games signed in with
        // types 1, 3 and 2.
        AppHost.await { listOf(text(R.id.tv_likes_value), text(R.id.tv_history_value), text(R.id.tv_collection_value)) == listOf("1", "2", "3") }

        fun opens(view: View): Intent {
            // Drains the intents already queued, so the one returned is the click's.
            while (shadowOf(activity).nextStartedActivity != null) continue
            view.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        for ((tile, type) in listOf(R.id.ctl_likes to 1, R.id.ctl_history to 3, R.id.ctl_collection to 2)) {
            val opened = opens(page.findViewById(tile)!!)
            assertEquals(GameDataFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
            assertEquals(type, opened.getBundleExtra("bundle")!!.getInt("gameStatusDataType"))
        }

        fun function(label: Int) = function(activity, label)
        // Rating opens the store page for this app's package name.
        assertEquals("market://details?id=${activity.packageName}", opens(function(R.string.label_rating)).dataString)
        // Each text page is the same TextsFragment, told apart by textsType: 5 about, 6 terms and
        // 4 privacy.
        for ((label, type) in listOf(R.string.label_about to 5, R.string.label_terms_and_conditions to 6, R.string.label_privacy_policy to 4)) {
            val opened = opens(function(label))
            assertEquals(TextsFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
            assertEquals(type, opened.getBundleExtra("bundle")!!.getInt("textsType"))
        }

        // Logout asks first; confirmed, the user is gone and the Login tab shows.
        askLogout(activity).requireDialog().findViewById<View>(R.id.tv_positive_button)!!.performClick()
        AppHost.await { shown() is LoginFragment }
        assertNull(UserController.userInfo)
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        // getUserInfo is a suspend call, so it runs in runBlocking inside the wait; the Room row
        // may be deleted after UserController is cleared.
        AppHost.await { runBlocking { repository.getUserInfo() } == null }
    }

    @Test
    fun aTurnWhileLogoutAsksClosesTheQuestionAndKeepsTheUser() {
        val controller = openAccount { AppHost.signIn("google-32", "Eve") }
        // Leaves the logout question showing before the activity is recreated.
        askLogout(controller.get())
        // The activity is made anew with the question open, as a turn does.
        controller.recreate()
        val activity = controller.get()
        AppHost.await { shown(activity) != null }
        // Runs the new activity's pending main-thread work before the check, so a restored dialog
        // would already be there.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CommonTipsDialog })
        // With the question gone and never answered, the user is still signed in.
        assertNotNull(UserController.userInfo)
    }
}
