package com.ixvotro.centersdk.ads

import android.view.Gravity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.tallanex.minicloudsdk.MiniGameSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * MiniGameSdk's banner in the running app, AppLovin's servers answering through the MAX banner
 * view's listener: once loaded it is ready, shown in the activity's bottom banner container, and
 * hidden again; the app's listener hears it opened and closed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BannerAdTest : StandInTest() {
    @Test
    fun bannerShowsInItsContainerOnceLoaded() {
        MaxStandIn.startHome()
        AppHost.await { MaxStandIn.field(MaxStandIn.adapter(), "bannerView") != null }
        val banner = MaxStandIn.field(MaxStandIn.adapter(), "bannerView") as MaxAdView
        assertEquals("banner-unit", banner.adUnitId)
        assertFalse(MiniGameSdk.isBannerReady())
        MaxStandIn.listener<MaxAdViewAdListener>("bannerListener").onAdLoaded(maxAd("banner-unit", null))
        AppHost.await { MiniGameSdk.isBannerReady() }

        MiniGameSdk.showBanner("home")
        AppHost.await { MaxStandIn.logged("onAdOpened miniGameAdType:BANNER").isNotEmpty() }
        val container = banner.parent as FrameLayout
        assertEquals("SupportAdvertiseBannerContainer", container.tag)
        assertEquals(Gravity.BOTTOM, (container.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertEquals(1f, banner.alpha)

        // The first load kept the banner hidden (and said so); hiding it now closes it again.
        val closed = MaxStandIn.logged("onAdClosed miniGameAdType:BANNER").size
        MiniGameSdk.hideBanner()
        AppHost.await { MaxStandIn.logged("onAdClosed miniGameAdType:BANNER").size == closed + 1 }
        assertNull(banner.parent)
    }
}
