/*
 * A single test walks through the first start. MainActivity starts GuideActivity; the guide is
 * built from that intent and its pager advances through four pages by itself, with the indicator
 * dots following. Tapping Enter on the last page stores viewGuide, starts the container on
 * SelectTagFragment, and finishes the guide. Each step polls with AppHost.await because the
 * screens change asynchronously.
 */
package com.ixvotro.centersdk.ui.guide

import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.tag.SelectTagFragment
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** First start: the launcher opens the guide; its pages advance with their dots; Enter leads to the tag page. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GuideTest : StandInTest() {
    @Test
    fun guidePagesAdvanceAndEnterOpensTheTagPage() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.installProviders(application)
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = shadowOf(mainController.get())
        // Peeks first, so the polling doesn't consume the start that the next line takes.
        AppHost.await { main.peekNextStartedActivity() != null }
        val toGuide = main.nextStartedActivity
        mainController.pause().stop() // covered by the guide, as on a device
        assertEquals(GuideActivity::class.java.name, toGuide.component?.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, toGuide).setup().get()
        val pager = guide.requireViewById<ViewPager2>(R.id.vp_guide_container)
        val dots = guide.requireViewById<ViewGroup>(R.id.ll_indicator_container)
        // One indicator dot per guide page, four in all, with indexes 0 to 3.
        assertEquals(4, dots.childCount)
        // No swipe is made: the pager reaches the last index, 3, on its own.
        AppHost.await { pager.currentItem == 3 }
        assertTrue(dots.getChildAt(3).isSelected && !dots.getChildAt(0).isSelected)

        // Waits until the last page's fragment is resumed. ViewPager2's fragments reach resumed
        // only as the current page, so at that point its button can be read.
        AppHost.await { guide.supportFragmentManager.fragments.any { it.isResumed && it.arguments?.getInt("guidePage") == 3 } }
        val page3 = guide.supportFragmentManager.fragments.first { it.arguments?.getInt("guidePage") == 3 }
        val button = page3.requireView().requireViewById<View>(R.id.btn_enter_next)
        // The Enter button is visible on the last page.
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // getBooleanValue is a suspend call. The viewGuide flag is stored as Enter is handled, and
        // it is what lets a later start skip the guide.
        AppHost.await { runBlocking { DataStorePreferencesHelper.instance.getBooleanValue(application, "viewGuide") } }
        val toTags = shadowOf(guide).nextStartedActivity
        assertEquals(AppBaseContainerActivity::class.java.name, toTags.component?.className)
        assertEquals(SelectTagFragment::class.java.canonicalName, toTags.getStringExtra("fragment"))
        // The guide finishes itself, so back from the tag page won't return to it.
        assertTrue(guide.isFinishing)
    }
}
