/*
 * Declares the backend calls as suspending Retrofit endpoints whose relative paths resolve against
 * the base URL that AppApiInfo supplies. getApiInfo pairs this interface's class with that base
 * URL as an IApiInfo. Thirteen calls return CommonResponse wrappers with typed payloads. The
 * whitelist, config, storage config, game search and game detail calls return a raw ResponseBody,
 * which the caller has to parse and close.
 */
package com.ixvotro.centersdk.repository

import com.tallanex.network.response.CommonResponse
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

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AppService {
    @GET
    suspend fun getDomainWhiteList(@Url requestUrl: String): ResponseBody

    @GET
    suspend fun syncCenterSdkConfig(@Url requestUrl: String): ResponseBody

    @GET
    suspend fun getStorageGameConfig(@Url requestUrl: String): ResponseBody

    /**
     * The body is sent exactly as given, so building its content and media type is left to the
     * caller.
     */
    @POST("v2/api/login")
    suspend fun tripartiteLogin(
        @Body
        loginRequestBody: RequestBody
    ): CommonResponse<TripartiteLoginResponse>

    @GET("v2/api/app/cid/{cid}/tags")
    suspend fun getTags(
        @Path("cid") cid: String,
    ): CommonResponse<GetTagsResponse>

    @POST("v2/api/blogs/list")
    suspend fun getBlogs(@Body requestBody: RequestBody): CommonResponse<GetBlogsResponse>

    /**
     * Kotlin defaults make getVideos() request page_index=1 and previous_page_video_id=0.
     */
    @GET("v2/api/videos/list")
    suspend fun getVideos(
        @Query("page_index")
        currentPage: Int = 1,
        @Query("previous_page_video_id")
        previousPageVideoId: Int = 0
    ): CommonResponse<GetVideosResponse>

    @GET("v2/api/cid/{cid}/blogs/{blog_id}")
    suspend fun getBlogDetailInfo(
        @Path("cid") cid: String,
        @Path("blog_id") blogId: String,
    ): CommonResponse<GetBlogDetailResponse>

    /**
     * 获取博客详情排版 get:/v2/api/cid/{cid}/blogs/{blog_id}/layout
     *
     * @param blogId 博客 ID
     * @return CommonResponse<GetLayoutResponse>
     */
    @GET("v2/api/cid/{cid}/blogs/{blog_id}/layout")
    suspend fun getBlogDetailLayout(
        @Path("cid") cid: String,
        @Path("blog_id") blogId: String,
    ): CommonResponse<GetLayoutResponse>

    @POST("v2/api/users/{uid}/games/operate")
    suspend fun getUserGameData(
        @Path("uid") userId: String,
        @Body requestBody: RequestBody
    ): CommonResponse<GetUserGameDataResponse>

    @POST("v2/api/cid/{cid}/game-rank")
    suspend fun getRankInfo(
        @Path("cid") cid: String,
        @Body requestBody: RequestBody
    ): CommonResponse<GetRankInfoResponse>


    @POST("v2/api/cid/{cid}/ads/list")
    suspend fun getAdvertiseSettings(
        @Path("cid") cid: String,
        @Body requestBody: RequestBody
    ): CommonResponse<GetAdvertiseSettingResponse>

    /**
     * Retrofit repeats a List query, so ['a','b'] is sent as app_ids=a&app_ids=b, and a null list
     * leaves the parameter out.
     */
    @GET("v2/api/search-games")
    suspend fun getGames(
        @Query("cid") channelId: String,
        @Query("app_ids") appIds: List<String>?
    ): ResponseBody

    @GET("v2/api/cid/{cid}/layout")
    suspend fun getHomeLayout(
        @Path("cid") cid: String
    ): CommonResponse<GetLayoutResponse>

    /**
     * tagId is an Int, unlike the String ids elsewhere, and Retrofit writes it into the path with
     * toString.
     */
    @GET("v2/api/cid/{cid}/tags/{tag_id}/layout")
    suspend fun getTagContainerLayout(
        @Path("cid") cid: String,
        @Path("tag_id") tagId: Int
    ): CommonResponse<GetLayoutResponse>

    @GET("v2/api/cid/{cid}/games/{app_id}/layout")
    suspend fun getGameDetailLayout(
        @Path("cid") cid: String,
        @Path("app_id") appId: String
    ): CommonResponse<GetLayoutResponse>

    @GET("v2/api/cid/{cid}/games/{app_id}")
    suspend fun getGameDetailInfo(
        @Path("cid") cid: String,
        @Path("app_id") appId: String
    ): ResponseBody

    /**
     * Both uid and game_id go into the path here, whereas getUserGameData puts only the uid in the
     * path.
     */
    @POST("v2/api/users/{uid}/games/{game_id}/operate")
    suspend fun reportingUserBehavior(
        @Path("uid") userId: String,
        @Path("game_id") id: String,
        @Body requestBody: RequestBody
    ): CommonResponse<ReportingUserBehaviorResponse>

    companion object {
        // @JvmStatic lets Java callers write AppService.getApiInfo() without going through
        // Companion.
        @JvmStatic
        fun getApiInfo() : AppApiInfo<AppService> {
            // Each call builds a new anonymous instance. clazz reports AppService's class, and
            // requestUrl is inherited from AppApiInfo.
            return object : AppApiInfo<AppService>() {
                override val clazz: Class<AppService>
                    get() = AppService::class.java
            }
        }
    }
}
