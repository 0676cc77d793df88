package com.ixvotro.centersdk.repository.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity
import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.CollectedGameEntity
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PlayedGameEntity
import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity
import com.ixvotro.centersdk.entity.api.ThumbUpGameEntity
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity

/**
 * Local data interface
 */
@Dao
interface LocalDataDao {
    // ==================== Settings ===================
    /**
     * Insert advertising data into local database
     *
     * @param advertiseSettings
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetAdvertiseSettingToLocal(advertiseSettings: List<AdvertiseSettingEntity>)

    /**
     * Query all ad data stored in the local database
     *
     */
    @Query("SELECT * FROM advertise_setting")
    suspend fun queryAdvertiseSettings(): List<AdvertiseSettingEntity>

    // ==================== User ===================
    /**
     * Set user information to local database
     *
     * @param userInfo
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserInfoToLocalDb(userInfo: UserInfoEntity)

    /**
     * Query user information from local database
     */
    @Query("SELECT * FROM user LIMIT 1")
    suspend fun queryUserInfo(): UserInfoEntity?

    @Query("DELETE FROM user WHERE id = :id")
    suspend fun deleteUserInfoById(id: String)

    /**
     * Removes every user row, not just one id. Afterwards queryUserInfo returns null until a user
     * is inserted again.
     */
    @Query("DELETE FROM user")
    suspend fun clearUserInfo()

    // ==================== Home screen tab ===================
    /**
     * Set the homescreen tabs to the local database
     *
     * @param tags
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetTagsToLocalDb(tags: List<TagEntity>)

    /**
     * Query all tabs on the homepage from the local database
     */
    @Query("SELECT * FROM tags")
    suspend fun queryAllTags(): List<TagEntity>

    // ==================== Homepage Latest Blog ===================

    /**
     * Store the link information of the latest blog on the homepage in the local database
     *
     * @param blogs
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetBlogsToLocalDb(blogs: List<BlogEntity>)

    /**
     * Query blog link information from the local database
     */
    @Query("SELECT * FROM blogs")
    suspend fun queryAllBlogs(): List<BlogEntity>


    /**
     * Returns null when no row has this id. The caller must handle a miss instead of expecting a
     * cached blog.
     */
    @Query("SELECT * FROM blogs WHERE id=:blogId")
    suspend fun queryBlogById(blogId: String):BlogEntity?
    // ==================== Home Page Game ===================
    /**
     * Insert home page games into the local database
     *
     * @param games
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetGameToLocalDb(games: List<GameInfoEntity>)

    /**
     * Query games on the homepage from the local database
     */
    @Query("SELECT * FROM games")
    suspend fun queryNetGames(): List<GameInfoEntity>

    /**
     * Query game information from the local database-by game ID
     *
     * @param id
     */
    @Query("SELECT * FROM games WHERE id=:id")
    suspend fun queryNetGameById(id: String): GameInfoEntity?


    /**
     * Query game information from the local database by game package name
     *
     * @param appId
     */

    @Query("SELECT * FROM games WHERE app_id=:appId")
    suspend fun queryNetGameByAppId(appId: String): GameInfoEntity?

    // ==================== collected games ===================
    /**
     * Insert collected games into the local database
     *
     * @param collectedGames
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectedGamesToLocal(collectedGames: List<CollectedGameEntity>)

    /**
     * Query all collected games
     */
    @Query("SELECT game_id FROM collected_games  order by `order` DESC")
    suspend fun queryCollectedGameIds(): List<String>

    /**
     * Delete all collected games
     */
    @Query("DELETE FROM collected_games")
    suspend fun clearCollectedGames()

    // ================== played games ===================
    /**
     * Insert recently played games into the local database
     *
     * @param playedGames
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlayedGamesToLocal(playedGames: List<PlayedGameEntity>)

    /**
     * Query the game IDs of recently played games
     */
    @Query("SELECT game_id FROM played_games  order by `order` DESC")
    suspend fun queryRecentlyPlayedGameIds(): List<String>

    /**
     * Clear the games you played
     */
    @Query("DELETE FROM played_games")
    suspend fun clearPlayedGames()

    // ================= liked games ======================
    /**
     * Insert the game I like into the local database
     *
     * @param thumbUpGames
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertThumbUpGamesToLocal(thumbUpGames: List<ThumbUpGameEntity>)

    /**
     * Query the games I like
     */
    @Query("SELECT game_id FROM thumb_up_games  order by `order` DESC")
    suspend fun queryThumbUpGameIds(): List<String>

    /**
     * Delete the games I like
     */
    @Query("DELETE FROM thumb_up_games")
    suspend fun clearThumbUpGames()
    // ==================== Video information ===================
    /**
     * @param videos
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetVideosToLocalDb(videos: List<VideoEntity>)

    /**
     * Query the latest video information on the homepage from the local database
     */
    @Query("SELECT * FROM videos")
    suspend fun queryVideos(): List<VideoEntity>

    /**
     * Query video information from the local database -- by video ID
     *
     * @param id
     */
    @Query("SELECT * FROM videos WHERE id =:id")
    suspend fun queryVideoById(id: String): VideoEntity?

    // ==================== Blog details page/Game details information layout===================

    /**
     * Insert the game details page layout into the local database
     *
     * @param layoutInfo
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetGameDetailLayoutsToLocalDb(layoutInfo: GameDetailLayoutTabEntity)

    /**
     * Query the game detail page layout from the local database by appId
     */
    @Query("SELECT * FROM game_detail_page_layout WHERE app_id =:appId")
    suspend fun queryLayoutByAppId(appId: String): GameDetailLayoutTabEntity?


    /**
     * Insert blog details page layout into local database
     *
     * @param layoutInfo
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetBlogDetailLayoutsToLocalDb(layoutInfo: BlogDetailLayoutTabEntity)

    /**
     * Query the blog details page layout from the local database by blog ID
     */
    @Query("SELECT * FROM blog_detail_page_layout WHERE blog_id =:blogId")
    suspend fun queryLayoutByBlogId(blogId: String): BlogDetailLayoutTabEntity?


    /**
     * Insert tab page layout into local database
     *
     * @param layoutInfo
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetTagLayoutsToLocalDb(layoutInfo: TagLayoutTabEntity)

    /**
     * Query tab page layout information from local database
     */
    @Query("SELECT * FROM page_layout WHERE tag_id =:tagId")
    suspend fun queryLayoutByTagId(
        tagId: Int
    ): TagLayoutTabEntity?

    // ==================== rank =======================
    /**
     * Save the data to the local database
     *
     * @param ranks
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetRankInfoToLocalDb(ranks: List<RankInfoEntity>)

    // Query ranking data from the local database

    @Query("SELECT * FROM rank WHERE rank_type=:rankType")
    suspend fun queryRankInfoByRankType(rankType: Int): List<RankInfoEntity>

    /**
     * Delete expired advertisement settings
     *
     * @param obsolescenceIds
     */
    @Query("DELETE FROM advertise_setting WHERE id IN (:obsolescenceIds)")
    suspend fun deleteObsolescenceAdvertiseSettings(obsolescenceIds: List<String>)

    /**
     * Delete expired tags
     *
     * @param obsolescenceIds
     */
    @Query("DELETE FROM tags WHERE id IN (:obsolescenceIds)")
    suspend fun deleteObsolescenceTags(obsolescenceIds: List<Int>)

    /**
     * The ranking list is deleted based on the expired ranking keys.
     *
     * @param obsolescenceIds
     */
    @Query("DELETE FROM rank WHERE id IN (:obsolescenceIds)")
    suspend fun deleteObsolescenceRank(obsolescenceIds: List<Int>)

    /**
     * Counts rows, not distinct games. Returns 0, never null, when the table is empty, so callers
     * can compare it directly against a size limit.
     */
    @Query("SELECT COUNT(*) FROM collected_games")
    suspend fun getCollectedGamesTabSize(): Int

    /**
     * Same contract as getCollectedGamesTabSize: the played_games row count, 0 when empty.
     */
    @Query("SELECT COUNT(*) FROM played_games")
    suspend fun getPlayedGamesTabSize(): Int

    /**
     * Same contract as getCollectedGamesTabSize: the thumb_up_games row count, 0 when empty.
     */
    @Query("SELECT COUNT(*) FROM thumb_up_games")
    suspend fun getThumbUpGamesTabSize(): Int

    /**
     * Newest first by timestamp. Rows with equal timestamps come back in no defined order.
     */
    @Query("SELECT * FROM search_history order by timestamp DESC")
    suspend fun querySearchHistory(): List<SearchHistoryEntity>

    /**
     * If the new row clashes with an existing one on the primary key or a unique index, the old
     * row is deleted and this one inserted. Repeating an entry with the same key therefore
     * replaces it instead of adding a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSearchHistory(searchHistory: SearchHistoryEntity)

    /**
     * Ids not present are ignored, and an empty list deletes nothing. Each id becomes its own
     * bound parameter, so a very long list can exceed SQLite's parameter limit.
     */
    @Query("DELETE FROM search_history WHERE id IN (:ids)")
    suspend fun deleteSearchHistory(ids: List<Int>)

    /**
     * Returns every stored row, or an empty list when none exist. There is no filter or order, so
     * callers must not rely on row order.
     */
    @Query("SELECT * FROM storage_game")
    suspend fun queryStorageGameInfo(): List<StorageGameEntity>

    /**
     * The whole list is inserted in one transaction, so a failure stores none of it. A row
     * clashing on a key replaces the stored row, and an empty list changes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStorageGameInfoToLocal(storageGameInfo: List<StorageGameEntity>)
}
