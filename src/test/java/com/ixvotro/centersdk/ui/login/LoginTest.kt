/*
 * Drives Google sign-in from MainActivity's account tab. The test opens LoginFragment and clicks
 * the Google button. answerGoogleSignIn then hands a signed-in account back as the result of the
 * activity the page started. The test checks the login POST in the server's log, the uid held by
 * UserController and the one the server returns, the shown name, and the liked and collected lists
 * in DataController. answerGoogleSignIn is internal, so SingleLoginPageTest in the same package
 * reuses it.
 */
package com.ixvotro.centersdk.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.ui.account.AccountFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking

/** Google sign-in from the Login tab: the library's account reaches the server login and the Account tab. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LoginTest : StandInTest() {
    /**
     * A getter with no backing field, so each use builds a new AppRepository over the service
     * ApiHelper gives at that moment.
     */
    private val repository get() = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))

    @Test
    fun googleSignInLogsInAtTheServerAndSwitchesToTheAccountTab() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // singleOrNull gives null while no fragment or more than one is visible, so a page switch
        // in progress never matches a page type.
        fun shown(): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        // With nobody signed in, the account tab is expected to show LoginFragment, not
        // AccountFragment.
        activity.findViewById<View>(R.id.v_tab_account)!!.performClick()
        AppHost.await { shown() is LoginFragment }

        activity.findViewById<View>(R.id.v_google_login_bg)!!.performClick()
        answerGoogleSignIn(activity, "google-ana")

        AppHost.await { shown() is AccountFragment }
        assertTrue(server!!.requests.contains("POST /v2/api/login"))
        assertEquals("200001", UserController.userInfo!!.uid)
        // Asks the server for the user as well, so the uid is checked both in the app's state and
        // on the server side.
        assertEquals("200001", runBlocking { repository.getUserInfo() }!!.uid)
        assertEquals("Ana", activity.findViewById<TextView>(R.id.tv_username)!!.text.toString())
        // The account's lists from the server: one liked game, two collected.
        assertEquals(setOf("g1001"), DataController.thumbUpGameIds.toSet())
        assertEquals(setOf("g1002", "g1003"), DataController.collectedGameIds.toSet())
    }
}

/** Answers the Google sign-in screen the page started, as Google does for the account chosen there. */
internal fun answerGoogleSignIn(activity: Activity, thirdUid: String) {
    // nextStartedActivityForResult removes the entry it returns, so the last non-null intent is
    // kept and a later empty poll cannot clear it.
    var signIn: Intent? = null
    AppHost.await {
        signIn = shadowOf(activity).nextStartedActivityForResult?.intent ?: signIn
        signIn != null
    }
    // The thirdUid argument is the only value that changes between callers; the display and given
    // names give the "Ana" the tests expect to see.
    val account = GoogleSignInAccount.zaa(
        thirdUid, "id-token", "ana@example.com", "Ana", "Ana", "Lee",
        Uri.parse("https://res.arcade.example/avatar/ana.png"), 4_000_000_000L, "ana", emptySet<Scope>()
    )
    // receiveResult delivers this as the result of the captured sign-in intent, with the extras
    // the Google sign-in library reads back: the account and a success status.
    shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
        Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
}
