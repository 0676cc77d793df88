/*
 * Loads one blog's detail and its recommended game cards for a detail screen, and publishes them
 * through two LiveData fields. Network calls go through the repository held in model. A 200
 * response is cached locally under the blog id, while a failed call or any other code falls back
 * to that cache. Every recommended-layout path ends in handleLayoutParams, which builds the card
 * list on its own IO coroutine and posts it.
 */
package com.ixvotro.centersdk.ui.blog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class BlogDetailViewModel : AppBaseViewModel {

    /**
     * Filled from the network or the local cache; it is posted null when model is null on the
     * local path.
     */
    val blogInfo = MutableLiveData<BlogEntity>()

    /**
     * Replaced as a whole each time a card build finishes; an empty list is posted when no layout
     * entry qualifies.
     */
    val recommendCardInfo = MutableLiveData<List<CardLayoutEntity>>()

    constructor(application: Application) : super(application)

    constructor(application: Application, repository: AppRepository?) : super(application, repository)


    /**
     * 从本地获取blog详情
     */
    private suspend fun getBlogDetailInfoFromLocal(blogId: String) {
        blogInfo.postValue(model?.getBlogByIdFromLocal(blogId))
    }

    /**
     * Fallback for getBlogDetailInfo: posts the cached blog first, then rebuilds cards from the
     * cached layout.
     */
    private suspend fun getLocalData(blogId: String) {
        getBlogDetailInfoFromLocal(blogId)
        getRecommendLayoutFromLocal(blogId)
    }

    /**
     * 从本地获取blog详情推荐布局
     */
    private suspend fun getRecommendLayoutFromLocal(blogId: String) {
        // With no repository or no cached layout nothing is posted, so recommendCardInfo keeps its
        // previous value.
        val dbList = model?.getLayoutByBlogFromLocal(blogId) ?: return
        handleLayoutParams(dbList)
    }

    /**
     * 从服务器获取blog详情的推荐布局
     */
    private suspend fun getRecommendLayoutFromNet(blogId: String) {
        val repository = model ?: return
        // A failed call or a non-200 code falls back to the cached layout; a success with a null
        // body posts nothing.
        val response = repository.getBlogDetailLayout(ApiConstant.defaultCid, blogId)
        if (response.isFailure) {
            getRecommendLayoutFromLocal(blogId)
            return
        }
        val bean = response.getOrNull() ?: return
        if (bean.code != 200) {
            getRecommendLayoutFromLocal(blogId)
            return
        }
        // Caches the layouts under blogId so the local path can read them later.
        bean.data?.layouts?.let { model?.insertBlogDetailLayoutsToLocal(BlogDetailLayoutTabEntity(blogId, it)) }
        handleLayoutParams(bean.data?.layouts)
    }

    /**
     * 解析整理所需要的数据
     */
    private fun handleLayoutParams(list: List<PageLayoutEntity>?) {

        // Runs on a separate coroutine, so callers return before cards are posted; if
        // checkGameDataSet reports false, the build is dropped and nothing is posted.
        viewModelScope.launch(Dispatchers.IO) {
            val res = async { checkGameDataSet() }.await()
            if (!res) {
                return@launch
            }

            val cardData: MutableList<CardLayoutEntity> = mutableListOf()

            list?.forEach {
                // Entries whose containerItem is empty are skipped.
                if (it.containerItem.isNotEmpty()) {
                    var displayOrder = -1
                    var tag = ""
                    var iconUrl = ""
                    var cardLayout = ""
                    // Missing keys keep the defaults: options {"displayOrder":3,"tag":""} on an
                    // entry named Hot gives cardOrder 3, title Hot, and an empty icon and layout.
                    if (it.options.isNotEmpty() && it.options.isNotBlank()) {
                        val obj = DataController.json.parseToJsonElement(it.options)
                        displayOrder = obj.jsonObject["displayOrder"]?.jsonPrimitive?.int ?: -1
                        tag = obj.jsonObject["tag"]?.jsonPrimitive?.content ?: ""
                        iconUrl = obj.jsonObject["iconUrl"]?.jsonPrimitive?.content ?: ""
                        cardLayout = obj.jsonObject["cardLayout"]?.jsonPrimitive?.content ?: ""
                    }

                    // Only types 23, 24 and 29 become cards; every other type is ignored.
                    when (it.type) {
                        23, 24, 29 -> {
                            // Tapping a game opens its info page with the source "BlogInfoPage".
                            cardData.add(
                                CardLayoutEntity(
                                    cardTitle = tag.ifEmpty { it.name },
                                    cardOrder = displayOrder,
                                    icon = iconUrl,
                                    homeCardLayoutType = it.type,
                                    layoutDisplayType = cardLayout,
                                    false,
                                    cardContainerGame = DataController.getGamesFromItemJson(it.containerItem),
                                    callback = { gameInfo, _ -> openGameInfoPage(gameInfo, "BlogInfoPage") })
                            )
                        }
                    }
                }
            }
            recommendCardInfo.postValue(cardData)
        }
    }

    @UnstableApi
    fun getBlogDetailInfo(blogId: String) {

        viewModelScope.launch(Dispatchers.IO) {
            showDialog("loadingDialog")

            // Network first: a failure or a non-200 code loads both the blog and the layout from
            // the local cache, while a null body or missing repository posts nothing.
            async {
                val repository = model ?: return@async
                val response = repository.getBlogDetailInfo(ApiConstant.defaultCid, blogId)
                if (response.isFailure) {
                    getLocalData(blogId)
                    return@async
                }
                val bean = response.getOrNull() ?: return@async
                if (bean.code != 200) {
                    getLocalData(blogId)
                    return@async
                }
                // The blog and its layout are cached before posting, so the local fallbacks can
                // serve them later.
                bean.data?.blogInfo?.let { model?.insertBlogsToLocal(arrayListOf(it)) }
                bean.data?.recommendLayout?.let { model?.insertBlogDetailLayoutsToLocal(BlogDetailLayoutTabEntity(blogId, it)) }

                blogInfo.postValue(bean.data?.blogInfo)
                handleLayoutParams(bean.data?.recommendLayout)
            }.start()
        }
    }

    fun initBlogInfoData(blogId: String, showLoadingDialog: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            if (showLoadingDialog) {
                showDialog("loadingDialog")
            }
            // A cached layout is used without a network request; otherwise the network path runs,
            // which falls back to the cache itself.
            val hasLocalLayout = model?.hadBlogDetailLayoutInLocal(blogId) ?: false
            if (hasLocalLayout) {
                getRecommendLayoutFromLocal(blogId)
            } else {
                getRecommendLayoutFromNet(blogId)
            }
            // The blog itself is read only from the local cache here, never from the network.
            getBlogDetailInfoFromLocal(blogId)
        }
    }
}
