/*
 * Drives MainActivity's in-app update and the review flow by reaching into SDK objects through
 * reflection. The test finds the mall adapter's update handler and swaps its appUpdateManager for
 * a FakeAppUpdateManager. It then runs, in order: a flexible update through to its downloaded
 * dialog and install, a review through FakeReviewManager, and an immediate update that is
 * cancelled. The flexible fake must be in place before MainActivity is built, because the
 * activity's start runs the check.
 */
package com.ixvotro.centersdk.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.mibeno.mall.SupportMallSdk
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.minigamemall.listener.MiniGameReviewListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog

/**
 * MainActivity's update check and the review flow, with Play's answers given by the fakes that
 * Play core ships for this (there is no Play Store here).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateAndReviewTest : StandInTest() {
    /**
     * Looks up a field declared on the owner's own class and makes it accessible, so private
     * fields can be read and set. A wrong name throws NoSuchFieldException and fails the test.
     */
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun theUpdateCheckShowsTheDownloadedDialogAReviewEndsAndACancelledImmediateUpdateClosesTheApp() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        // miniGameSdkInit is awaited so that the SDK objects reached through reflection below
        // already exist.
        AppHost.await { DataController.gamesDataSet.value == true && field(MiniGameSdk, "miniGameSdkInit").getBoolean(MiniGameSdk) }
        val mall = field(SupportMallSdk, "supportMallAdapter").get(SupportMallSdk)!!
        // single() requires exactly one entry in the map; its value is the object that holds
        // appUpdateManager.
        val updates = (field(mall, "availableUpdateKeyMediation").get(mall) as Map<*, *>).values.single()!!
        // A flexible update is available: MainActivity's start asks for it.
        val flexible = FakeAppUpdateManager(application).apply { setUpdateAvailable(2) }
        field(updates, "appUpdateManager").set(updates, flexible)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.await { flexible.isConfirmationDialogVisible }
        // Each fake call moves the flexible flow on by one step: the user accepts, the download
        // starts, the download completes.
        flexible.userAcceptsUpdate()
        flexible.downloadStarts()
        flexible.downloadCompletes()
        // single with isShowing fails if no AlertDialog, or more than one, is showing.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { it.isShowing }
        assertEquals("The available update has been downloaded, complete the update now", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // On the fake, completing the update shows the install splash, which is what the positive
        // button is expected to trigger.
        AppHost.await { flexible.isInstallSplashScreenVisible }

        var reviewed = false
        // The listener sets reviewed, which the wait below polls.
        MiniGameSdk.setReviewListener(object : MiniGameReviewListener {
            override fun onReviewComplete() { reviewed = true }
        })
        // FakeReviewManager completes the review flow without showing any UI.
        field(SupportMallSdk, "reviewManager").set(SupportMallSdk, FakeReviewManager(application))
        MiniGameSdk.startGoogleReview(activity)
        AppHost.await { reviewed }

        // A high-priority update is immediate; cancelling it closes the app.
        val immediate = FakeAppUpdateManager(application).apply { setUpdateAvailable(3); setUpdatePriority(5) }
        field(updates, "appUpdateManager").set(updates, immediate)
        // Called directly, since the activity's start has already run its own check.
        MiniGameSdk.checkGoogleUpdate(activity)
        AppHost.await { immediate.isImmediateFlowVisible }
        immediate.userRejectsUpdate()
        // Robolectric does not deliver the rejected flow's result, so it is passed by hand as a
        // cancelled result for the update's request code.
        shadowOf(activity).callOnActivityResult(21002101, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }
}
