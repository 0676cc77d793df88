/*
 * Checks what GameCenterApplication's own start leaves behind when no server answers: the SDK
 * holds the application as its context, DataController carries the bundled config's values, and
 * Room has created its database file.
 */
package com.ixvotro.centersdk

import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GameCenterApplication's start with no server to answer: it reads its config and opens Room. */
@RunWith(RobolectricTestRunner::class)
class MinigameCenterSdkStartTest {
    @Test
    fun startReadsConfigAndOpensTheDatabase() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // The start sets these three flags later than this line runs, so the assertions wait until
        // all of them are true.
        AppHost.await { DataController.blogsDataSet && DataController.videosDataSet && DataController.advertiseSettingsSet }
        assertEquals(application, MinigameCenterSdk.applicationContext)
        // The bundled config gives these two small native units in this order; NativeAdTest reads
        // index 1 for the ranking page.
        assertEquals(listOf("small-native-home", "small-native-page"), DataController.smallNativeAdUnit)
        assertEquals(false, DataController.launchViaWeb)
        assertTrue(application.getDatabasePath("MinigameCenterData.db").exists())
    }
}
