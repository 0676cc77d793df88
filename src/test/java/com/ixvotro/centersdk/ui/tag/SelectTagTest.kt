/*
 * Follows a first run with neither flag set. MainActivity starts the guide, skipping the guide
 * starts the tag page, and Next saves the chosen tags and reorders
 * DataController.availableTagsData. Each activity is built from the intent the one before it
 * started. The covered activities are paused and stopped as a device would do. The results are
 * then polled from the preference store and the LiveData, since the saving happens after Next with
 * nothing for the test to wait on.
 */
package com.ixvotro.centersdk.ui.tag

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.guide.GuideActivity
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.ui.view.flow.tag.TagView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** Skipping the guide opens the tag page: the server's tags as chips; Next saves the choice and puts it first. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SelectTagTest : StandInTest() {
    @Test
    fun chosenTagsAreSavedAndPutFirst() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // No flags are set here, so MainActivity sends the user to the guide.
        AppHost.installProviders(application)
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = shadowOf(mainController.get())
        AppHost.await { main.peekNextStartedActivity() != null }
        // The guide is built from the intent MainActivity started, which nextStartedActivity also
        // removes from the queue.
        val guideController = Robolectric.buildActivity(GuideActivity::class.java, main.nextStartedActivity)
        mainController.pause().stop() // covered by the guide, as on a device
        val guide = guideController.setup().get()
        guide.requireViewById<View>(R.id.tv_skip).performClick()
        // The intent is read at once with no wait, so the skip click starts the tag page right
        // away.
        val toTags = shadowOf(guide).nextStartedActivity
        guideController.pause().stop()

        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, toTags).setup().get()
        val chips = page.requireViewById<ViewGroup>(R.id.flow_tags)
        // The four chips are the tags the server returns, in its order.
        AppHost.await { chips.childCount == 4 }
        val names = (0 until 4).map { chips.getChildAt(it).requireViewById<TextView>(R.id.tv_tag_text).text.toString() }
        assertEquals(listOf("Puzzle", "Action", "Casual", "Sports"), names)
        val next = page.requireViewById<View>(R.id.btn_next)
        // Next stays disabled until at least one tag is checked.
        assertFalse(next.isEnabled)
        (chips.getChildAt(2) as TagView).tagView.performClick()
        (chips.getChildAt(0) as TagView).tagView.performClick()
        // The taps were on Casual (chip 2) and then Puzzle (chip 0). Next is now enabled and the
        // Casual chip is checked.
        assertTrue(next.isEnabled && (chips.getChildAt(2) as TagView).isChecked)
        next.performClick()

        val store = DataStorePreferencesHelper.instance
        // Next sets both the viewGuide and chosenTag flags in the preference store.
        AppHost.await { runBlocking { store.getBooleanValue(application, "viewGuide") && store.getBooleanValue(application, "chosenTag") } }
        AppHost.await { runBlocking { store.getStringValue(application, "chosenTagsName") }.isNotEmpty() }
        // The names are stored as a JSON array in tap order, Casual before Puzzle, even though
        // Puzzle comes first among the chips.
        assertEquals("""["Casual","Puzzle"]""", runBlocking { store.getStringValue(application, "chosenTagsName") })
        AppHost.await { DataController.availableTagsData.value?.firstOrNull()?.name == "Casual" }
        // The chosen tags lead in their saved order, followed by the rest in server order: Action,
        // Sports.
        assertEquals(listOf("Casual", "Puzzle", "Action", "Sports"), DataController.availableTagsData.value?.map { it.name })
        assertTrue(page.isFinishing)
    }
}
