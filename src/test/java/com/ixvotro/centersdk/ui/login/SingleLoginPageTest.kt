/*
 * Opens the standalone login page from the Collection tab's create-account button and runs two
 * sign-ins on it. The first is a Facebook login whose screen is cancelled, which must show a
 * toast. The second is a Google login through answerGoogleSignIn, which must finish the page and
 * leave the user in UserController. The page is built as its own AppBaseContainerActivity from the
 * intent MainActivity started.
 */
package com.ixvotro.centersdk.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.ui.collection.CollectionFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast

/** The login page alone (Collection's Create account): Facebook's cancelled screen, then Google's account. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SingleLoginPageTest : StandInTest() {
    @Test
    fun aCancelledMetaSignInShowsItsToastAndAGoogleSignInClosesThePage() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.v_tab_collection)!!.performClick()
        AppHost.await { main.supportFragmentManager.fragments.any { it is CollectionFragment && it.isVisible } }
        main.findViewById<View>(R.id.btn_create_account)!!.performClick()
        // Started intents are polled and dropped until one carries a bundle with singleLoginPage
        // set to true.
        var open: Intent? = null
        AppHost.await {
            open = shadowOf(main).nextStartedActivity
            open?.getBundleExtra("bundle")?.getBoolean("singleLoginPage") == true
        }
        // Built from the captured intent, so the page receives the bundle MainActivity sent.
        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, open).setup().get()

        // Facebook's login screen, closed without signing in (the button acts once the Facebook SDK is up).
        var metaLogin: Intent? = null
        // The click sits inside the loop so it is retried on each poll; a null poll keeps the
        // intent already found.
        AppHost.await {
            page.findViewById<View>(R.id.v_meta_login_bg)!!.performClick()
            metaLogin = shadowOf(page).nextStartedActivityForResult?.intent ?: metaLogin
            metaLogin != null
        }
        // A RESULT_CANCELED result with no data is what a screen closed without signing in
        // returns.
        shadowOf(page).receiveResult(metaLogin, Activity.RESULT_CANCELED, null)
        AppHost.await { ShadowToast.getTextOfLatestToast() == "Login cancelled" }

        page.findViewById<View>(R.id.v_google_login_bg)!!.performClick()
        answerGoogleSignIn(page, "google-bo")
        AppHost.await { page.isFinishing }
        // The expected name comes from the account answerGoogleSignIn builds; the uid passed to it
        // does not change the name.
        assertEquals("Ana", UserController.userInfo!!.username)
    }
}
