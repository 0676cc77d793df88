/*
 * Feeds native ads to the two pages that host them and checks where they land and what gets
 * tracked. loader waits for a page's nativeAdController and pulls the named MaxNativeAdLoader out
 * of it by reflection. The test then calls that loader's own listener with a MaxNativeAdView and a
 * proxied MaxAd, as the servers' answer would reach it. The home ad must end up in its advertise
 * container; then the rank tab is opened, and its ad, revenue and click are fed the same way. The
 * click and revenue events are read back from the log.
 */
package com.ixvotro.centersdk.ads

import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.home.HomeFragment
import com.ixvotro.centersdk.ui.rank.RankFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * MAX native ads in the running app, AppLovin's servers answering through the loaders' listeners:
 * the home's advertise card takes the medium ad of unit [0], the ranking page the small ad of
 * unit [1] (the server's settings give it SMALL); revenue and clicks are tracked.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class NativeAdTest : StandInTest() {
    /**
     * Polls until the page has created its nativeAdController, since the field stays null until
     * then, and returns that controller's loader field called name.
     */
    private fun loader(page: Any, name: String): MaxNativeAdLoader {
        AppHost.await { MaxStandIn.field(page, "nativeAdController") != null }
        return MaxStandIn.field(MaxStandIn.field(page, "nativeAdController")!!, name) as MaxNativeAdLoader
    }

    @Test
    fun nativeAdsFillTheHomeCardAndTheRankingPage() {
        val activity = MaxStandIn.startHome()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val homeLoader = loader(home, "mediumCardNativeAdLoader")
        assertEquals(DataController.mediumNativeAdUnit[0], homeLoader.adUnitId)
        val homeAd = MaxNativeAdView("medium_template_1", activity)
        MaxStandIn.nativeListener(homeLoader).onNativeAdLoaded(homeAd,
            maxAd(homeLoader.adUnitId, "home index 0", nativeAd = MaxNativeAd.Builder().setTitle("Sponsored game").build()))
        // Home attaches the ad later than the listener call returns, so the check waits for the
        // view's parent to be the advertise container.
        AppHost.await { (homeAd.parent as? View)?.id == R.id.fl_advertise_container }

        activity.findViewById<View>(R.id.v_tab_rank)!!.performClick()
        AppHost.await { activity.supportFragmentManager.fragments.any { it is RankFragment && it.isVisible } }
        val rank = activity.supportFragmentManager.fragments.filterIsInstance<RankFragment>().single()
        val rankLoader = loader(rank, "secondaryPageNativeAdLoader")
        assertEquals(DataController.smallNativeAdUnit[1], rankLoader.adUnitId)
        val rankAd = MaxNativeAdView("small_template_1", activity)
        val ad = maxAd(rankLoader.adUnitId, rankLoader.placement, revenue = 0.0002, nativeAd = MaxNativeAd.Builder().setTitle("Ranked game").build())
        MaxStandIn.nativeListener(rankLoader).onNativeAdLoaded(rankAd, ad)
        // No wait here: the rank page must attach the ad within the onNativeAdLoaded call itself.
        assertSame(rank.requireView().findViewById(R.id.fl_advertise_container), rankAd.parent)

        // The revenue event is read below without a wait of its own, relying on it being logged by
        // the time the later click event shows up.
        MaxStandIn.nativeRevenueListener(rankLoader).onAdRevenuePaid(ad)
        MaxStandIn.nativeListener(rankLoader).onNativeAdClicked(ad)
        AppHost.await { MaxStandIn.logged("eventName:m_ad_click,").isNotEmpty() }
        val click = MaxStandIn.logged("eventName:m_ad_click,").single()
        // The click is tracked as NativeAdMedium with Max as mediation, even for this small-unit
        // ad.
        assertTrue(click, "ad_type=NativeAdMedium" in click && "ad_mediation=Max" in click)
        val revenue = MaxStandIn.logged("eventName:AdvertiseRevenue,").single()
        // Each expected key=value pair is checked on its own, so a failure names the missing one;
        // amount=0.0002 is the revenue handed to maxAd above.
        for (field in listOf("advertisePlatform=Max", "amount=0.0002", "currencyCode=USD", "advertisePlacement=${rankLoader.placement}",
            "advertiseUnitId=${rankLoader.adUnitId}", "advertiseType=NativeAdMedium", "advertiseNetWork=AppLovin")) {
            assertTrue(field, field in revenue)
        }
    }
}
