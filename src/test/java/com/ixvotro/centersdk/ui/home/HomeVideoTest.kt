/*
 * Checks, under Robolectric, how the home's video card gets and caches its video. The test sets
 * the guide and tag flags, installs the providers and starts MainActivity. It waits for the
 * PlayerView's player to hold a media item, then for a HEAD request for the video in the server's
 * log, then for a cache file on disk. It ends by checking the item's URI and that play was
 * requested.
 */
package com.ixvotro.centersdk.ui.home

import android.os.Environment
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * The home's video card: GameController.loadVideo caches the start of the video ahead in
 * MediaCacheController's files, and the card's media3 player plays it through that cache.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class HomeVideoTest : StandInTest() {
    @Test
    fun videoCardPlaysItsVideoFromTheMediaCache() {
        val app = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(app, "viewGuide", "chosenTag")
        AppHost.installProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.await { activity.findViewById<PlayerView>(R.id.player_view)?.player?.currentMediaItem != null }

        AppHost.await { "HEAD /gc-assets/video/v301.mp4" in server!!.requests }
        // getExternalFilesDir returns null when shared storage is unavailable, and listOfNotNull
        // drops that case, so only the internal folder is searched then.
        val cacheDirs = listOfNotNull(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.filesDir)
            .map { File(it, "${app.packageName}/minigame_center_media_cache") }
        // .exo is the extension media3's SimpleCache gives its span files, and any such file under
        // either folder is enough.
        AppHost.await { cacheDirs.any { dir -> dir.walk().any { it.name.endsWith(".exo") } } }

        val player = activity.requireViewById<PlayerView>(R.id.player_view).player!!
        assertEquals("https://res.arcade.example/gc-assets/video/v301.mp4", player.currentMediaItem?.localConfiguration?.uri.toString())
        // playWhenReady only shows that the card asked to play; it does not show that the player
        // reached the ready state.
        assertTrue(player.playWhenReady)
    }
}
