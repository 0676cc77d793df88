/*
 * Loads advertise settings, games, blogs and videos from a remote service into shared maps and
 * flags on DataController, and falls back to locally stored copies when a request fails or its
 * reply is unusable. Each loader first marks its data as not ready, and the games, blogs and
 * videos loaders also clear their maps. A successful result with code 200 and a non-null payload
 * is saved locally and copied into the map; otherwise the local store is read instead. Games
 * arrive as a raw JSON string and are parsed field by field into GameInfoEntity records.
 * loadCommonData and reloadGameData run these loaders concurrently in a scope the caller supplies.
 */
package com.ixvotro.centersdk.repository

import androidx.media3.common.util.UnstableApi
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.response.GetAdvertiseSettingResponse
import com.ixvotro.centersdk.entity.response.GetBlogsResponse
import com.ixvotro.centersdk.entity.response.GetVideosResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object RequestController {
    /**
     * One repository is built when the object is first used, and every loader shares it.
     */
    private val appRepository = AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))

    suspend fun getAdvertiseSetting() {
        // Both the network path and the local path end in handleAdvertiseSetting, which sets this
        // flag back to true.
        DataController.advertiseSettingsSet = false
        val result = appRepository.getAdvertiseSettings(ApiConstant.defaultCid)
        when {
            result.isSuccess -> {
                result.getOrNull()?.let {
                    // The cast targets a nullable type, so a null payload gives null here rather
                    // than throwing.
                    val data: GetAdvertiseSettingResponse? =
                        it.data as GetAdvertiseSettingResponse?
                    if (it.code == 200 && data?.advertiseSettings != null) {
                        // The settings are saved before they are applied, so the local fallback
                        // holds the latest copy on the next failure.
                        appRepository.insertNetAdvertiseSettingsToLocal(data.advertiseSettings)
                        handleAdvertiseSetting(data.advertiseSettings)
                    } else {
                        // A reply with any other code, or with no settings, is handled the same
                        // way as a failed request.
                        getAdvertiseSettingFromLocal()
                    }
                }
            }

            else -> getAdvertiseSettingFromLocal()
        }
    }

    private suspend fun getAdvertiseSettingFromLocal() {
        handleAdvertiseSetting(appRepository.getAdvertiseSettingsFromLocal())
    }

    private suspend fun getBlogsFromLocal() {
        val blogsFromLocal = appRepository.getBlogsFromLocal()
        blogsFromLocal.forEach {
            // Entries are keyed by id, so a repeated id keeps the last entry read.
            DataController.allBlogs[it.id] = it
        }
        DataController.blogsDataSet = true
    }

    suspend fun getBlogsFromServer() {
        DataController.blogsDataSet = false
        // The map is emptied before the request, so entries from an earlier load never mix with
        // the new ones.
        DataController.allBlogs.clear()
        val result = appRepository.getBlogs()
        when {
            result.isSuccess -> {
                result.getOrNull()?.let {
                    val data: GetBlogsResponse? = it.data as GetBlogsResponse?
                    if (it.code == 200 && data?.blogs != null) {
                        appRepository.insertBlogsToLocal(data.blogs)
                        data.blogs.forEach {
                            DataController.allBlogs[it.id] = it
                        }
                        DataController.blogsDataSet = true
                    } else {
                        getBlogsFromLocal()
                    }
                }
            }

            else -> getBlogsFromLocal()
        }
    }

    private suspend fun getGamesFromLocal() {
        val allGameFromLocal = appRepository.getAllGamesFromLocal()
        allGameFromLocal.forEach {
            DataController.allGames[it.id] = it
        }
        // Unlike the plain boolean flags, the games flag is published through postValue.
        DataController.gamesDataSet.postValue(true)
    }

    suspend fun getGamesFromServer() {
        DataController.gamesDataSet.postValue(false)
        DataController.allGames.clear()
        val result = appRepository.getGames(ApiConstant.defaultCid)
        when {
            result.isSuccess -> {
                result.getOrNull()?.let {
                    // Here the payload is a raw JSON string, and parseToGamesList does the local
                    // save and sets the ready flag.
                    if (it.code == 200 && it.data != null) {
                        (it.data as String?)?.let { data -> parseToGamesList(data) }
                    } else {
                        getGamesFromLocal()
                    }
                }
            }

            else -> getGamesFromLocal()
        }
    }

    private suspend fun getVideoFromLocal() {
        val videosFromLocal = appRepository.getVideosFromLocal()
        videosFromLocal.forEach {
            DataController.allVideos[it.id] = it
        }
        DataController.videosDataSet = true
    }

    /**
     * The media3 opt-in marker is also carried by loadCommonData, because loadCommonData calls
     * this method.
     */
    @UnstableApi
    suspend fun getVideosFromServer() {
        DataController.videosDataSet = false
        DataController.allVideos.clear()
        val result = appRepository.getVideos()
        when {
            result.isSuccess -> {
                result.getOrNull()?.let {
                    val data: GetVideosResponse? = it.data as GetVideosResponse?
                    if (it.code == 200 && data?.videos != null) {
                        appRepository.insertVideoToLocal(data.videos)
                        data.videos.forEach {
                            DataController.allVideos[it.id] = it
                        }
                        DataController.videosDataSet = true
                    } else {
                        getVideoFromLocal()
                    }
                }
            }

            else -> getVideoFromLocal()
        }
    }

    /**
     * Rebuilds the ad maps from the list. Interstitial entries map functionName to timePoint.
     * Native entries map functionName to size, except PAGE_HOME entries, which are keyed by entity
     * id in their own map. Any other type is ignored. A null or empty list still ends with
     * advertiseSettingsSet true. Example: (INTERSTIITIAL_AD, "X", timePoint 30) and (NATIVE_AD,
     * "PAGE_HOME", id 5, size 2) give interstitial["X"] = 30 and homeCard[5] = 2.
     */
    private fun handleAdvertiseSetting(advertiseSettings: List<AdvertiseSettingEntity>?) {
        DataController.interstitialAdvertiseSettingParams.clear()
        DataController.nativeAdvertiseSettingParams.clear()
        if (advertiseSettings != null && advertiseSettings.isNotEmpty()) {
            advertiseSettings.forEach {
                when (it.advertiseType) {
                    "INTERSTIITIAL_AD" -> {
                        DataController.interstitialAdvertiseSettingParams[it.functionName] =
                            it.timePoint
                    }

                    "NATIVE_AD" -> {
                        if (it.functionName == "PAGE_HOME") {
                            DataController.homeCardNativeAdvertiseSettingParams[it.id] = it.size
                        } else {
                            DataController.nativeAdvertiseSettingParams[it.functionName] = it.size
                        }
                    }
                }
            }
        }
        DataController.advertiseSettingsSet = true
    }

    private suspend fun parseToGamesList(jsonString: String) {
        // A blank string is not parsed, so the map stays empty and gamesDataSet keeps the false
        // value the caller posted.
        if (jsonString.isNotBlank() && jsonString.isNotEmpty()) {
            val dbGameList = mutableListOf<GameInfoEntity>()
            val responseJson = DataController.json.parseToJsonElement(jsonString).jsonObject
            // If the "games" key is missing, nothing is stored and the ready flag is not posted.
            val gamesArray = responseJson["games"]
            if (gamesArray != null) {
                gamesArray.jsonArray.forEach {
                    // Missing string fields default to "" and missing numbers default to 0;
                    // content yields the primitive as text.
                    val gameId = it.jsonObject["game_id"]?.jsonPrimitive?.content ?: ""
                    val appId = it.jsonObject["app_id"]?.jsonPrimitive?.content ?: ""
                    // The tag_ids array is turned back into text and then decoded as a list of
                    // Int.
                    val tagIds = DataController.json.decodeFromString<ArrayList<Int>>(
                        it.jsonObject["tag_ids"]?.jsonArray?.toString() ?: ""
                    )
                    val brandId = it.jsonObject["brand_id"]?.jsonPrimitive?.int ?: 0
                    val rankTypes = it.jsonObject["rank_types"]?.jsonPrimitive?.content ?: ""
                    val rankDesc = it.jsonObject["rank_desc"]?.jsonPrimitive?.content ?: ""
                    val rankYear = it.jsonObject["rank_year"]?.jsonPrimitive?.int ?: 0
                    // The "base" object holds the URLs, name, types, description, counts and
                    // rating; "game_material" holds the icon and banner.
                    val base = it.jsonObject["base"]?.jsonObject
                    val appUrl = base?.get("app_url")?.jsonPrimitive?.content ?: ""
                    val chanAppUrl = base?.get("chan_app_url")?.jsonPrimitive?.content ?: ""
                    val displayName = base?.get("display_name")?.jsonPrimitive?.content ?: ""
                    val gameMaterial = it.jsonObject["game_material"]?.jsonObject
                    val icon = gameMaterial?.get("icon")?.jsonPrimitive?.content ?: ""
                    val banner = gameMaterial?.get("banner")?.jsonPrimitive?.content ?: ""
                    val gameType = DataController.json.decodeFromString<ArrayList<String>>(
                        base?.get("game_type")?.jsonArray?.toString() ?: ""
                    )
                    val gameDescriptionContent =
                        base?.get("description")?.jsonObject?.get("content")?.jsonPrimitive?.content
                            ?: ""
                    val gameDescription = base?.get("others_option")
                    // The first "others_option" entry is itself a JSON document holding a "content" field
                    val gameMaterialImage = gameDescription?.let {
                        // Only the first element is read. For example, ["{\"content\":\"abc\"}"]
                        // gives the guide "abc", while an empty array or a blank first element
                        // gives "".
                        var result =
                            it.jsonArray.firstOrNull()?.jsonPrimitive?.content ?: ""
                        result = if (result.isNotEmpty() && result.isNotBlank()) {
                            DataController.json.parseToJsonElement(result).jsonObject["content"]?.jsonPrimitive?.content ?: ""
                        } else {
                            ""
                        }
                        result
                    } ?: ""
                    val likeCount = base?.get("like_count")?.jsonPrimitive?.int ?: 0
                    val collectCount = base?.get("collect_count")?.jsonPrimitive?.int ?: 0
                    // The rating is read as a double and defaults to 0.0.
                    val rating = base?.get("rating")?.jsonPrimitive?.double ?: 0.0
                    val entity = GameInfoEntity(
                        id = gameId,
                        appId = appId,
                        tagIds = tagIds,
                        brandId = brandId,
                        rankType = rankTypes,
                        rankDesc = rankDesc,
                        rankYear = rankYear,
                        playUrl = appUrl,
                        channelPlayUrl = chanAppUrl,
                        displayName = displayName,
                        icon = icon,
                        bannerIcon = banner,
                        gameType = gameType,
                        description = gameDescriptionContent,
                        guide = gameMaterialImage,
                        thumbUpCount = likeCount,
                        collectedCount = collectCount,
                        rating = rating
                    )
                    dbGameList.add(entity)
                    // In the map, games with the same gameId (including an empty one) replace each
                    // other, while dbGameList keeps every parsed entry.
                    DataController.allGames[gameId] = entity
                }
                // The whole batch is saved in one call after the loop, and only then is the ready
                // flag posted.
                appRepository.insertGamesToLocal(dbGameList)
                DataController.gamesDataSet.postValue(true)
            }
        }
    }

    @UnstableApi
    fun loadCommonData(scope: CoroutineScope, loadAdvertiseSetting: Boolean = false) {
        scope.launch {
            if (loadAdvertiseSetting) {
                async { getAdvertiseSetting() }.start()
            }
            async { getGamesFromServer() }.start()
            async { getBlogsFromServer() }.start()
            async { getVideosFromServer() }.start()
        }
    }

    /**
     * Only the games are refetched, so gamesDataSet goes false and then back to true while the
     * other data stays as it is.
     */
    fun reloadGameData(scope: CoroutineScope) {
        scope.launch {
            async { getGamesFromServer() }.start()
        }
    }
}
