/*
 * Walks the search page end to end from MainActivity's search icon into an
 * AppBaseContainerActivity. It covers the suggestions, keyword association, results, the no-match
 * recommendations, history chips and clearing. texts gathers the visible, non-blank TextView
 * strings depth-first, and most assertions read the UI through it. nextStarted waits for, then
 * removes, the next intent an activity started. The single test is one ordered scenario: later
 * steps depend on the history left by earlier searches, and the one-second sleeps keep successive
 * searches apart.
 */
package com.ixvotro.centersdk.ui.search

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The search page opened from the home page's search icon, on the stand-in's games. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class SearchTest : StandInTest() {
    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. A parent's text comes
     * before its children's. The shared out list collects results across the recursion.
     */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility == View.VISIBLE) {
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        }
        return out
    }

    /**
     * The wait uses peek so it does not consume the intent, and nextStartedActivity then removes
     * it.
     */
    private fun nextStarted(activity: android.app.Activity): Intent {
        AppHost.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun searchFromTheHomePage() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // These flags keep MainActivity on its home page rather than starting the guide.
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isShown is true only when the view and all its ancestors are visible. The safe call
        // treats a missing view as not shown yet.
        AppHost.await { home.findViewById<View>(R.id.iv_search)?.isShown == true }
        home.requireViewById<View>(R.id.iv_search).performClick()
        // The search page is built from the intent the icon click started.
        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, nextStarted(home)).setup().get()
        val guess = page.requireViewById<RecyclerView>(R.id.rv_guess_user_want_search_container)
        val topSearch = page.requireViewById<View>(R.id.include_top_search_game).requireViewById<ViewGroup>(R.id.fl_games_container)
        // The page is ready once it shows six guessed keywords and a top-search list of 18 games.
        AppHost.await { guess.childCount == 6 && (topSearch.getChildAt(0) as RecyclerView).adapter!!.itemCount == 18 }
        val guessed = texts(guess)
        // tv_change replaces the guesses. The wait needs six texts again that differ from the
        // first set.
        page.requireViewById<View>(R.id.tv_change).performClick()
        AppHost.await { texts(guess).size == 6 && texts(guess) != guessed }
        // The history group is hidden while no keyword has been searched.
        assertEquals(View.GONE, page.requireViewById<View>(R.id.group_search_history).visibility)

        // Typing lists the names that hold the keyword, the keyword in blue.
        val input = page.requireViewById<EditText>(R.id.et_input_search_keyword)
        // Setting the text alone, with no search action, is enough to fill the association list.
        input.setText("Ball")
        val association = page.requireViewById<RecyclerView>(R.id.rv_keyword_association_container)
        AppHost.await { association.isShown && association.childCount > 0 }
        // Only names containing "Ball" are listed: Ball Sort, Pin Ball and Street Ball. They are
        // sorted because the order is not checked.
        assertEquals(listOf("Ball Sort", "Pin Ball", "Street Ball"), texts(association).sorted())
        val name = association.getChildAt(0).requireViewById<TextView>(R.id.tv_keyword_association_content).text as Spanned
        // single() fails unless the name carries exactly one ForegroundColorSpan.
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // The span must cover exactly the keyword's characters.
        assertEquals("Ball", name.substring(name.getSpanStart(span), name.getSpanEnd(span)))

        // Searching stores the keyword and lists the matching games; Play opens one.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = page.requireViewById<RecyclerView>(R.id.rv_match_keyword_result_container)
        // The search result list is expected to report four items.
        AppHost.await { results.isShown && results.adapter!!.itemCount == 4 }
        // After a search, the history group becomes visible holding just that keyword.
        AppHost.await { page.requireViewById<View>(R.id.group_search_history).visibility == View.VISIBLE }
        assertEquals(listOf("Ball"), texts(page.requireViewById(R.id.fl_search_history_container)))
        results.getChildAt(1).requireViewById<View>(R.id.tv_play).performClick()
        val opened = nextStarted(page)
        assertEquals(GameInfoFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        // Only the presence of an appId is checked, not which game the second row holds.
        assertNotEquals(null, opened.getBundleExtra("bundle")!!.getString("appId"))

        // No match: the no-match view with twelve recommended games.
        Thread.sleep(1000) // a search runs at most once a second (of the wall clock)
        // Chess matches no game, so the no-match view appears instead of results.
        input.setText("Chess")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val noMatch = page.requireViewById<View>(R.id.sv_search_no_match_container)
        AppHost.await { noMatch.isShown }
        val recommended = page.requireViewById<View>(R.id.include_recommend_game).requireViewById<ViewGroup>(R.id.fl_games_container)
        // The no-match view recommends twelve games.
        assertEquals(12, (recommended.getChildAt(0) as RecyclerView).adapter!!.itemCount)

        // Back to the history, newest first; tapping a chip searches it at once.
        page.requireViewById<View>(R.id.iv_clear_icon).performClick()
        val history = page.requireViewById<ViewGroup>(R.id.fl_search_history_container)
        // Chess was searched last, so it comes first.
        AppHost.await { texts(history) == listOf("Chess", "Ball") }
        Thread.sleep(1000)
        // Child 1 is the Ball chip. Searching it moves it to the front, giving [Ball, Chess] with
        // the same four results.
        history.getChildAt(1).performClick()
        AppHost.await { results.isShown && results.adapter!!.itemCount == 4 && texts(history) == listOf("Ball", "Chess") }

        // Clear all empties Room's list.
        page.requireViewById<View>(R.id.iv_delete_history).performClick()
        // With the history empty, the group is hidden again.
        AppHost.await { page.requireViewById<View>(R.id.group_search_history).visibility == View.GONE }
    }
}
