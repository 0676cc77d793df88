/*
 * Acts as the game center's data layer. Each network method wraps a call on appService in a
 * Result, logs it and reacts to login-expiry reasons. Each local method forwards to a
 * LocalDataDaoImpl that is created lazily. Network calls use one of three helpers: typed
 * CommonResponse calls, raw ResponseBody calls with no logging, and a body-splitting path that
 * keeps the "data" field as an unparsed string. A reply whose code is not 200 still returns as a
 * success, so callers must check code; only thrown exceptions become failures. Local methods
 * return empty, null, false or 0, or do nothing, until MinigameCenterSdk.applicationContext is
 * set.
 */
package com.ixvotro.centersdk.repository

import com.tallanex.mvvm.base.BaseModel
import com.tallanex.network.response.CommonResponse
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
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
import com.ixvotro.centersdk.entity.response.GetAdvertiseSettingResponse
import com.ixvotro.centersdk.entity.response.GetBlogDetailResponse
import com.ixvotro.centersdk.entity.response.GetBlogsResponse
import com.ixvotro.centersdk.entity.response.GetLayoutResponse
import com.ixvotro.centersdk.entity.response.GetRankInfoResponse
import com.ixvotro.centersdk.entity.response.GetTagsResponse
import com.ixvotro.centersdk.entity.response.GetUserGameDataResponse
import com.ixvotro.centersdk.entity.response.GetVideosResponse
import com.ixvotro.centersdk.entity.response.ReportingUserBehaviorResponse
import com.ixvotro.centersdk.entity.response.TripartiteLoginResponse
import com.ixvotro.centersdk.repository.local.AbstractGameCenterLocalDatabase
import com.ixvotro.centersdk.repository.local.LocalDataDaoImpl
import com.ixvotro.centersdk.utils.XLogUtils
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * One instance holds the UI callback and the cached DAO wrapper, so all calls through it share the
 * same local database access and toast target.
 */
class AppRepository(private val appService: AppService) : BaseModel() {
    /**
     * Only handleErrorRequest reads this, to show the login-expired toast; it is null until the UI
     * sets it and again after onCleared.
     */
    var uiEventCallback: UIEventCallback? = null
    /**
     * Resolved on first read rather than in the constructor because the application context may
     * not exist yet when the repository is built.
     */
    private var localDataDaoImpl: LocalDataDaoImpl? = null
        get() {
            // Once a wrapper is stored, the check is skipped on later reads; while the context is
            // still null, each read retries and returns null.
            if (field == null) {
                // Without a context nothing is created, so every ?. call on the DAO below is
                // skipped and its fallback value is returned.
                MinigameCenterSdk.applicationContext?.let {
                    field = LocalDataDaoImpl.getCreateInstance(AbstractGameCenterLocalDatabase.getInstance(it).localDataDao())
                }
            }
            return field
        }

    // 生成空的请求体
    private fun generateEmptyRequestBody(): RequestBody {
        // An empty JSON object is sent, never a zero-length body, so the server still receives a
        // valid JSON document.
        return generateRequestBodyByJson("{}")
    }

    // 生成JSON请求体
    fun generateRequestBodyByJson(jsonString: String): RequestBody {
        // The media type marks the body as UTF-8 JSON; the string is sent as given, with no check
        // that it is valid JSON.
        return jsonString.toRequestBody("application/json;charset=UTF-8".toMediaType())
    }

    // 处理失败请求
    private fun handleErrorRequest(errorResponse: CommonResponse<*>, autoShowToast: Boolean = false) {
        // Only these two reason strings count as a lost login; any other non-200 reply is logged
        // by the caller and left alone.
        if (errorResponse.reason == "UNAUTHORIZED" || errorResponse.reason == "USER_LOGIN_FAIL") { // 未登录
            // Clears the in-memory user before any toast, so the logout happens even when no
            // context or callback is available.
            UserController.setUserInfo(null)
            MinigameCenterSdk.applicationContext?.let {
                // autoShowToast defaults to false and no method here passes true, so these calls
                // clear the user silently.
                if (autoShowToast) { // 显示错误提示
                    uiEventCallback?.showToast(it.getString(R.string.label_fetch_data_error_login_expired))
                }
            }
        }
    }

    // 请求实际处理方法
    private suspend fun <T> sendAndHandleResponse(
        interfaceName: String,
        autoShowToast: Boolean = false,
        requestCall: suspend () -> CommonResponse<T>
    ): Result<CommonResponse<T>> {
        // Any exception thrown by the request (network, HTTP or parse) becomes a failure here
        // rather than reaching the caller.
        val result: Result<CommonResponse<T>> = try {
            Result.success(requestCall())
        } catch (e: Exception) {
            Result.failure(e)
        }

        // Logging summary fields at info level and the payload only at debug level keeps large
        // data out of normal logs.
        if (result.isSuccess) {
            val response = result.getOrNull()

            XLogUtils.i("appdatalog", "$interfaceName onSuccess code:${response?.code}, message:${response?.message}, reason:${response?.reason}, ts:${response?.ts}")
            XLogUtils.d("appdatalog", "$interfaceName onSuccess data:${response?.data}")

            // A non-200 code is treated as an error only for its side effects; the Result itself
            // stays a success holding that response.
            if (response != null && response.code != 200) {
                handleErrorRequest(response, autoShowToast)
            }
        } else {
            // Failures are only logged here; the exception is still returned inside the Result for
            // the caller to inspect.
            val exception = result.exceptionOrNull()

            XLogUtils.e("appdatalog", "$interfaceName failure message:${exception?.message}")
        }
        return result
    }

    // 请求并返回原始响应体
    private suspend fun sendAndHandleResponse(
        requestCall: suspend () -> ResponseBody
    ): Result<ResponseBody> {
        // Unlike the other helpers this overload neither logs nor checks codes; the caller gets
        // the open body and must read and close it.
        return try {
            Result.success(requestCall())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // 请求实际处理方法
    private suspend fun sendAndHandleResponseBody(
        interfaceName: String,
        autoShowToast: Boolean = false,
        requestCall: suspend () -> ResponseBody
    ): Result<CommonResponse<String>> {
        // Splits the raw text so that "data" stays a JSON string the caller decodes itself, while
        // the envelope fields are parsed here.
        val result: Result<CommonResponse<String>> = try {
            val responseData = requestCall()
            val source = responseData.source()
            // readUtf8Line drops line terminators, so the lines are joined with no separator; this
            // is harmless only while no breaks fall inside string values.
            var str = source.readUtf8Line()

            val sb = StringBuilder()
            while (str != null) {
                sb.append(str)
                str = source.readUtf8Line()
            }

            // For the body {"code":200,"message":"ok","reason":"","data":[1],"ts":5}, the data
            // field starts at "data": and its text runs up to "ts".
            val dataFieldName = "\"data\":"
            val dataFieldNameStartPoint = sb.indexOf(dataFieldName)
            val tsFieldNameStartPoint = sb.indexOf("\"ts\"")

            // With that example dataString is "data":[1], including the trailing comma; the code
            // needs "data" to come directly before "ts", or substring throws and the call fails.
            val dataString = sb.substring(dataFieldNameStartPoint, tsFieldNameStartPoint)
            // Cutting that text out leaves {"code":200,"message":"ok","reason":"","ts":5}, which
            // parses as a small object however large or odd data is.
            sb.replace(sb.indexOf(dataString), sb.indexOf(dataString) + dataString.length, "")

            val json = DataController.json
            // Parsing fails into the catch block if the remaining envelope is not a valid JSON
            // object.
            val rootJsonElement = json.parseToJsonElement(sb.toString())

            // A missing field falls back to -1, so a reply without a code is later treated as
            // non-200.
            val code = rootJsonElement.jsonObject["code"]?.jsonPrimitive?.int ?: -1
            val message = rootJsonElement.jsonObject["message"]?.jsonPrimitive?.content ?: ""
            val reason = rootJsonElement.jsonObject["reason"]?.jsonPrimitive?.content ?: ""
            // Skips past "data": and drops the last character, the comma before "ts"; in the
            // example this yields [1] as the data string.
            val data = dataString.substring(startIndex = dataString.indexOf(dataFieldName) + dataFieldName.length, endIndex = dataString.length - 1)
            // A missing ts falls back to 0, while a ts that is present but not numeric throws and
            // fails the whole call.
            val ts = rootJsonElement.jsonObject["ts"]?.jsonPrimitive?.long ?: 0L

            Result.success(
                CommonResponse(
                    code = code,
                    message = message,
                    reason = reason,
                    data = data,
                    ts = ts
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }

        // The logging and login-expiry handling repeat the typed helper, so both paths react the
        // same way to UNAUTHORIZED replies.
        if (result.isSuccess) {
            val response = result.getOrNull()
            XLogUtils.i("appdatalog", "$interfaceName onSuccess code:${response?.code}, message:${response?.message}, reason:${response?.reason}, ts:${response?.ts}")
            XLogUtils.d("appdatalog", "$interfaceName onSuccess data:${response?.data}")

            // As in the typed helper, a non-200 code is still returned as a success; only
            // exceptions produce a failure.
            if (response != null && response.code != 200) {
                handleErrorRequest(response, autoShowToast)
            }
        } else {
            val exception = result.exceptionOrNull()
            XLogUtils.e("appdatalog", "$interfaceName failure message:${exception?.message}")
        }
        return result
    }

    /**
     * 获取游戏列表
     */
    suspend fun getGames(channelId: String, appIds: List<String>? = null): Result<CommonResponse<String>> {
        // Uses the body-splitting path, so the game list comes back as a raw JSON string in data
        // for the caller to decode.
        return sendAndHandleResponseBody(
            interfaceName = "getGames",
            requestCall = {
                appService.getGames(channelId, appIds)
            },
        )
    }

    /**
     * 三方登录
     */
    suspend fun tripartiteLogin(loginRequestBody: RequestBody): Result<CommonResponse<TripartiteLoginResponse>> {
        // The login body is built by the caller, for example with generateRequestBodyByJson, and
        // is passed through unchanged.
        return sendAndHandleResponse(
            interfaceName = "tripartiteLogin",
            requestCall = {
                appService.tripartiteLogin(loginRequestBody)
            },
        )
    }

    /**
     * 获取游戏分组列表
     */
    suspend fun getTags(cid: String): Result<CommonResponse<GetTagsResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getTags",
            requestCall = {
                appService.getTags(cid)
            },
        )
    }

    /**
     * 保存分组数据
     */
    suspend fun insertTagsToLocal(netTags: List<TagEntity>) {
        // If the DAO is not yet available the tags are dropped without any error, so a later
        // getTagsFromLocal returns an empty list.
        localDataDaoImpl?.insertNetTagsToLocalDb(netTags)
    }

    /**
     * 从数据库查询分组
     */
    suspend fun getTagsFromLocal(): List<TagEntity> {
        // An empty list here can mean either that nothing is stored or that the database could not
        // be opened yet.
        return localDataDaoImpl?.queryNetTags() ?: emptyList()
    }

    /**
     * 查询游戏详情
     */
    suspend fun getGameByIdFromLocal(id: String): GameInfoEntity? {
        return localDataDaoImpl?.queryNetGameById(id)
    }

    /**
     * 查询游戏详情
     */
    suspend fun getGameByAppIdFromLocal(appId: String): GameInfoEntity? {
        return localDataDaoImpl?.queryNetGameByAppId(appId)
    }

    /**
     * 分组游戏列表布局
     */
    suspend fun getTagContainerLayout(cid: String, tagId: Int): Result<CommonResponse<GetLayoutResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getTagContainerLayout",
            requestCall = {
                appService.getTagContainerLayout(cid, tagId)
            },
        )
    }

    /**
     * 插入分组游戏列表布局数据
     */
    suspend fun insertTagLayoutsToLocal(layoutInfo: TagLayoutTabEntity) {
        localDataDaoImpl?.insertNetTagLayoutsToLocalDb(layoutInfo)
    }

    /**
     * 从数据库查询分组游戏列表布局
     */
    suspend fun getLayoutByTagFromLocal(tagId: Int): List<PageLayoutEntity> {
        return localDataDaoImpl?.queryLayoutByTagId(tagId) ?: emptyList()
    }

    /**
     * 游戏详情布局
     */
    suspend fun getGameDetailLayout(cid: String, appId: String): Result<CommonResponse<GetLayoutResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getGameDetailLayout",
            requestCall = {
                appService.getGameDetailLayout(cid, appId)
            },
        )
    }

    /**
     * 插入游戏详情布局数据
     */
    suspend fun insertGameDetailLayoutsToLocal(layoutInfo: GameDetailLayoutTabEntity) {
        localDataDaoImpl?.insertNetGameDetailLayoutsToLocalDb(layoutInfo)
    }

    /**
     * 从数据库查询游戏详情布局
     */
    suspend fun getLayoutByGameFromLocal(appId: String): List<PageLayoutEntity> {
        return localDataDaoImpl?.queryLayoutByAppId(appId) ?: emptyList()
    }

    /**
     * 查询详情布局是否存在
     */
    suspend fun hadGameDetailLayoutInLocal(appId: String): Boolean {
        // Returns false when the DAO is missing, so callers fetch the layout from the network as
        // if nothing were cached.
        return localDataDaoImpl?.hadGameDetailLayoutInLocal(appId) ?: false
    }

    /**
     * 游戏详情信息
     */
    suspend fun getGameDetailInfo(cid: String, appId: String): Result<CommonResponse<String>> {
        return sendAndHandleResponseBody(
            interfaceName = "getGameDetailInfo",
            requestCall = {
                appService.getGameDetailInfo(cid, appId)
            },
        )
    }

    /**
     * 获取首页布局
     */
    suspend fun getHomeLayout(cid: String): Result<CommonResponse<GetLayoutResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getHomeLayout",
            requestCall = {
                appService.getHomeLayout(cid)
            },
        )
    }

    /**
     * 获取远程域名白名单数据
     */
    suspend fun getDomainWhiteList(): Result<ResponseBody> {
        // Returns the raw body with no logging or code check; the caller parses the whitelist file
        // itself.
        return sendAndHandleResponse(
            requestCall = {
                appService.getDomainWhiteList("https://sdk.example/api/android/com.ixvotro.center/domain_whitelist.json")
            },
        )
    }

    /**
     * 获取单机游戏配置
     */
    suspend fun getStorageGameConfig(): Result<ResponseBody> {
        return sendAndHandleResponse(
            requestCall = {
                appService.getStorageGameConfig("https://sdk.example/api/android/game-zip/storage_game.json")
            },
        )
    }

    /**
     * 保存广告配置数据
     */
    suspend fun insertNetAdvertiseSettingsToLocal(advertiseSettings: List<AdvertiseSettingEntity>) {
        localDataDaoImpl?.insertNetAdvertiseSettingsToLocal(advertiseSettings)
    }

    /**
     * 从数据库查询广告配置数据
     */
    suspend fun getAdvertiseSettingsFromLocal(): List<AdvertiseSettingEntity> {
        return localDataDaoImpl?.queryAdvertiseSettings() ?: emptyList()
    }

    /**
     * 获取广告配置
     */
    suspend fun getAdvertiseSettings(cid: String): Result<CommonResponse<GetAdvertiseSettingResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getAdvertiseSetting",
            requestCall = {
                appService.getAdvertiseSettings(
                    cid,
                    generateRequestBodyByJson(
                        buildJsonObject {
                            // Fixed page 1 with count 999: a single request is made and there is
                            // no loop over further pages.
                            put("count", 999)
                            put("page", 1)
                        }.toString(),
                    ),
                )
            },
        )
    }

    /**
     * 保存所有游戏详情信息
     */
    suspend fun insertGamesToLocal(netGames: List<GameInfoEntity>) {
        localDataDaoImpl?.insertNetGameToLocalDb(netGames)
    }

    /**
     * 从数据库查询所有游戏详情信息
     */
    suspend fun getAllGamesFromLocal(): List<GameInfoEntity> {
        return localDataDaoImpl?.queryNetGames() ?: emptyList()
    }

    /**
     * 获取博客列表
     */
    suspend fun getBlogs(): Result<CommonResponse<GetBlogsResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getBlogs",
            requestCall = {
                appService.getBlogs(
                    generateRequestBodyByJson(
                        buildJsonObject {
                            // The same fixed page and count as the advertise settings request, so
                            // the blog list is also fetched in one call.
                            put("count", 999)
                            put("page", 1)
                        }.toString(),
                    ),
                )
            },
        )
    }

    /**
     * 获取博客详情信息
     */
    suspend fun getBlogDetailInfo(cid: String, blogId: String): Result<CommonResponse<GetBlogDetailResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getBlogDetailInfo",
            requestCall = {
                appService.getBlogDetailInfo(cid, blogId)
            },
        )
    }

    /**
     * 查询博客详情信息
     */
    suspend fun getBlogByIdFromLocal(blogId: String): BlogEntity? {
        return localDataDaoImpl?.queryNetBlogById(blogId)
    }

    /**
     * 获取博客详情布局
     */
    suspend fun getBlogDetailLayout(cid: String, blogId: String): Result<CommonResponse<GetLayoutResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getBlogDetailLayout",
            requestCall = {
                appService.getBlogDetailLayout(cid, blogId)
            },
        )
    }

    /**
     * 插入博客详情布局
     */
    suspend fun insertBlogDetailLayoutsToLocal(layoutInfo: BlogDetailLayoutTabEntity) {
        localDataDaoImpl?.insertNetBlogDetailLayoutsToLocalDb(layoutInfo)
    }

    /**
     * 从数据库中查询博客详情布局
     */
    suspend fun getLayoutByBlogFromLocal(blogId: String): List<PageLayoutEntity> {
        return localDataDaoImpl?.queryLayoutByBlogId(blogId) ?: emptyList()
    }

    /**
     * 查询详情布局是否存在
     */
    suspend fun hadBlogDetailLayoutInLocal(blogId: String): Boolean {
        return localDataDaoImpl?.hadBlogDetailLayoutInLocal(blogId) ?: false
    }

    /**
     * 插入博客
     */
    suspend fun insertBlogsToLocal(netBlogs: List<BlogEntity>) {
        localDataDaoImpl?.insertNetBlogsToLocalDb(netBlogs)
    }

    /**
     * 从数据库查询所有博客
     */
    suspend fun getBlogsFromLocal(): List<BlogEntity> {
        return localDataDaoImpl?.queryNetBlogs() ?: emptyList()
    }

    /**
     * 收藏游戏相关
     */
    suspend fun insertCollectedGamesToLocal(collectedGames: List<CollectedGameEntity>) {
        localDataDaoImpl?.insertCollectedGamesToLocal(collectedGames)
    }

    suspend fun getCollectedGameIds(): List<String> {
        return localDataDaoImpl?.queryCollectedGameIds() ?: emptyList()
    }

    suspend fun getCollectedGamesCount(): Int {
        // Returns 0 when the DAO is missing, the same value as an empty table.
        return localDataDaoImpl?.getCollectedGamesCount() ?: 0
    }

    /**
     * 点赞游戏相关
     */
    suspend fun insertThumbUpGamesToLocal(thumbUpGames: List<ThumbUpGameEntity>) {
        localDataDaoImpl?.insertThumbUpGamesToLocal(thumbUpGames)
    }

    suspend fun getThumbUpGameIds(): List<String> {
        return localDataDaoImpl?.queryThumbUpGameIds() ?: emptyList()
    }

    suspend fun getThumbUpGamesCount(): Int {
        return localDataDaoImpl?.getThumbUpGamesCount() ?: 0
    }

    /**
     * 最近游玩相关
     */
    suspend fun insertPlayedGamesToLocal(playedGames: List<PlayedGameEntity>) {
        localDataDaoImpl?.insertPlayedGamesToLocal(playedGames)
    }

    suspend fun getRecentlyPlayedGameIds(): List<String> {
        return localDataDaoImpl?.queryRecentlyPlayedGameIds() ?: emptyList()
    }

    suspend fun getRecentlyPlayedGamesCount(): Int {
        return localDataDaoImpl?.getRecentlyPlayedGamesCount() ?: 0
    }

    /**
     * 用户相关
     */
    suspend fun insertUserInfoToLocalDb(userInfo: UserInfoEntity) {
        localDataDaoImpl?.insertUserInfoToLocalDb(userInfo)
    }

    suspend fun getUserInfo(): UserInfoEntity? {
        return localDataDaoImpl?.queryUserInfo()
    }

    suspend fun deleteUserInfo(userInfo: UserInfoEntity) {
        // Only the uid of the given entity is used, so any stored row with that uid is removed
        // whatever its other fields are.
        localDataDaoImpl?.deleteUserInfoById(userInfo.uid)
    }

    suspend fun clearUserInfo() {
        localDataDaoImpl?.clearUserInfo()
    }

    /**
     * 搜索历史记录相关
     */
    suspend fun insertSearchHistory(searchHistory: SearchHistoryEntity) {
        localDataDaoImpl?.insertSearchHistory(searchHistory)
    }

    suspend fun querySearchHistory(): List<SearchHistoryEntity> {
        return localDataDaoImpl?.querySearchHistory() ?: emptyList()
    }

    suspend fun deleteSearchHistory(ids: List<Int>) {
        localDataDaoImpl?.deleteSearchHistory(ids)
    }

    /**
     * 获取视频列表
     */
    suspend fun getVideos(): Result<CommonResponse<GetVideosResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getVideos",
            requestCall = {
                appService.getVideos()
            },
        )
    }

    /**
     * 保存视频列表
     */
    suspend fun insertVideoToLocal(videos: List<VideoEntity>) {
        localDataDaoImpl?.insertNetVideosToLocalDb(videos)
    }

    /**
     * 从数据库查询视频列表
     */
    suspend fun getVideosFromLocal(): List<VideoEntity> {
        return localDataDaoImpl?.queryVideos() ?: emptyList()
    }

    suspend fun getVideoByIdFromLocal(id: String): VideoEntity? {
        return localDataDaoImpl?.queryVideoById(id)
    }

    /**
     * 获取各个排行榜数据
     */
    suspend fun getRankInfo(cid: String, rankTypes: Int, currentPage: Int, pageCount: Int): Result<CommonResponse<GetRankInfoResponse>> {
        // Goes through the typed helper, so a login-expired reason here also clears the current
        // user.
        return sendAndHandleResponse(
            interfaceName = "getRankInfo",
            requestCall = {
                appService.getRankInfo(
                    cid,
                    generateRequestBodyByJson(
                        buildJsonObject {
                            // The three arguments are sent as JSON numbers under the keys given
                            // below, with no range check made here.
                            put("rank_types", rankTypes)
                            put("page_size", currentPage)
                            put("page_limit", pageCount)
                        }.toString(),
                    ),
                )
            },
        )
    }

    /**
     * 保存排行榜数据
     */
    suspend fun insertNetRankInfoToLocal(rankType: Int, rankInfo: List<RankInfoEntity>) {
        localDataDaoImpl?.insertNetRankInfoToLocalDb(rankType, rankInfo)
    }

    /**
     * 从数据库查询排行榜数据
     */
    suspend fun getRankInfoByRankType(rankType: Int): List<RankInfoEntity> {
        return localDataDaoImpl?.queryRankInfoByRankType(rankType) ?: emptyList()
    }

    /**
     * 获取用户游戏数据
     */
    suspend fun getUserGameData(userId: String, operateType: Int): Result<CommonResponse<GetUserGameDataResponse>> {
        return sendAndHandleResponse(
            interfaceName = "getUserGameData",
            requestCall = {
                appService.getUserGameData(
                    userId, generateRequestBodyByJson(
                        buildJsonObject {
                            // The user id goes in the request path and the operate type in the
                            // JSON body.
                            put("operate_types", operateType)
                        }.toString(),
                    ),
                )
            },
        )
    }

    /**
     * 上报用户行为
     */
    suspend fun reportingUserBehavior(userId: String, id: String, operateType: Int, behavior: Int): Result<CommonResponse<ReportingUserBehaviorResponse>> {
        return sendAndHandleResponse(
            interfaceName = "reportingUserBehavior",
            requestCall = {
                appService.reportingUserBehavior(
                    userId,
                    id,
                    generateRequestBodyByJson(
                        buildJsonObject {
                            // behavior is sent as given under confirm_or_cancel; this method does
                            // not limit its values.
                            put("operate_types", operateType)
                            put("confirm_or_cancel", behavior)
                        }.toString(),
                    ),
                )
            },
        )
    }

    /**
     * 同步中心sdk配置
     */
    suspend fun syncCenterSdkConfig(centerSdkConfigPath: String): Result<ResponseBody> {
        // The path comes from the caller and the raw body is returned without logging or a code
        // check.
        return sendAndHandleResponse(
            requestCall = {
                appService.syncCenterSdkConfig(centerSdkConfigPath)
            },
        )
    }

    /**
     * 保存单机游戏数据
     */
    suspend fun insertNetStorageGameInfoToLocal(storageGameInfo: List<StorageGameEntity>) {
        localDataDaoImpl?.insertNetStorageGameInfoToLocal(storageGameInfo)
    }

    /**
     * 从数据库查询单机游戏数据
     */
    suspend fun getStorageGameInfoFromLocal(): List<StorageGameEntity> {
        return localDataDaoImpl?.queryStorageGameInfo() ?: emptyList()
    }

    /**
     * 页面被销毁时
     */
    override fun onCleared() {
        // The callback is dropped before the base cleanup, so later login-expiry handling cannot
        // reach a cleared UI.
        uiEventCallback = null
        super.onCleared()
    }
}
