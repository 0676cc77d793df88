package com.ixvotro.centersdk.ads

import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.tallanex.minicloudsdk.MiniGameSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * MiniGameSdk's rewarded video in the running app, AppLovin's servers answering through the MAX
 * ad's listeners: the reward reaches the app's listener, the milestones and the revenue are tracked.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RewardedAdTest : StandInTest() {
    @Test
    fun rewardReachesTheListenerAndMilestonesAreTracked() {
        val activity = MaxStandIn.startHome()
        AppHost.await { MaxStandIn.field(MaxStandIn.adapter(), "rewardedVideoAd") != null }
        val rewarded = MaxStandIn.standIn("rewardedVideoAd", activity)
        val listener = MaxStandIn.listener<MaxRewardedAdListener>("rewardedVideoAdListener")
        val reward = object : MaxReward {
            override fun getLabel() = "coins"
            override fun getAmount() = 5
        }
        // Three rounds, because the milestone event awaited below, rewarded_ad3, follows the third
        // watched video.
        for (count in 1..3) {
            rewarded.ready = true
            listener.onAdLoaded(maxAd("rewarded-unit", null))
            assertTrue(MiniGameSdk.isRewardedVideoReady())
            MiniGameSdk.showRewardedVideo("level_end")
            assertEquals("level_end", rewarded.shows.last())
            assertFalse(MiniGameSdk.isRewardedVideoReady())
            val ad = maxAd("rewarded-unit", "level_end", revenue = 0.000015)
            listener.onAdDisplayed(ad)
            MaxStandIn.listener<MaxAdRevenueListener>("rewardedVideoAdRevenueListener").onAdRevenuePaid(ad)
            listener.onUserRewarded(ad, reward)
            listener.onAdHidden(ad)
        }
        AppHost.await { MaxStandIn.logged("eventName:rewarded_ad3").isNotEmpty() }
        // The listener's log line must match in full, including the label coins and amount 5 from
        // the MaxReward above.
        assertEquals(3, MaxStandIn.logged("onAdRewarded miniGameAdType:REWARDED_VIDEO, placement:Placement(placementId=-1, " +
            "placementName='level_end', isDefault=false, rewardName='coins', rewardAmount=5)").size)
        // With three videos, rewarded_ad1 is logged once and rewarded_ad2 never; the trailing
        // comma keeps these from matching longer event names.
        assertEquals(1, MaxStandIn.logged("eventName:rewarded_ad1,").size)
        assertTrue(MaxStandIn.logged("eventName:rewarded_ad2,").isEmpty())
        val revenue = MaxStandIn.logged("eventName:AdvertiseRevenue,")
        assertEquals(3, revenue.size)
        for (field in listOf("advertisePlatform=Max", "amount=0.000015", "currencyCode=USD", "advertisePlacement=level_end",
            "advertiseUnitId=rewarded-unit", "advertiseType=REWARDED_VIDEO", "advertiseNetWork=AppLovin")) {
            // Only the first revenue event is checked field by field; amount=0.000015 is the
            // revenue given to maxAd in every round.
            assertTrue(field, field in revenue[0])
        }
    }
}
