/*
 * Tests MiniGameSdk's tracking through Facebook's app-events logger, and the crash module's Bugly
 * start. The class's server offers a crash config that enables Bugly with an app id. Tracked
 * events are checked by turning on Facebook's APP_EVENTS logging and parsing the JSON out of its
 * log lines. The Bugly test runs the crash module's init again by hand, to show it reads the
 * config the first start downloaded.
 */
package com.tallanex.minicloudsdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.mibeno.crash.SupportCrashSdk
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog

/** MiniGameSdk's tracking through the Facebook app-events adapter, and the crash module's Bugly start. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MiniGameTrackCrashTest : StandInTest() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            server!!.apply {
                putDocument("minigame_crash_config.json", """{"bugly":{"enable":true,"appid":"standin-bugly-app"}}""")
            }
        }
    }

    /**
     * Both tests start from this point. It installs the providers, then blocks until the games
     * data is set and the downloaded crash config file exists.
     */
    private fun awaitInit(application: GameCenterApplication) {
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // The crash module starts last and downloads its config: this start's modules are up.
        AppHost.await { File(application.filesDir, "supportlib_crash_config.json").exists() }
    }

    /** The events Facebook's logger created, as its APP_EVENTS log shows them. */
    private fun loggedEvents() = ShadowLog.getLogs().filter { it.tag == "FacebookSDK.AppEvents" && it.msg.startsWith("Created app event") }
        .map { JSONObject(it.msg.substringAfter("'").substringBeforeLast("'")) }

    @Test
    fun eventsReachFacebooksLoggerOfTheResumedActivityWithTheCachedSignIn() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        awaitInit(application)
        // Facebook's own log of the events it is given.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        // Built after logging is turned on, so events tied to the resumed activity are logged as
        // well.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        MiniGameSdk.trackEvent("LevelUp", mapOf("level" to 3))
        MiniGameSdk.trackRevenueEvent("Purchase", 1.99, "USD")
        MiniGameSdk.setUserProperty(mapOf("vip" to true))
        // Advances the main looper's clock by 61 seconds, so work posted with a delay up to that
        // point runs before the logs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // A lambda, so each call re-reads the log. If a name is logged twice, associate keeps the
        // last event with that name.
        val events = { loggedEvents().associate { it.getString("_eventName") to it } }
        // Sign_in and on_line1 are not sent by this test, so they reach the logger through the
        // app's own calls.
        AppHost.await { events().keys.containsAll(listOf("Sign_in", "LevelUp", "Purchase", "on_line1")) }
        // Parameter values are read back as strings, so the Int 3 appears as "3".
        assertEquals("3", events()["LevelUp"]!!.getString("level"))
        assertEquals("1.99 USD", events()["Purchase"]!!.let { it.getString("amount") + " " + it.getString("currencyCode") })
    }

    @Test
    fun buglyStartsWithTheDownloadedConfigOnTheNextStart() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        awaitInit(application)
        // This start read the bundled config (Bugly off) and downloaded the server's for the next.
        assertNull(CrashReport.getContext())
        // Runs the crash module's init again by hand. It now reads the downloaded config, whose
        // app id the next line checks.
        SupportCrashSdk.init(application, null, "", "mini", false, null)
        assertEquals("standin-bugly-app", CrashReport.getAppID())
    }
}
