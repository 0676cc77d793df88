/*
 * Drives AppRepository's local half against Room under Robolectric, one table at a time: each step
 * writes through an insert method and reads back through its matching getter, so a failing
 * assertion points at one table. The test first waits for the application start's own loads, then
 * builds its own AppRepository. All later calls run in order inside one runBlocking, and later
 * steps reuse rows written earlier: game ids g1 and g2, blog b1 and appId app-1.
 */
package com.ixvotro.centersdk.repository

import com.ixvotro.center.AppHost
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity
import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.CollectedGameEntity
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import com.ixvotro.centersdk.entity.api.PlayedGameEntity
import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity
import com.ixvotro.centersdk.entity.api.ThumbUpGameEntity
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity
import com.tallanex.network.api.ApiHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The local database as the app reaches it: GameCenterApplication's start opens Room through the
 * first commit's AbstractGameCenterLocalDatabase_Impl and LocalDataDao_Impl, and AppRepository
 * stores and reads back every table.
 */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryLocalTest {
    /**
     * Fixture page layout stored under a tag, a game and a blog below. The equality checks at 68
     * and 69 compare the read-back list with this object, so every field, including the list of
     * JSON strings, has to survive the round trip.
     */
    private val layout = PageLayoutEntity(23, "Popular", "", 0, "", listOf("""{"id":"g1"}"""))

    /**
     * Builds a full game row where only id and appId vary. tagIds is set to [1, 2] so that the
     * list column can be checked after it is read back at 57.
     */
    private fun game(id: String, appId: String) = GameInfoEntity(
        id = id, appId = appId, tagIds = listOf(1, 2), brandId = 6, rankType = "1", rankDesc = "", rankYear = 2024,
        playUrl = "https://mobile3.arcade.example/$appId", channelPlayUrl = "", displayName = appId, icon = "", bannerIcon = "",
        gameType = listOf("Puzzle"), description = "", guide = "", thumbUpCount = 3, collectedCount = 2, rating = 4.5
    )

    @Test
    fun everyTableIsStoredAndReadBack() = runBlocking {
        // The start's own loads (falling back to Room, with no server up) finish first.
        AppHost.await { DataController.blogsDataSet && DataController.videosDataSet && DataController.advertiseSettingsSet }
        // Built the same way as in the other tests; this test uses only its Room-facing methods.
        val repository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))

        repository.insertTagsToLocal(listOf(TagEntity(1, "Puzzle", "", 1), TagEntity(2, "Action", "", 1)))
        // The next assertion expects only Action after this second insert, so a tag insert
        // replaces the stored set rather than adding to it.
        repository.insertTagsToLocal(listOf(TagEntity(2, "Action", "", 1)))
        assertEquals(listOf("Action"), repository.getTagsFromLocal().map { it.name })

        repository.insertGamesToLocal(listOf(game("g1", "app-1"), game("g2", "app-2")))
        // Two rows are expected, so nothing else may be in the games table at this point.
        assertEquals(2, repository.getAllGamesFromLocal().size)
        assertEquals(listOf(1, 2), repository.getGameByIdFromLocal("g1")?.tagIds)
        assertEquals("g2", repository.getGameByAppIdFromLocal("app-2")?.id)

        repository.insertBlogsToLocal(listOf(BlogEntity("b1", "Title", "desc", "", "content", 1)))
        assertEquals("Title", repository.getBlogByIdFromLocal("b1")?.title)
        repository.insertVideoToLocal(listOf(VideoEntity("v1", "Trailer", "https://res.arcade.example/v1.mp4", 1, "", 7)))
        assertEquals(7, repository.getVideoByIdFromLocal("v1")?.gameId)

        // Layouts are keyed per table: tag 1, appId app-1 and blog b1. The had* checks below are
        // true for a stored key and false for app-2, which got no layout.
        repository.insertTagLayoutsToLocal(TagLayoutTabEntity(1, listOf(layout)))
        repository.insertGameDetailLayoutsToLocal(GameDetailLayoutTabEntity("app-1", listOf(layout)))
        repository.insertBlogDetailLayoutsToLocal(BlogDetailLayoutTabEntity("b1", listOf(layout)))
        assertEquals(listOf(layout), repository.getLayoutByTagFromLocal(1))
        assertEquals(listOf(layout), repository.getLayoutByGameFromLocal("app-1"))
        assertEquals(true, repository.hadBlogDetailLayoutInLocal("b1"))
        assertEquals(false, repository.hadGameDetailLayoutInLocal("app-2"))

        repository.insertNetAdvertiseSettingsToLocal(listOf(AdvertiseSettingEntity("a1", "PAGE_HOME", "PAGE", "NATIVE_AD", "MIDDLE", "AFTER_LOADED", "")))
        // The fifth constructor argument, MIDDLE, is what reads back as size, and single() also
        // requires exactly one setting row.
        assertEquals("MIDDLE", repository.getAdvertiseSettingsFromLocal().single().size)

        repository.insertCollectedGamesToLocal(listOf(CollectedGameEntity("g1", 0), CollectedGameEntity("g2", 1)))
        repository.insertThumbUpGamesToLocal(listOf(ThumbUpGameEntity("g2", 0)))
        repository.insertPlayedGamesToLocal(listOf(PlayedGameEntity("g1", 0)))
        // Both collected rows are counted, whatever their second field (0 and 1). The thumb-up and
        // played lists hold just the ids inserted for them.
        assertEquals(2, repository.getCollectedGamesCount())
        assertEquals(listOf("g2"), repository.getThumbUpGameIds())
        assertEquals(listOf("g1"), repository.getRecentlyPlayedGameIds())

        repository.insertNetRankInfoToLocal(1, listOf(RankInfoEntity(rankingOrder = 1, gameId = "g2"), RankInfoEntity(rankingOrder = 2, gameId = "g1")))
        // Sorted by rankingOrder before comparing, so the check does not depend on the order Room
        // returns rows: order 1 is g2 and order 2 is g1.
        assertEquals(listOf("g2", "g1"), repository.getRankInfoByRankType(1).sortedBy { it.rankingOrder }.map { it.gameId })

        // Only keyword and timestamp are given. The id read back with the history is then used to
        // delete it, which must leave the table empty.
        repository.insertSearchHistory(SearchHistoryEntity(keyword = "bubble", timestamp = 1L))
        val history = repository.querySearchHistory()
        assertEquals(listOf("bubble"), history.map { it.keyword })
        repository.deleteSearchHistory(history.map { it.id })
        assertEquals(0, repository.querySearchHistory().size)

        repository.insertNetStorageGameInfoToLocal(listOf(StorageGameEntity("app-9", "https://sdk.example/app-9.zip")))
        assertEquals("app-9", repository.getStorageGameInfoFromLocal().single().appId)

        // Reading back the token shows the user row was stored; after clearUserInfo the getter
        // returns null.
        repository.insertUserInfoToLocalDb(UserInfoEntity("u1", "token-1", "", "Player"))
        assertEquals("token-1", repository.getUserInfo()?.token)
        repository.clearUserInfo()
        assertNull(repository.getUserInfo())
    }
}
