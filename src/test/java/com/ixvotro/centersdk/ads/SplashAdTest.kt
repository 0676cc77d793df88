package com.ixvotro.centersdk.ads

import com.applovin.mediation.MaxAdListener
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * The app-open (splash) ad of the bundled config, AppLovin's servers answering through its
 * listener: loaded before the launcher activity is up, it shows itself; once the launcher is up,
 * a load waits for a show request.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SplashAdTest : StandInTest() {
    @Test
    fun splashShowsWhenLoadedBeforeTheLauncher() {
        val application = MaxStandIn.startApp()
        val splash = MaxStandIn.standIn("splashAd", application)
        val listener = MaxStandIn.listener<MaxAdListener>("splashAdListener")
        val ad = maxAd("splash-unit", null)
        splash.ready = true
        listener.onAdLoaded(ad)
        assertEquals(1, splash.shows.size)
        listener.onAdDisplayed(ad)
        listener.onAdHidden(ad)
        AppHost.await { MaxStandIn.logged("onAdClosed miniGameAdType:SPLASH").isNotEmpty() }
        assertEquals(1, MaxStandIn.logged("onAdOpened miniGameAdType:SPLASH").size)
        assertEquals(1, splash.loads) // the next one is loaded

        Robolectric.buildActivity(MainActivity::class.java).setup()
        splash.ready = true
        listener.onAdLoaded(ad)
        assertEquals(1, splash.shows.size)
    }
}
