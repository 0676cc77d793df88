package com.ixvotro.centersdk.ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.R
import com.tallanex.minicloudsdk.MiniGameSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/**
 * MiniGameSdk's cross promotion in the running app: the bundled config's list widget is laid over
 * the activity when shown, its tab opens the promoted games, an inner-web game opens in the web
 * game screen, and hiding takes it away; the app's listener hears it opened and closed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CrossPromotionTest : StandInTest() {
    @Test
    fun crossPromotionShowsItsGamesAndOpensOne() {
        val activity = MaxStandIn.startHome()
        AppHost.await { MiniGameSdk.isCrossPromotionReady() }
        assertTrue(activity.findViewById<View>(R.id.ctl_drag_center_view) == null)
        MiniGameSdk.showCrossPromotionAd()
        AppHost.await { activity.findViewById<View>(R.id.ctl_drag_center_view)?.isShown == true }
        assertEquals(1, MaxStandIn.logged("onAdOpened miniGameAdType:CROSS_PROMOTION").size)

        activity.findViewById<View>(R.id.ctl_drag_center_view)!!.performClick()
        val games = activity.findViewById<RecyclerView>(R.id.rv_games)!!
        AppHost.await { games.isShown && games.childCount == 2 }
        while (shadowOf(activity).nextStartedActivity != null) continue
        games.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity!!
        assertEquals("com.mibeno.advertise.web.WebViewActivity", opened.component!!.className)
        assertEquals("https://mobile3.arcade.example/word-link/", opened.getStringExtra("link"))

        MiniGameSdk.hideCrossPromotionAd()
        AppHost.await { activity.findViewById<View>(R.id.ctl_drag_center_view) == null }
        assertEquals(1, MaxStandIn.logged("onAdClosed miniGameAdType:CROSS_PROMOTION").size)
    }
}
