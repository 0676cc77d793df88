/*
 * Keeps process-wide shared state: the parsed game, blog and video catalogues, tag and layout
 * LiveData, ad setting maps, the user's interaction id lists, cached WebViews and a local HTTP
 * server. The lookup helpers take ids from JSON item strings, rank entries or the id lists and
 * resolve them against allGames or allBlogs. Ids with no entry are dropped, and input order is
 * kept. The maps must be filled before the helpers can return anything. startLocalServer scans the
 * dynamic port range and records the port it bound in localServerPort.
 */
package com.ixvotro.centersdk.controller

import android.annotation.SuppressLint
import android.content.MutableContextWrapper
import android.webkit.WebView

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.tallanex.mvvm.common.SingleLiveData
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.localserver.NanoHttpdServer

import java.util.concurrent.CopyOnWriteArrayList


import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lint's static-field-leak warning is suppressed because this object keeps WebView instances and a
 * context wrapper in static fields.
 */
@SuppressLint("StaticFieldLeak")
internal object DataController {
    val initMainUIEvent = SingleLiveData<Unit>()
    val initNetFragmentEvent = SingleLiveData<Int>()
    /**
     * ignoreUnknownKeys lets payloads with extra fields decode. coerceInputValues replaces a null
     * for a non-nullable property with a default, and does the same for unknown enum values.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
    var webViewInCacheMode = false
    var launchUrl = ""
    var launchViaWeb = false
    var webpageLoadFailureBefore = false
    /**
     * A MutableContextWrapper lets the base context be swapped later without recreating the cached
     * WebViews; it starts on the application context.
     */
    val webViewContextWrapperCache = MutableContextWrapper(MinigameCenterSdk.applicationContext)
    val webViewCache = ArrayMap<String, WebView>()

    private var localServer: NanoHttpdServer? = null

    /**
     * 49152–65535 is the dynamic/private port range that startLocalServer scans.
     */
    private const val MIN_PORT_AREA = 49152
    private const val MAX_PORT_AREA = 65535

    /**
     * This is the next port to try. startLocalServer advances it on each failed start and leaves
     * it at the bound port on success.
     */
    var localServerPort = MIN_PORT_AREA

    val interstitialAdvertiseSettingParams = ArrayMap<String, String>()

    var nativeAdvertiseSettingParams = ArrayMap<String, String>()

    var homeCardNativeAdvertiseSettingParams = ArrayMap<String, String>()

    var currentSelectedTag = -1

    var advertiseSettingsSet = false

    val originalTagsData = CopyOnWriteArrayList<TagEntity>()
    val originalBrandData = CopyOnWriteArrayList<TagEntity>()
    val chosenTagPageAvailableTagData = MutableLiveData<List<TagEntity>>()
    val availableTagsData = MutableLiveData<List<TagEntity>>()

    val currentTagLayoutData = MutableLiveData<List<CardLayoutEntity>>()

    val smallNativeAdUnit = ArrayList<String>()
    val mediumNativeAdUnit = ArrayList<String>()

    var gamesDataSet = MutableLiveData<Boolean>()
    val allGames = ArrayMap<String, GameInfoEntity>()

    val allBlogs = ArrayMap<String, BlogEntity>()
    var blogsDataSet = false

    val allVideos = ArrayMap<String, VideoEntity>()
    var videosDataSet = false

    val hotRankGames = MutableLiveData<List<GameInfoEntity>>()
    val newRankGames = MutableLiveData<List<GameInfoEntity>>()

    val recentlyPlayedGameIds = ArrayList<String>()
    var playedDataSet = false

    val recentlyPlayedGameChange = MutableLiveData<Unit>()
    val thumbUpGameIds = ArrayList<String>()
    var thumbUpDataSet = false
    val collectedGameIds = ArrayList<String>()
    var collectedDataSet = false

    val textsMap = ArrayMap<Int, String>()

    /**
     * Each item is a JSON object string, and its "id" is looked up in allBlogs; blank items and
     * unmatched ids are skipped. For example, ["{\"id\":\"a\"}", " "] yields only blog "a". A
     * malformed or non-object item makes parseToJsonElement or jsonObject throw.
     */
    fun getBlogsFromItemJson(containerItems: List<String>?): List<BlogEntity> {
        return ArrayList<BlogEntity>().apply {
            containerItems?.let {
                if (containerItems.isNotEmpty()) {
                    val ids = containerItems.map { json ->
                        if (json.isNotEmpty() && json.isNotBlank()) {
                            this@DataController.json.parseToJsonElement(json).jsonObject["id"]?.jsonPrimitive?.content
                        } else {
                            null
                        }
                    }
                    for (id in ids) {
                        allBlogs[id]?.apply {
                            add(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过操作类型获取游戏数据
     *
     * @param operateType 操作类型。1喜欢，2收藏，其他为玩过
     */
    fun getGamesByOperateType(operateType: Int): List<GameInfoEntity> {
        return ArrayList<GameInfoEntity>().apply {
            // The result is empty whenever UserController.userInfo is null, even if the id lists
            // hold entries.
            UserController.userInfo?.run {
                val gameIds = when (operateType) {
                    1 -> {
                        thumbUpGameIds
                    }

                    2 -> {
                        collectedGameIds
                    }

                    else -> {
                        recentlyPlayedGameIds
                    }
                }

                // The result follows the order of the id list, repeats any duplicate ids, and
                // skips ids missing from allGames.
                for (id in gameIds) {
                    allGames[id]?.let {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Rank order is preserved, and rank entries whose gameId is not in allGames are dropped.
     */
    fun getGamesByRankInfo(rankInfo: List<RankInfoEntity>): List<GameInfoEntity> {
        return ArrayList<GameInfoEntity>().apply {
            if (rankInfo.isNotEmpty()) {
                val ids = rankInfo.map { info ->
                    info.gameId
                }
                for (id in ids) {
                    allGames[id]?.let { gameInfo ->
                        add(gameInfo)
                    }
                }
            }
        }
    }

    /**
     * The games are split into pages of nine, so 20 games give groups of 9, 9 and 2; a null input
     * gives an empty list.
     */
    fun getGamesFormatList(games: List<GameInfoEntity>?): List<List<GameInfoEntity>> {
        return ArrayList<List<GameInfoEntity>>().apply {
            games?.run {
                chunked(9).run {
                    for (group in this) {
                        add(group)
                    }
                }
            }
        }
    }


    /**
     * This works like getBlogsFromItemJson, but resolves ids against allGames.
     */
    fun getGamesFromItemJson(containerItems: List<String>?): List<GameInfoEntity> {
        return ArrayList<GameInfoEntity>().apply {
            containerItems?.let {
                if (containerItems.isNotEmpty()) {
                    val ids = containerItems.map { json ->
                        if (json.isNotEmpty() && json.isNotBlank()) {
                            this@DataController.json.parseToJsonElement(json).jsonObject["id"]?.jsonPrimitive?.content
                        } else {
                            null
                        }
                    }
                    for (id in ids) {
                        allGames[id]?.apply {
                            add(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Operate type 3 falls into the else branch, so it reads the recently played list. The result
     * is null only when that list yields nothing and allGames is empty.
     */
    fun getMainCenterPlayGame(): GameInfoEntity? {
        //优先最近玩的游戏
        return getGamesByOperateType(3).firstOrNull()
            ?: allGames.values.randomOrNull() //没玩过就直接从所有游戏列表拿一个
    }

    private const val NATIVE_AD_MIDDLE = "MIDDLE"


    /**
     * Only the first item's id is read. The ad size comes from
     * homeCardNativeAdvertiseSettingParams, and it falls back to "MIDDLE" when the list is null or
     * empty or the id has no entry. A malformed first item throws.
     */
    fun getNativeAdSizeFromItemJson(containerItems: List<String>?): String {
        containerItems?.firstOrNull()?.let { json ->
            val id = this@DataController.json.parseToJsonElement(json).jsonObject["id"]?.jsonPrimitive?.content
            homeCardNativeAdvertiseSettingParams[id]?.apply {

                return this

            }
        }
        return NATIVE_AD_MIDDLE
    }

    /**
     * This picks distinct games without replacement. If allGames holds fewer than size games, it
     * returns an empty list rather than a partial one. That precondition also guarantees the loop
     * ends.
     */
    fun getRandomGameName(size: Int): List<String> {
        return ArrayList<String>().apply {
            val list = ArrayList(allGames.values)
            if (list.isNotEmpty() && list.size >= size) {
                while (this.size < size) {
                    val randomGame = list.random()
                    this.add(randomGame.displayName)
                    // Removing the picked game keeps it from being drawn again.
                    list.remove(randomGame)
                }
            }
        }
    }

    /**
     * This follows the same rules as getRandomGameName, but returns the entities.
     */
    fun getRandomGames(size: Int): List<GameInfoEntity> {
        return ArrayList<GameInfoEntity>().apply {
            val list = ArrayList(allGames.values)
            if (list.isNotEmpty() && list.size >= size) {
                while (this.size < size) {
                    val randomGame = list.random()
                    this.add(randomGame)
                    list.remove(randomGame)
                }
            }
        }
    }


    /**
     * This does nothing while a server is alive. Otherwise, from localServerPort upward, it tries
     * ports until one starts. If every port through 65535 fails, localServerPort ends at 65536 and
     * localServer is unchanged; the next call then wraps back to 49152.
     */
    fun startLocalServer() {
        if (localServer?.isAlive == true) {
            return
        }
        if (localServerPort >= MAX_PORT_AREA) {
            localServerPort = MIN_PORT_AREA
        }
        var createSuccess = false
        // Try successive ports until the server starts
        while (!createSuccess && localServerPort <= MAX_PORT_AREA) {
            try {
                NanoHttpdServer(localServerPort).apply {
                    start(5000, true)
                    // These assignments run only after start returns, so a start that throws
                    // leaves localServer untouched and moves on to the next port.
                    createSuccess = true
                    localServer = this
                }
            } catch (e: Exception) {
                e.printStackTrace()
                localServerPort++
            }
        }

    }
}
