/*
 * Keeps one shared wrapper around a LocalDataDao and offers suspend reads and writes for cached
 * games, layouts, rankings, tags, blogs, videos, advertise settings, user info, game lists and
 * search history. Most methods pass straight through to the DAO. Layout queries unwrap the stored
 * tab row into its layout list. Rankings, tags and advertise settings are reconciled before
 * insertion: local rows missing from the incoming list are deleted first. Played, collected and
 * thumb-up lists are cleared and then refilled, and storage game writes keep a known local server
 * URL.
 */
package com.ixvotro.centersdk.repository.local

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
import com.ixvotro.centersdk.repository.local.dao.LocalDataDao

/**
 * The constructor is private, so instances come only from getCreateInstance, which wraps the DAO
 * given on the first call.
 */
class LocalDataDaoImpl private constructor(private val localDataDao: LocalDataDao) {
    companion object {
        @Volatile
        var gameDaoImpl: LocalDataDaoImpl? = null

        /**
         * This is double-checked locking. The unlocked check skips the lock once an instance
         * exists, and the locked check stops two threads that both saw null from each creating
         * one. Only the first caller's localDataDao is kept; later calls ignore their argument and
         * get the existing instance.
         */
        fun getCreateInstance(localDataDao: LocalDataDao): LocalDataDaoImpl {
            if (gameDaoImpl == null) {
                synchronized(LocalDataDaoImpl::class.java) {
                    if (gameDaoImpl == null) {
                        gameDaoImpl = LocalDataDaoImpl(localDataDao)
                    }
                }
            }
            return gameDaoImpl!!
        }
    }

    suspend fun queryStorageGameInfo(): List<StorageGameEntity> {
        return localDataDao.queryStorageGameInfo()
    }

    suspend fun queryNetGames(): List<GameInfoEntity> {
        return localDataDao.queryNetGames()
    }

    suspend fun queryNetGameById(id: String): GameInfoEntity? {
        return localDataDao.queryNetGameById(id)
    }

    suspend fun queryNetGameByAppId(appId: String): GameInfoEntity? {
        return localDataDao.queryNetGameByAppId(appId)
    }

    suspend fun queryLayoutByAppId(appId: String): List<PageLayoutEntity> {
        // If there is no tab row for this appId, the result is an empty list, the same as a row
        // with no layouts; the blog and tag variants behave the same way.
        return localDataDao.queryLayoutByAppId(appId)?.layouts ?: emptyList()
    }

    suspend fun queryLayoutByBlogId(blogId: String): List<PageLayoutEntity> {
        return localDataDao.queryLayoutByBlogId(blogId)?.layouts ?: emptyList()
    }

    suspend fun queryLayoutByTagId(tagId: Int): List<PageLayoutEntity> {
        return localDataDao.queryLayoutByTagId(tagId)?.layouts ?: emptyList()
    }

    suspend fun queryRankInfoByRankType(rankType: Int): List<RankInfoEntity> {
        return localDataDao.queryRankInfoByRankType(rankType)
    }

    suspend fun queryVideoById(id: String): VideoEntity? {
        return localDataDao.queryVideoById(id)
    }

    suspend fun queryVideos(): List<VideoEntity> {
        return localDataDao.queryVideos()
    }

    suspend fun queryUserInfo(): UserInfoEntity? {
        return localDataDao.queryUserInfo()
    }

    suspend fun queryNetTags(): List<TagEntity> {
        return localDataDao.queryAllTags()
    }

    suspend fun queryNetBlogs(): List<BlogEntity> {
        return localDataDao.queryAllBlogs()
    }

    suspend fun queryNetBlogById(blogId: String): BlogEntity? {
        return localDataDao.queryBlogById(blogId)
    }

    /**
     * Returns true only when a row exists and holds at least one layout; a missing row or an empty
     * list gives false.
     */
    suspend fun hadGameDetailLayoutInLocal(appId: String): Boolean {
        return localDataDao.queryLayoutByAppId(appId)?.layouts?.isNotEmpty() ?: false
    }

    suspend fun hadBlogDetailLayoutInLocal(blogId: String): Boolean {
        return localDataDao.queryLayoutByBlogId(blogId)?.layouts?.isNotEmpty() ?: false
    }

    suspend fun queryRecentlyPlayedGameIds(): List<String> {
        return localDataDao.queryRecentlyPlayedGameIds()
    }

    /**
     * Takes the count from the DAO's tab-size query instead of loading the id list and measuring
     * it.
     */
    suspend fun getRecentlyPlayedGamesCount(): Int {
        return localDataDao.getPlayedGamesTabSize()
    }

    suspend fun queryCollectedGameIds(): List<String> {
        return localDataDao.queryCollectedGameIds()
    }

    suspend fun getCollectedGamesCount(): Int {
        return localDataDao.getCollectedGamesTabSize()
    }

    suspend fun queryThumbUpGameIds(): List<String> {
        return localDataDao.queryThumbUpGameIds()
    }

    suspend fun getThumbUpGamesCount(): Int {
        return localDataDao.getThumbUpGamesTabSize()
    }

    suspend fun insertNetGameToLocalDb(games: List<GameInfoEntity>) {
        localDataDao.insertNetGameToLocalDb(games)
    }

    /**
     * Reconciles one rank type. Incoming entries take the local row id of the same gameId, local
     * rows of this type whose gameId is absent are deleted by id, and then all incoming entries
     * are inserted. Example: local A(id 5) and B(id 6), incoming A and C: A gets id 5, C gets 0,
     * and id 6 is deleted. Rows of other rank types are never read or touched.
     */
    suspend fun insertNetRankInfoToLocalDb(rankType: Int, rankInfo: List<RankInfoEntity>) {
        val localsByType = localDataDao.queryRankInfoByRankType(rankType)
        // With no local rows of this type, incoming ids stay as the caller set them and nothing is
        // deleted.
        if (localsByType.isNotEmpty()) {
            // Reuse the local row id of the same game so the insert overwrites it
            rankInfo.forEach { rankInfoEntity ->
                rankInfoEntity.id = localsByType.find {
                    // If several local rows share a gameId, find takes the first one.
                    rankInfoEntity.gameId == it.gameId
                }?.id ?: 0
            }
            // An empty rankInfo makes every local row of this type obsolete, so all of them are
            // deleted.
            val obsolescenceEntity = localsByType.filter { local ->
                rankInfo.none { net ->
                    net.gameId == local.gameId
                }
            }
            if (obsolescenceEntity.isNotEmpty()) {
                localDataDao.deleteObsolescenceRank(obsolescenceEntity.map { it.id })
            }
        }

        localDataDao.insertNetRankInfoToLocalDb(rankInfo)
    }

    suspend fun insertNetBlogsToLocalDb(blogs: List<BlogEntity>) {
        localDataDao.insertNetBlogsToLocalDb(blogs)
    }

    suspend fun insertNetBlogDetailLayoutsToLocalDb(layoutInfo: BlogDetailLayoutTabEntity) {
        localDataDao.insertNetBlogDetailLayoutsToLocalDb(layoutInfo)
    }


    /**
     * Tags are matched by name, not id. A local tag whose name is missing from the incoming list
     * is deleted by its id, and incoming tags are not given local ids. Example: local "rpg"(1) and
     * "puzzle"(2), incoming "rpg": id 2 is deleted. Because all tags are read, an empty incoming
     * list deletes every local tag.
     */
    suspend fun insertNetTagsToLocalDb(tags: List<TagEntity>) {
        val localTags = localDataDao.queryAllTags()
        if (localTags.isNotEmpty()) {
            val obsolescenceEntity = localTags.filter { local ->
                tags.none { net ->
                    net.name == local.name
                }
            }
            if (obsolescenceEntity.isNotEmpty()) {
                localDataDao.deleteObsolescenceTags(obsolescenceEntity.map { it.id })
            }
        }
        localDataDao.insertNetTagsToLocalDb(tags)
    }

    suspend fun insertNetTagLayoutsToLocalDb(layoutInfo: TagLayoutTabEntity) {
        localDataDao.insertNetTagLayoutsToLocalDb(layoutInfo)
    }

    suspend fun insertNetGameDetailLayoutsToLocalDb(layoutInfo: GameDetailLayoutTabEntity) {
        localDataDao.insertNetGameDetailLayoutsToLocalDb(layoutInfo)
    }

    /**
     * Changes the incoming entities in place before inserting them. The nested loops compare every
     * incoming entity with every local one by appId, so a later local match overwrites an earlier
     * one. An empty local URL leaves the incoming URL unchanged.
     */
    suspend fun insertNetStorageGameInfoToLocal(storageGameInfo: List<StorageGameEntity>) {
        val localStorageGameInfo = localDataDao.queryStorageGameInfo()
        if (localStorageGameInfo.isNotEmpty()) {
            storageGameInfo.forEach { storageGameEntity ->
                localStorageGameInfo.forEach { localStorageGameEntity ->
                    if (storageGameEntity.appId == localStorageGameEntity.appId) {
                        if (localStorageGameEntity.localServerUrl.isNotEmpty()) {
                            // Keep the locally known server url of the same game
                            storageGameEntity.localServerUrl = localStorageGameEntity.localServerUrl
                        }
                    }
                }
            }
        }
        localDataDao.insertStorageGameInfoToLocal(storageGameInfo)
    }

    suspend fun insertNetVideosToLocalDb(videos: List<VideoEntity>) {
        localDataDao.insertNetVideosToLocalDb(videos)
    }

    /**
     * Advertise settings are matched by id. Local settings whose id is absent from the incoming
     * list are deleted before the incoming ones are inserted, and an empty incoming list removes
     * them all.
     */
    suspend fun insertNetAdvertiseSettingsToLocal(advertiseSettings: List<AdvertiseSettingEntity>) {
        val localAdvertiseSettings = localDataDao.queryAdvertiseSettings()
        if (localAdvertiseSettings.isNotEmpty()) {
            val obsolescenceEntity = localAdvertiseSettings.filter { local ->
                advertiseSettings.none { net ->
                    net.id == local.id
                }
            }
            if (obsolescenceEntity.isNotEmpty()) {
                localDataDao.deleteObsolescenceAdvertiseSettings(obsolescenceEntity.map { it.id })
            }
        }
        localDataDao.insertNetAdvertiseSettingToLocal(advertiseSettings)
    }

    suspend fun queryAdvertiseSettings(): List<AdvertiseSettingEntity> {
        return localDataDao.queryAdvertiseSettings()
    }

    suspend fun insertUserInfoToLocalDb(userInfo: UserInfoEntity) {
        localDataDao.insertUserInfoToLocalDb(userInfo)
    }

    suspend fun deleteUserInfoById(id: String) {
        localDataDao.deleteUserInfoById(id)
    }

    suspend fun clearUserInfo() {
        localDataDao.clearUserInfo()
    }

    /**
     * The played list is replaced outright, so after this call the table holds exactly the given
     * entries, or nothing if the list is empty; the collected and thumb-up methods below work the
     * same way.
     */
    suspend fun insertPlayedGamesToLocal(playedGames: List<PlayedGameEntity>) {
        localDataDao.clearPlayedGames()
        localDataDao.insertPlayedGamesToLocal(playedGames)
    }

    suspend fun insertCollectedGamesToLocal(collectedGames: List<CollectedGameEntity>) {
        localDataDao.clearCollectedGames()
        localDataDao.insertCollectedGamesToLocal(collectedGames)
    }

    suspend fun insertThumbUpGamesToLocal(thumbUpGames: List<ThumbUpGameEntity>) {
        localDataDao.clearThumbUpGames()
        localDataDao.insertThumbUpGamesToLocal(thumbUpGames)
    }

    /**
     * Adds a single entry without clearing earlier history, unlike the list replacements above.
     */
    suspend fun insertSearchHistory(searchHistory: SearchHistoryEntity) {
        localDataDao.insertSearchHistory(searchHistory)
    }

    suspend fun querySearchHistory(): List<SearchHistoryEntity> {
        return localDataDao.querySearchHistory()
    }

    /**
     * Deletes search history entries by their integer ids; this method returns nothing.
     */
    suspend fun deleteSearchHistory(ids: List<Int>) {
        return localDataDao.deleteSearchHistory(ids)
    }
}
