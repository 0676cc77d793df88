/*
 * Starts MainActivity the way a host app does. A plain Activity calls openMinigameCenterPage, and
 * the test checks that the started intent targets MainActivity, then builds MainActivity from it.
 * With the guide flag never set, it expects the home page, no GuideActivity among the started
 * activities, and a visible back button that finishes the activity.
 */
package com.ixvotro.centersdk.ui.main

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.ui.guide.GuideActivity
import com.ixvotro.centersdk.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** A host app opens the centre with openMinigameCenterPage: tabs and a back button, no guide. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class OpenCenterPageTest : StandInTest() {
    @Test
    fun openedFromAHostItShowsBackAndNoGuide() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // setFlags is not called here, so viewGuide stays unset.
        AppHost.installProviders(application)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MinigameCenterSdk.openMinigameCenterPage(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)

        // The guide has not been seen (viewGuide is unset), yet the centre shows its tabs at once.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        AppHost.await { activity.supportFragmentManager.fragments.singleOrNull { it.isVisible } is HomeFragment }
        // generateSequence stops at the first null, so this drains every activity started so far.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == GuideActivity::class.java.name })
        val back = activity.findViewById<View>(R.id.btn_back)!!
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        // Checked right after the click with no wait, so the back button must finish the activity
        // at once.
        assertTrue(activity.isFinishing)
    }
}
