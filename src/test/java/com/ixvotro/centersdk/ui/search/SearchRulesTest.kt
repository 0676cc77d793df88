/*
 * Checks the search rules on SearchViewModel, SearchResultAdapter and ExpandableFlowLayout
 * directly, without opening the search page. The two view-model tests first wait out the app start
 * in awaitAppStart. They then build a new SearchViewModel over an AppRepository on the network
 * service and poll its LiveData fields. The adapter and flow-layout tests make no network calls
 * and build their views from the application context alone.
 */
package com.ixvotro.centersdk.ui.search

import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.ui.adapter.search.SearchResultAdapter
import com.tallanex.network.api.ApiHelper
import android.view.View
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity
import com.ixvotro.centersdk.ui.view.flow.ExpandableFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Test
import org.robolectric.annotation.ConscryptMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search page's rules: what a keyword matches, the history's order and its two rows, results in pages of 20. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SearchRulesTest : StandInTest() {
    /**
     * Only id, name and the single gameType vary, and id doubles as appId. A keyword can therefore
     * match only by displayName or gameType.
     */
    private fun game(id: String, name: String, type: String) = GameInfoEntity(
        id = id, appId = id, tagIds = listOf(1), brandId = 1, rankType = "1", rankDesc = "", rankYear = 2024,
        playUrl = "", channelPlayUrl = "", displayName = name, icon = "", bannerIcon = "",
        gameType = listOf(type), description = "", guide = "", thumbUpCount = 0, collectedCount = 0, rating = 4.0
    )

    // Each test's app start sets up the network and loads the catalogue again, clearing the games
    // first: its calls end before a test makes its own or sets its games.
    private fun awaitAppStart() {
        // The first request shows the app start has begun using the server.
        AppHost.await { server!!.requests.isNotEmpty() }
        // Each pass sleeps 1.5 s and succeeds only if no request arrived meanwhile. The wait
        // therefore ends after a quiet 1.5 s, once the start's calls are done.
        AppHost.await { val seen = server!!.requests.size; Thread.sleep(1500); server!!.requests.size == seen }
        // The games, blogs and videos flags must all be set before a test replaces allGames.
        AppHost.await { DataController.gamesDataSet.value == true && DataController.blogsDataSet && DataController.videosDataSet }
    }

    /**
     * Each call builds a new view model, so its LiveData fields start empty and the waits below
     * detect the first result.
     */
    private fun viewModel() = SearchViewModel(
        ApplicationProvider.getApplicationContext<GameCenterApplication>(),
        AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
    )

    @Test
    fun aKeywordFindsGamesByNameOrTypeAndSuggestsOnlyTheNames() {
        awaitAppStart()
        // Clearing after the app start means only these three games, keyed by id, are searched.
        DataController.allGames.clear()
        listOf(game("g1", "Bubble Pop", "Puzzle"), game("g2", "Puzzle Box", "Casual"), game("g3", "Sky Racer", "Racing"))
            .forEach { DataController.allGames[it.id] = it }
        val viewModel = viewModel()
        // For "Puzzle", g1 matches by type and g2 by name, but the suggestions hold names only, so
        // just "Puzzle Box".
        viewModel.searchMatchGameName("Puzzle")
        AppHost.await { viewModel.matchKeywordGamesName.value != null }
        assertEquals(listOf("Puzzle Box"), viewModel.matchKeywordGamesName.value)
        // Called with no keyword after searchMatchGameName("Puzzle"). The expected result matches
        // by name or type: Bubble Pop by type, Puzzle Box by name, and not Sky Racer. It is sorted
        // because the order is not checked.
        viewModel.searchAllMatchGame()
        AppHost.await { viewModel.matchKeywordGames.value != null }
        assertEquals(listOf("Bubble Pop", "Puzzle Box"), viewModel.matchKeywordGames.value!!.map { it.displayName }.sorted())
    }

    @Test
    fun aKeywordSearchedAgainMovesToTheFrontOnce() {
        awaitAppStart()
        val viewModel = viewModel()
        // The history is loaded first so searchHistory is non-null, and the loop's first expected
        // value shows it starts empty.
        viewModel.getSearchHistory_2()
        AppHost.await { viewModel.searchHistory.value != null }
        // Ball gives [Ball], Chess gives [Chess, Ball], and Ball again gives [Ball, Chess]. The
        // repeat moves to the front instead of adding a second entry.
        for ((keyword, history) in listOf("Ball" to listOf("Ball"), "Chess" to listOf("Chess", "Ball"), "Ball" to listOf("Ball", "Chess"))) {
            viewModel.insertSearchHistory(keyword)
            AppHost.await { viewModel.searchHistory.value!!.map { it.keyword } == history }
        }
    }

    @Test
    fun resultsShowATitleAndTwentyGamesAPage() {
        val adapter = SearchResultAdapter()
        adapter.setNewData((1..45).map { game("g$it", "Game $it", "Puzzle") })
        // 45 games give 21 rows (a title plus 20), then 41 after one addPage and 46 after the
        // second. A third addPage stays at 46 because no games are left.
        val counts = listOf(adapter.itemCount) + (1..3).map { adapter.addPage(); adapter.itemCount }
        assertEquals(listOf(21, 41, 46, 46), counts)
        adapter.setNewData(emptyList())
        // With no games, no title row remains either.
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun theHistoryShowsTwoRowsUntilExpanded() {
        // The attribute set provides the expand icon and an 8 px horizontal divider.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.expand_view_res, "@mipmap/icon_triangular_arrow_down")
            .addAttribute(R.attr.element_divider_horizontal, "8px")
            .build()
        val flow = ExpandableFlowLayout(ApplicationProvider.getApplicationContext(), attrs)
        flow.setData((1..20).map { SearchHistoryEntity(it, "keyword $it", 0L) })
        // The expand view is the flow's last child. The rows helper therefore leaves it out and
        // counts only the 20 chips.
        val expand = flow.getChildAt(flow.childCount - 1)
        // The rows of shown chips (the expand view, last, left out) at 200 px wide.
        fun rows(): List<List<View>> {
            // The width is exact at 200 px and the height unspecified, then layout sets each
            // chip's top so the rows can be grouped.
            flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            flow.layout(0, 0, 200, flow.measuredHeight)
            // Visible chips are grouped by their top edge, so each distinct top is one row.
            return (0 until flow.childCount - 1).map { flow.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.groupBy { it.top }.values.toList()
        }
        assertEquals(2, rows().size)
        assertEquals(View.VISIBLE, expand.visibility)
        expand.performClick()
        val expanded = rows()
        // Expanded, all 20 chips are visible and they take more than the two collapsed rows.
        assertEquals(20, expanded.sumOf { it.size })
        assertTrue(expanded.size > 2)
        // A second tap collapses the flow back to two rows.
        expand.performClick()
        assertEquals(2, rows().size)
    }
}
