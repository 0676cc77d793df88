package com.ixvotro.centersdk.ads

import android.content.Intent
import android.view.View
import com.applovin.mediation.MaxAdListener
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.rank.RankFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * MAX full-screen ads from the running app, AppLovin's servers answering through the ad's
 * listeners (MaxShadows): interstitials by anchor.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MaxAdsTest : StandInTest() {
    @Test
    fun interstitialShowsWhereTheServerSetsItsAnchor() {
        val activity = MaxStandIn.startHome()
        AppHost.await { MaxStandIn.field(MaxStandIn.adapter(), "interstitialAd") != null }
        val interstitial = MaxStandIn.standIn("interstitialAd", activity)
        val listener = MaxStandIn.listener<MaxAdListener>("interstitialAdListener")
        interstitial.ready = true
        listener.onAdLoaded(maxAd("interstitial-unit", null))

        // The ranking tab has no interstitial in the server's settings: the page opens at once.
        activity.findViewById<View>(R.id.v_tab_rank)!!.performClick()
        AppHost.await { activity.supportFragmentManager.fragments.any { it is RankFragment && it.isVisible } }
        assertTrue(interstitial.shows.isEmpty())

        // Play has one after the click: the game opens when the ad is closed.
        while (shadowOf(activity).nextStartedActivity != null) continue
        activity.findViewById<View>(R.id.v_tab_play)!!.performClick()
        AppHost.await { interstitial.shows == listOf("BUTTON_PLAY") }
        val ad = maxAd("interstitial-unit", "BUTTON_PLAY")
        listener.onAdDisplayed(ad)
        assertNull(shadowOf(activity).nextStartedActivity)
        listener.onAdHidden(ad)
        var opened: Intent? = null
        AppHost.await {
            opened = shadowOf(activity).nextStartedActivity?.takeIf { it.hasExtra("bundle") } ?: opened
            opened != null
        }
        assertEquals(GameInfoFragment::class.java.canonicalName, opened!!.getStringExtra("fragment"))
    }
}
