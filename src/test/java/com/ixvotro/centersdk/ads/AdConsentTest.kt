/*
 * Drives the Account tab to the ad-consent entry and taps it, after the consent state has been set
 * to applies. The app starts through MaxStandIn, waits for the games data and signs in, then
 * MainActivity opens on the home tab. Each step goes through AppHost.await, because fragments and
 * list rows appear later than the call that asks for them. The consent row is found by its label
 * text, and the test passes once the module logs that the consent form completed.
 */
package com.ixvotro.centersdk.ads

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.o0
import com.applovin.sdk.AppLovinSdk
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.account.AccountFragment
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Ad consent from the Account page: once AppLovin's server has placed the user under GDPR, the
 * page lists the consent entry, and its tap runs AppLovin's CMP flow (Google's consent form) to
 * completion.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class AdConsentTest : StandInTest() {
    @Test
    fun theAccountPageShowsTheConsentFormInGdprRegions() {
        val application = MaxStandIn.startApp()
        // The games data must be marked set before signing in and building the activity.
        AppHost.await { DataController.gamesDataSet.value == true }
        AppHost.signIn("google-51", "Eve")
        // AppLovin's server answers its init with the user's consent geography in its settings.
        o0.c(JSONObject("""{"settings":{"config_consent_dialog_state":"applies"}}"""), AppLovinSdk.getInstance(application).a())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // singleOrNull gives null while no fragment, or more than one, is visible during a tab
        // change, so the waits below simply retry.
        fun shown(): Fragment? = activity.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        AppHost.await { shown() is HomeFragment }
        activity.findViewById<View>(R.id.v_tab_account)!!.performClick()
        AppHost.await { shown() is AccountFragment }
        // Only rows already laid out as child views are searched, which the tall w360dp-h2400dp
        // screen of this test makes room for.
        val functions = shown()!!.requireView().findViewById<RecyclerView>(R.id.rv_function_container)!!
        lateinit var consent: View
        // Retries until a row whose name equals the advertise-policy label is laid out, keeping
        // that row in consent.
        AppHost.await {
            (0 until functions.childCount).map { functions.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_function_name)!!.text == activity.getString(R.string.label_advertise_policy) }
                ?.also { consent = it } != null
        }

        consent.performClick()
        // The tap counts as handled only once a log line says showConsentForm completed.
        AppHost.await { MaxStandIn.logged("showConsentForm completed").isNotEmpty() }
    }
}
