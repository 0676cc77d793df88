/*
 * Each test starts MainActivity as a later start and waits for the home content, then reads and
 * taps views by their visible text. texts collects the visible texts in depth-first order, find
 * locates one, and tap climbs to the nearest clickable ancestor. The tests check the tag bar's
 * order, the card list's view types, switching tags, View all, and the pages that blog and game
 * cards open. closeHome tears the activity down after every test.
 */
package com.ixvotro.centersdk.ui.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.blog.BlogDetailFragment
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * A later start (guide seen, tags chosen) opens the home tab on the stand-in's home layout: the tag
 * bar, the cards, and what tapping them does. The tall screen lays out every card.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class HomeTest : StandInTest() {
    /**
     * Nullable so that closeHome still runs if a test fails before startHome has assigned it.
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var activity: MainActivity

    @After
    fun closeHome() {
        // Takes the activity through pause, stop and destroy, so its work doesn't carry over into
        // the next test in the process.
        controller?.pause()?.stop()?.destroy()
    }

    private fun startHome() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // Stores viewGuide and chosenTag, so MainActivity shows the home tab instead of starting
        // the guide.
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        // Each test is a new start; the tests share one process, where the home keeps its tag.
        DataController.currentSelectedTag = -1
        AppHost.installProviders(application)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        // Waits for one card text and the last tag, so both the card list and the tag bar have
        // been drawn.
        AppHost.await { shown("Pick of the week") && shown("Sports") }
    }

    /**
     * Skips any view that isn't VISIBLE, together with its whole subtree, and skips blank texts.
     * Depth-first child order makes the list follow layout order, for example All, Puzzle, Action,
     * Casual, Sports for the tag bar.
     */
    private fun texts(view: View = activity.window.decorView, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility == View.VISIBLE) {
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        }
        return out
    }

    private fun shown(text: String) = text in texts()

    /**
     * Returns the first TextView, in the same depth-first order, whose whole text equals the given
     * text. Hidden subtrees are never searched.
     */
    private fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps a text the way a finger would: the nearest view that takes clicks gets it. */
    private fun tap(text: String, under: View = activity.window.decorView) {
        var view: View = find(under, text) ?: error("no $text on screen")
        // Climbs from the matched text to the first ancestor with a click listener, because card
        // texts usually aren't clickable themselves.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Peeks while polling, so the start is taken only once it exists.
     */
    private fun nextStarted(): Intent {
        AppHost.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun tagBar() = activity.requireViewById<RecyclerView>(R.id.rv_tag_container)

    @Test
    fun homeShowsTheTagsAndTheCardsOfTheHomeLayout() {
        startHome()
        assertEquals(listOf("All", "Puzzle", "Action", "Casual", "Sports"), texts(tagBar()))
        val cards = activity.requireViewById<RecyclerView>(R.id.rv_card_container)
        // video 27, banner 24, grid 23, native ad slot 25, blog 28, graphic 29, grid 23, footer
        assertEquals(listOf(27, 24, 23, 25, 28, 29, 23, 1), (0 until cards.adapter!!.itemCount).map { cards.adapter!!.getItemViewType(it) })
        for (text in listOf("Ninja Run trailer", "Featured", "Sky Racer", "Popular", "Word Link", "Blog", "Racing tips", "Pick of the week", "Jelly Jump")) {
            assertTrue(text, shown(text))
        }
    }

    @Test
    fun tappingATagShowsItsCards() {
        startHome()
        tap("Action", tagBar())
        AppHost.await { !shown("Popular") && shown("Ninja Run") }
        // After choosing Action, the card list shows only the tag's header and its two games.
        assertEquals(listOf("Action", "Ninja Run", "Sky Racer"), texts(activity.requireViewById(R.id.rv_card_container)))
    }

    @Test
    fun viewAllOpensTheCardsTag() {
        startHome()
        tap("View all")
        AppHost.await { !shown("Popular") && shown("Sky Racer") }
        // Exactly one tag item is selected after View all, and its text is Sports.
        val selected = (0 until tagBar().childCount).map { tagBar().getChildAt(it) }.single { it.isSelected }
        assertEquals(listOf("Sports"), texts(selected))
    }

    @Test
    fun blogAndGameCardsOpenTheirPages() {
        startHome()
        tap("Read more")
        // Read more on the blog card opens BlogDetailFragment with the blog's id in its arguments.
        val blog = opened(nextStarted())
        assertEquals(BlogDetailFragment::class.java, blog.javaClass)
        assertEquals("b201", blog.requireArguments().getString("blogId"))

        // Tapping a game's name opens its info page with the game's appId.
        tap("Bubble Pop")
        val game = opened(nextStarted())
        assertEquals(GameInfoFragment::class.java, game.javaClass)
        assertEquals("bubble-pop", game.requireArguments().getString("appId"))
    }

    /** Starts the container activity an intent names; returns the page it shows. */
    private fun opened(intent: Intent): Fragment {
        assertEquals(AppBaseContainerActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
        return page.supportFragmentManager.fragments.first()
    }
}
