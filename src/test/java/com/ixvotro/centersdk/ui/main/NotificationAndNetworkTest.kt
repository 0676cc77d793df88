/*
 * Tests the notification request and network check that MainActivity's start and resume run.
 * Before the class, the server is given a config.json with check_network on and a crash config.
 * startMain installs the providers, waits for game data and for the crash config file, marks the
 * active network online and validated, and builds MainActivity. networkDialog finds the showing
 * AlertDialog with the network error text. Tests run in name order, so the notification test runs
 * first.
 */
package com.ixvotro.centersdk.ui.main

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.mibeno.common.utils.LogUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What MainActivity's start and resume bring from the SDK: the notification permission (asked once
 * per process, so the first test here is the first start) and the network check the SDK's
 * config.json switches on.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NotificationAndNetworkTest : StandInTest() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            server!!.apply {
                // Both documents are in place before any test, since startMain waits for the crash
                // config to be written to disk.
                putDocument("config.json", """{"check_network":true}""")
                putDocument("minigame_crash_config.json", """{"bugly":{"enable":false,"appid":""}}""")
            }
        }
    }

    /**
     * JUnit builds a new instance for each test method, so these fields are fetched again for
     * every test.
     */
    private val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
    private val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun startMain(): ActivityController<MainActivity> {
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // The crash module starts last and downloads its config: this start's modules are up.
        AppHost.await { File(application.filesDir, "supportlib_crash_config.json").exists() }
        // The device is online, on a validated network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities go on the current active network, so the start-time check finds it
        // online and validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Matches on the exact message so other AlertDialogs are ignored; gives null when no such
     * dialog is showing.
     */
    private fun networkDialog(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == "Network connection abnormal, please check the network." }

    @Test
    fun firstStartAsksForNotificationsAndMainActivityForwardsTheAnswer() {
        val activity = startMain().get()
        // Logging is turned on before the result is forwarded, so the notification module's log
        // line can be found.
        LogUtils.setLogEnable(true)
        // The !! fails the test if the start asked for no permission.
        val request = shadowOf(activity).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Passes the request back unchanged with a grant, as the system does after the user allows
        // it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(ShadowLog.getLogsForTag("SupportNotification").any { it.msg.startsWith("notification permission granted:true") })
    }

    @Test
    fun laterResumesShowTheNetworkErrorDialogOnlyWithoutANetwork() {
        val controller = startMain()
        // Runs the queued main-thread work, so a dialog from the start would already be showing
        // before the null check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, networkDialog())

        // The network is gone: the next resume shows the dialog (its buttons not white on white); ok opens the wireless settings.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // pause then resume runs the resume-time check again without rebuilding the activity.
        controller.pause().resume()
        AppHost.await { networkDialog() != null }
        assertNotEquals(Color.WHITE, networkDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).currentTextColor)
        networkDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent in the queue.
        AppHost.await { shadowOf(controller.get()).peekNextStartedActivity()?.action == Settings.ACTION_WIRELESS_SETTINGS }

        // Back from the settings still offline: the dialog again; cancel closes the app.
        controller.pause().resume()
        AppHost.await { networkDialog() != null }
        networkDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The activity finishing is taken as the app closing.
        AppHost.await { controller.get().isFinishing }
    }
}
