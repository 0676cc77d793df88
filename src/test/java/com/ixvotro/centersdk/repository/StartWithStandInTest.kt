package com.ixvotro.centersdk.repository

import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.centersdk.controller.DataController
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * GameCenterApplication's start against the stand-in server: its games, blogs, videos and ad
 * settings reach DataController and Room; with the server gone, the same loads come from Room.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StartWithStandInTest : StandInTest() {
    /**
     * True once games, blogs, videos and ad settings are all reported set. gamesDataSet is
     * compared with == true, so its value may be null; the other three are plain booleans.
     */
    private fun loaded() = DataController.gamesDataSet.value == true && DataController.blogsDataSet &&
            DataController.videosDataSet && DataController.advertiseSettingsSet

    @Test
    fun startFillsDataFromTheServerAndRoomThenFromRoomAlone() = runBlocking {
        AppHost.await { loaded() && DataController.allGames.size == 18 }
        assertEquals(2, DataController.allBlogs.size)
        assertEquals(setOf("v301", "v302"), DataController.allVideos.keys)
        assertEquals("Bubble Pop", DataController.allGames["g1001"]?.displayName)
        assertEquals("AFTER_BUTTON_CLICK", DataController.interstitialAdvertiseSettingParams["BUTTON_PLAY"])
        assertEquals("SMALL", DataController.nativeAdvertiseSettingParams["PAGE_RANKING"])

        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        assertEquals(18, repository.getAllGamesFromLocal().size)
        assertEquals(2, repository.getBlogsFromLocal().size)
        assertEquals(2, repository.getVideosFromLocal().size)
        assertEquals(5, repository.getAdvertiseSettingsFromLocal().size)

        // Only the maps are cleared, not the ready flags, so loaded() is already true and the wait
        // at 148 rests on allGames refilling to 18.
        server!!.stop()
        DataController.allGames.clear()
        DataController.allBlogs.clear()
        DataController.allVideos.clear()
        DataController.interstitialAdvertiseSettingParams.clear()
        // Reloads with loadAdvertiseSetting on, so the cleared interstitial map is refilled too.
        // With the server stopped, the entry checked at 151 can only come from Room.
        RequestController.loadCommonData(CoroutineScope(Dispatchers.IO), loadAdvertiseSetting = true)
        AppHost.await { loaded() && DataController.allGames.size == 18 }
        assertEquals(2, DataController.allBlogs.size)
        assertEquals(2, DataController.allVideos.size)
        assertEquals("ON_PAGE_SHOW", DataController.interstitialAdvertiseSettingParams["PAGE_GAME_INFO"])
    }
}
