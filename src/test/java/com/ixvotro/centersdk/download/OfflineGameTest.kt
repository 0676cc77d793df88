/*
 * Starts MainActivity as a later start would, with the viewGuide and chosenTag flags set, and
 * follows both offline games through LocalGameController. The bundled bubble-pop gets its local
 * URL first. The local server is then started and asked over HTTP for that page, at the port
 * DataController reports. word-link is awaited until downloaded, fetched to check its own page,
 * and its URL is read back from Room through AppRepository.
 */
package com.ixvotro.centersdk.download

import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import com.ixvotro.centersdk.ui.main.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/**
 * The game bundled in assets/game is unpacked when MainActivity starts, the game storage_game.json
 * names is downloaded, unpacked and its local URL stored in Room, and the local server answers each
 * game's index.html under /storage/<appId>/.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class OfflineGameTest : StandInTest() {
    @Test
    fun bundledAndDownloadedGamesAreUnpackedAndServedLocally() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.reportFreeSpace()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Unpacking starts with the activity and finishes later, so the URL is polled until the
        // controller returns one.
        AppHost.await { LocalGameController.getGameLocalServerUrl("bubble-pop") != null }
        // The stored URL keeps the text localPortPlaceholder where a port number would go; the
        // requests below use localServerPort instead.
        assertEquals("http://localhost:localPortPlaceholder/storage/bubble-pop/index.html",
            LocalGameController.getGameLocalServerUrl("bubble-pop"))

        // Starts the local server, so localServerPort can be connected to below.
        DataController.startLocalServer()
        val url = URL("http://127.0.0.1:${DataController.localServerPort}/storage/bubble-pop/index.html")
        val page = (url.openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
        assertTrue(page, page.contains("<h1>Bubble Pop offline</h1>"))

        // word-link has to be downloaded first, so its URL is awaited separately and must be
        // non-empty, not just non-null.
        AppHost.await { LocalGameController.getGameLocalServerUrl("word-link")?.isNotEmpty() == true }
        val word = URL("http://127.0.0.1:${DataController.localServerPort}/storage/word-link/index.html")
        val wordPage = (word.openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
        // The downloaded page's heading is its own path, which tells it apart from bubble-pop's
        // bundled page.
        assertTrue(wordPage, wordPage.contains("<h1>/word-link/index.html</h1>"))
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        // runBlocking runs the suspend read from the test thread; single fails if Room holds no
        // word-link row or more than one.
        fun stored() = runBlocking { repository.getStorageGameInfoFromLocal() }.single { it.appId == "word-link" }
        // The Room row can get its URL after the controller already serves the game, so it is
        // awaited as well.
        AppHost.await { stored().localServerUrl.isNotEmpty() }
        assertEquals("http://localhost:localPortPlaceholder/storage/word-link/index.html", stored().localServerUrl)
    }
}
