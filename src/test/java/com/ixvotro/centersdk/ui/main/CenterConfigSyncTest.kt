/*
 * Checks that the centre config fetched from the server is saved locally and read on the next
 * init. Before the class, the server is given a config with launch_via_web on. The test starts
 * MainActivity and waits until the file in inner space holds that flag. It then calls
 * MinigameCenterSdk.init again and expects DataController to take launchViaWeb and launchUrl from
 * the stored copy.
 */
package com.ixvotro.centersdk.ui.main

import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.controller.DataController
import com.mibeno.common.utils.InnerFileUtils
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/** The launcher syncs the centre's config from the server; the next start uses the stored copy. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CenterConfigSyncTest : StandInTest() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            // Put in place before any test in the class runs, so the first fetch already gets this
            // document.
            server!!.putDocument(
                "minigame_center_config.json",
                """{"launch_setting":{"launch_via_web":true,"launch_url":"https://mobile3.arcade.example/"},
                   "max_small_native_ad_unit":["s1","s2"],"max_medium_native_ad_unit":["m1","m2"]}"""
            )
        }
    }

    @Test
    fun changedConfigIsStoredAndUsedByTheNextStart() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Checked before the providers are installed, so a true value later can only come from the
        // sync this test drives.
        assertEquals(false, DataController.launchViaWeb)
        AppHost.installProviders(application)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.await {
            InnerFileUtils.readFileFromInnerSpace(application, "minigame_center_config.json")?.contains("launch_via_web\":true") == true
        }

        // A second init plays the part of the next start.
        MinigameCenterSdk.init(application)
        AppHost.await { DataController.launchViaWeb }
        assertEquals("https://mobile3.arcade.example/", DataController.launchUrl)
    }
}
