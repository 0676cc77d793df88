/*
 * Drives the home screen's data loading. It fetches the tag list, falling back to the local cache,
 * then fetches each tag's card layout and caches it. For the tag on display, it turns the layout
 * into sorted card entities and posts them to DataController. Several steps poll every 500 ms:
 * layout building waits until tags, ads, games, blogs and videos are all flagged ready, and
 * changeTag waits until the pending layout request for its tag has returned. The class also syncs
 * stored-game config, the domain whitelist and per-user data, each on the IO dispatcher.
 */
package com.ixvotro.centersdk.ui.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.GameController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.download.LocalGameController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity
import com.ixvotro.centersdk.entity.response.GetLayoutResponse
import com.ixvotro.centersdk.entity.response.GetTagsResponse
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.RequestController
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.XLogUtils
import com.mibeno.common.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.CopyOnWriteArrayList

@UnstableApi
class MainViewModel : AppBaseViewModel {
    /**
     * Cards for the tag currently being built. handleLayoutParams clears and refills this list,
     * and handleVideoCard adds to it, always under layoutDataMutex.
     */
    private val currentLayoutData: CopyOnWriteArrayList<CardLayoutEntity> = CopyOnWriteArrayList()
    /**
     * Serialises layout rebuilds, so two tags being built at once cannot mix their cards in
     * currentLayoutData.
     */
    private val layoutDataMutex = Mutex()
    /**
     * Tag ids whose layout request is still in flight. Ids are added before each
     * getTagContainerLayout call and removed once the model returns; changeTag and requestFinished
     * poll this list.
     */
    internal val onGoingTagContainerLayoutRequest: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()
    /**
     * Starts with one default entry. getDomainWhiteList replaces the whole list only when the
     * server returns a non-empty body, so on failure this entry stays.
     */
    val domainWhitelist: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>().apply {
        add("arcade.example")
    }
    /**
     * Cleared at the start of getTagsFromServer and set again in handleTagList. Until it is true,
     * checkCommonDataSet keeps waiting and no layout is built.
     */
    var tagDataSet = false

    constructor(application: Application) : super(application)

    constructor(application: Application, model: AppRepository?) : super(
        application,
        model
    )

    /**
     * A refreshTagId of -1 targets the home layout. Any other value names the tag whose layout is
     * refetched and posted.
     */
    fun refreshHomeData(refreshTagId: Int = -1, init: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            showDialog("loadingDialog")
            // A first launch only checks stored-game config; later refreshes reload the common
            // data instead. The tag fetch below runs in both cases.
            if (!init) {
                RequestController.loadCommonData(this)//获取通用数据
            } else {
                async {
                    checkStorageGameConfig()
                }.start()
            }
            // Runs concurrently with the branch above, so tag loading does not wait for common
            // data or storage config.
            async {
                getTagsFromServer(
                    ApiConstant.defaultCid,
                    refreshTagId
                )
            }.start()//获取标签数据
        }
    }

    /**
     * Shows the loading dialog at once, then builds the tag's cards from the local cache. It never
     * requests the layout from the server itself.
     */
    fun changeTag(tagId: Int) {
        showDialog("loadingDialog")
        viewModelScope.launch(Dispatchers.IO) {
            // Gives an in-flight request a short head start before the pending list is checked.
            delay(500)
            if (!onGoingTagContainerLayoutRequest.contains(tagId)) {
                getLayoutFromLocal(tagId = tagId)
            } else {
                // When the tag's request is still pending, requestFinished suspends until the
                // request returns. Only then is the cache read, so the fresh layout is used.
                async { requestFinished(tagId) }.await().let {
                    if (it) {
                        getLayoutFromLocal(tagId = tagId)
                    }
                }
            }
        }
    }

    /** 轮询等待标签、广告、游戏、博客及视频数据全部就绪 */
    internal suspend fun checkCommonDataSet(): Boolean {
        // Checks all five flags together. If any is false, it waits 500 ms and checks again, so it
        // returns only true and may suspend indefinitely.
        return if (tagDataSet && DataController.advertiseSettingsSet && DataController.gamesDataSet.value == true && DataController.blogsDataSet && DataController.videosDataSet) {
            true
        } else {
            delay(500)
            checkCommonDataSet()
        }
    }

    /**
     * Does nothing without a repository. A successful response is decoded as a JSON list of
     * StorageGameEntity, cached locally and then applied; on failure, the locally cached list is
     * applied instead.
     */
    internal suspend fun checkStorageGameConfig() {
        val model = this.model
        if (model == null) return

        // A successful result with a null body does nothing: there is no local fallback in that
        // case.
        model.getStorageGameConfig().apply {
            if (isSuccess) {
                getOrNull()?.run {
                    StringUtils.replaceStringBlank(string())?.let {
                        val storageGameInfo = DataController.json.decodeFromString<List<StorageGameEntity>>(it)
                        model?.insertNetStorageGameInfoToLocal(storageGameInfo)
                        handleStorageGameInfo(storageGameInfo)
                    }
                }
            } else {
                model?.apply {
                    getStorageGameInfoFromLocal()?.let { storageGameInfo->
                        handleStorageGameInfo(storageGameInfo)
                    }
                }
            }
        }
    }

    /**
     * Registers every stored game with LocalGameController before starting one download pass. An
     * empty list skips both steps.
     */
    private fun handleStorageGameInfo(originalStorageGameInfo: List<StorageGameEntity>) {
        if (originalStorageGameInfo.isNotEmpty()) {
            originalStorageGameInfo.forEach { storageGame ->
                LocalGameController.addStorageGame(storageGame)
            }
            // Called once, after every game has been added, so the download pass sees the whole
            // list.
            LocalGameController.downloadGameZipResource()
        }
    }

    /**
     * Runs in the background and replaces domainWhitelist wholesale. A decoded empty array such as
     * [] clears the list, while an empty or failed body leaves it as it was.
     */
    fun getDomainWhiteList() {
        viewModelScope.launch(Dispatchers.IO) {
            async {
                model?.getDomainWhiteList()?.getOrNull()?.let { body ->
                    StringUtils.replaceStringBlank(body.string())?.let { contents ->
                        if (contents.isNotEmpty()) {
                            val originalList = DataController.json.decodeFromString<MutableList<String>>(contents)
                            domainWhitelist.apply {
                                clear()
                                addAll(originalList)
                            }
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Wraps the single entity in a list, so it reuses the same local insert as the server config
     * path.
     */
    fun insertStorageGameInfoToLocal(storageGameEntity: StorageGameEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            model?.insertNetStorageGameInfoToLocal(arrayListOf(storageGameEntity))
        }
    }

    /**
     * Runs syncCenterSdkConfigTask off the main thread, passing this view model.
     */
    fun syncCenterSdkConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            async {
                syncCenterSdkConfigTask(this@MainViewModel)
            }.start()
        }
    }

    /** 同步用户相关数据 */
    fun synchronizedUserData() {
        // Waits for UserController.checkUserDataSet first. The three syncs start only when it
        // returns true and a user is logged in.
        viewModelScope.launch(Dispatchers.IO) {
            async {
                UserController.checkUserDataSet()
            }.await().apply {
                // The three syncs run concurrently and do not wait for one another.
                if (this && UserController.userInfo != null) {
                    async { synchronizedCollectionData() }.start()//同步用户收藏数据
                    async { synchronizedPlayedGamesData() }.start()//同步用户已玩游戏数据
                    async { synchronizedThumbUpData() }.start()//同步用户点赞数据
                }
            }
        }
    }

    /** 同步用户收藏数据 */
    internal suspend fun synchronizedCollectionData() {
        getUserGameData(2, false)
    }

    /** 同步用户点赞数据 */
    internal suspend fun synchronizedThumbUpData() {
        getUserGameData(1, false)
    }

    /** 同步用户已玩游戏数据 */
    internal suspend fun synchronizedPlayedGamesData() {
        // Sequential within this coroutine, so the played-games data is fetched before the change
        // is cleared.
        getUserGameData(3, false)
        // The Play button of MainActivity shows the most recently played game.
        clearRecentlyPlayedChange()
    }

    /**
     * Decodes a JSON string array. An empty string yields an empty list instead of a decode error.
     */
    private fun getChosenTagsIndexFromJson(json: String): List<String> {
        return mutableListOf<String>().let {
            if (json.isNotEmpty()) {
                it.addAll(DataController.json.decodeFromString<List<String>>(json))
            }
            it
        }
    }

    /**
     * Publishes the tag list and then starts layout fetches. When refreshTagId is -1, every tag's
     * layout is fetched in parallel and only cached. The refreshTagId layout is always fetched
     * last, with posting on, so it becomes the displayed page.
     */
    private fun handleTagList(cid: String, refreshTagId: Int, tagsList: List<TagEntity>, getFromLocal:Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            //刷新标签列表
            val finalTagsList = CopyOnWriteArrayList<TagEntity>().apply {
                // Copied into a new list so reordering does not touch tagsList, which is what gets
                // written to the local store.
                addAll(tagsList)
            }
            // Reordered before posting, so observers see the chosen tags first.
            handleTagsOrder(finalTagsList)
            // Skips the write when the tags came from the local cache, since they are already
            // stored.
            if (!getFromLocal) {
                model?.insertTagsToLocal(tagsList)
            }
            DataController.availableTagsData.postValue(finalTagsList)
            // Set after the list is posted, so checkCommonDataSet cannot pass before the tags are
            // visible.
            tagDataSet = true
            if (refreshTagId == -1) {
                finalTagsList.forEach { tag ->
                    onGoingTagContainerLayoutRequest.add(tag.id)
                    launch { getTagContainerLayout(cid, tag.id) }
                }
            }
            // Runs in this coroutine rather than a child, and with -1 it requests the home layout
            // through getTagContainerLayout.
            onGoingTagContainerLayoutRequest.add(refreshTagId)
            getTagContainerLayout(cid, refreshTagId, true)
        }
    }

    /** 将用户选中的标签移到列表首位 */
    internal suspend fun handleTagsOrder(tagsList: CopyOnWriteArrayList<TagEntity>) {
        // Reads the saved chosen-tag names and moves each matching tag to the front while keeping
        // their saved order. Names with no matching tag are ignored.
        DataStorePreferencesHelper.getInstance()
            .getStringValue(getApplication<Application>().applicationContext, "chosenTagsName", "")
            .let {
                getChosenTagsIndexFromJson(it)
            }.let {
                if (it.isNotEmpty()) {
                    // Walking the list in reverse keeps the saved order. For example, chosen [B,
                    // C] on [A, B, C, D]: moving C gives [C, A, B, D], then moving B gives [B, C,
                    // A, D].
                    it.reversed().forEach { chosenTag ->
                        tagsList.find { tag ->
                            tag.name == chosenTag
                        }?.let { chosenTagEntity->
                            tagsList.apply {
                                //去除该选中标签在原列表中的位置
                                remove(chosenTagEntity)
                                //将选中标签插入到列表首位
                                add(0, chosenTagEntity)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Used as the fallback when the server fails. A null result from the local store leaves the
     * tags unloaded.
     */
    private suspend fun getTagsFromLocal(cid: String, refreshTagId: Int) {
        model?.getTagsFromLocal()?.let { localTags ->
            loadTagList(localTags, true, refreshTagId, cid)
        }
    }
    /**
     * Falls back to the local tags on a failed call or a non-200 code. A 200 response with null
     * data or null tags loads nothing.
     */
    internal suspend fun getTagsFromServer(cid: String, refreshTagId: Int) {
        // Reset before the request, so layouts wait for this new tag list.
        tagDataSet = false
        model?.getTags(cid)?.apply {
            if(isSuccess){
                this.getOrNull()?.apply {
                    if(code == 200){
                        (this.data as GetTagsResponse?)?.let {
                            val tagsList = it.tags
                            tagsList?.let { tags->
                                loadTagList(tags, false, refreshTagId, cid)
                            }
                        }
                    }else{
                        getTagsFromLocal(cid, refreshTagId)
                    }
                }
            }else{
                getTagsFromLocal(cid, refreshTagId)
            }
        }
    }

    /**
     * Builds the cards for one tag and posts them. It first suspends until checkCommonDataSet
     * reports all data ready, because cards resolve games, blogs, videos and ad sizes from
     * DataController.
     */
    private fun handleLayoutParams(tagId: Int, layouts: List<PageLayoutEntity>?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (async { checkCommonDataSet() }.await()) layoutDataMutex.withLock {
                // Each rebuild starts empty; cards from the previous tag are dropped.
                currentLayoutData.clear()
                layouts?.forEach { order ->
                    var displayOrder = -1
                    var tag = ""
                    var iconUrl = ""
                    var cardLayout = ""
                    var desc = ""
                    // Options is a JSON object. Missing keys keep the defaults above: order -1 and
                    // empty strings.
                    if (order.options.isNotEmpty() && order.options.isNotBlank()) {
                        DataController.json.parseToJsonElement(order.options).let {
                            displayOrder = it.jsonObject["displayOrder"]?.jsonPrimitive?.int ?: -1
                            tag = it.jsonObject["tag"]?.jsonPrimitive?.content ?: ""
                            iconUrl = it.jsonObject["iconUrl"]?.jsonPrimitive?.content ?: ""
                            cardLayout = it.jsonObject["cardLayout"]?.jsonPrimitive?.content ?: ""
                            desc = it.jsonObject["desc"]?.jsonPrimitive?.content ?: ""
                        }
                    }
                    // Each layout type maps to one kind of card. Type 4 only stores text, type 26
                    // adds nothing, type 27 puts a video card at the front, and blog or game cards
                    // are added only when their item list resolves to something.
                    when (order.type) {
                        4 -> {// 文本
                            // No card is made; the text is stored by pageId for the page to read.
                            DataController.textsMap.put(order.pageId, desc)
                        }
                        25 -> {//原生广告
                            currentLayoutData.add(
                                CardLayoutEntity(
                                    tag.ifEmpty { order.name }, displayOrder,
                                    iconUrl, order.type, cardLayout, tag.isNotEmpty(), advertiseSize = DataController.getNativeAdSizeFromItemJson(order.containerItem),

                                )
                            )
                        }
                        26 -> {//该类型不添加卡片
                        }
                        28 -> {//博客
                            DataController.getBlogsFromItemJson(
                                order.containerItem
                            ).let {
                                // An empty blog list becomes null, so no card is added for it.
                                val pairItems = it.ifEmpty {
                                    null
                                }
                                pairItems
                            }?.let {
                                // Uses the tag as the title when present, otherwise the layout
                                // name; a non-empty tag also turns on the card's action.
                                currentLayoutData.add(CardLayoutEntity(cardTitle = tag.ifEmpty { order.name }, cardOrder = displayOrder,
                                    icon =  iconUrl, homeCardLayoutType = order.type, layoutDisplayType =  cardLayout, showAction =  tag.isNotEmpty(),
                                    cardContainerBlog = it,
                                    callback = { _, blogEntity -> openBlogInfoPage(blogEntity) }
                                ))
                            }
                        }
                        27 -> {//视频
                            // Runs inside the same lock, so the video card goes into this
                            // rebuild's list.
                            handleVideoCard(tagId, order)
                        }
                        else -> {// 游戏
                            DataController.getGamesFromItemJson(
                                order.containerItem
                            ).let {
                                // Pairs the list with null, and only the first element is used
                                // below. An empty list gives null and no card.
                                val pairItems = if (it.isNotEmpty()) {
                                    it to null
                                } else {
                                    null
                                }
                                pairItems
                            }?.let {
                                currentLayoutData.add(
                                    CardLayoutEntity(
                                        tag.ifEmpty {
                                            order.name
                                        },
                                        displayOrder,
                                        iconUrl,
                                        order.type,
                                        cardLayout,
                                        tag.isNotEmpty(),
                                        cardContainerGame = it.first,
                                        callback = { gameEntity, _ -> openGameInfoPage(gameEntity, String.format("HomeTagPage%d", tagId)) }
                                    )
                                )
                            }
                        }
                    }
                }
                // Posts a copy, so the next clear of currentLayoutData does not change what
                // observers hold. The sort is stable, so cards with orders 2, -1 and 0 post as -1,
                // 0, 2, and equal orders keep their insertion order.
                currentLayoutData.toMutableList().apply {
                    if(this.size > 1) {
                        sortBy { it.cardOrder }
                    }
                }.run {
                    DataController.currentTagLayoutData.postValue(this)
                }
            }
        }
    }

    /**
     * Each non-blank item is a JSON object whose "id" is looked up in DataController.allVideos.
     * Each video found is added, starts loading in the background, and brings its game from
     * allGames when one exists. Items with no id or an unknown id are skipped.
     */
    private fun handleVideoCard(tagId: Int, layout: PageLayoutEntity){
        mutableListOf<VideoEntity>().let{ videoList->
            mutableListOf<GameInfoEntity>().let {
                for (content in layout.containerItem) {
                    if (content.isNotEmpty() && content.isNotBlank()) {
                        DataController.json.parseToJsonElement(
                            content
                        ).jsonObject["id"]?.let { idElement ->
                            val videoId = idElement.jsonPrimitive.content
                            DataController.allVideos[videoId]?.let { videoInfo->
                                videoList.add(videoInfo)//视频数据列表
                                viewModelScope.launch(Dispatchers.IO) {
                                    GameController.loadVideo(videoInfo)
                                }
                                // The game is looked up by the video's gameId as a string; when it
                                // is missing, the video stays but gets no game.
                                DataController.allGames[videoInfo.gameId.toString()]?.let { game->
                                    it.add(game)//对应游戏数据
                                }
                            }
                        }
                    }
                }
                videoList to it
            }
        }.apply {
            // Added even when no video resolves, in which case both lists are empty. Its card
            // order is 0.
            currentLayoutData.add(
                0,//放到容器首位
                CardLayoutEntity(
                    cardTitle = "",
                    cardOrder = 0,
                    icon = "", homeCardLayoutType = 27, layoutDisplayType = "", showAction = false, cardContainerGame = this.second,
                    cardContainerVideos = this.first,
                    callback = {  gameEntity, _ ->  openGameInfoPage(gameEntity, String.format("HomeTagPage%d", tagId))}
                )
            )
        }
    }

    /** tagId 为 -1 时获取首页布局，否则获取对应标签栏布局 */
    internal suspend fun getTagContainerLayout(cid: String, tagId: Int, postToHomepage: Boolean = false) {
        XLogUtils.i("appdatalog", "getTagContainerLayout tagId:$tagId")
        // A tagId of -1 selects the home layout endpoint. A null model returns here, before the id
        // leaves the pending list.
        val result = if (tagId == -1) {
            model?.getHomeLayout(cid)
        } else {
            model?.getTagContainerLayout(cid, tagId)
        } ?: return
        // The id leaves the pending list once its request has returned, whatever the result, so
        // changeTag never polls forever.
        onGoingTagContainerLayoutRequest.remove(tagId)
        // A failed call falls back to the local cache only when this fetch drives the display.
        // Background prefetches just stop.
        if (!result.isSuccess) {
            if (postToHomepage) {
                getLayoutFromLocal(tagId = tagId)
            }
            return
        }
        val response = result.getOrNull() ?: return
        if (response.code != 200) {
            if (postToHomepage) {
                getLayoutFromLocal(tagId = tagId)
            }
            return
        }
        (response.data as GetLayoutResponse?)?.layouts?.let { layouts ->
            model?.insertTagLayoutsToLocal(TagLayoutTabEntity(tagId, layouts))
        }
        // The layout is cached for every tag, but only the displayed fetch builds cards from it.
        if (postToHomepage) {
            handleLayoutParams(tagId, (response.data as GetLayoutResponse?)?.layouts)
        }
    }

    /**
     * Nothing is posted when no layout is cached for the tag.
     */
    internal suspend fun getLayoutFromLocal(tagId: Int) {
        model?.getLayoutByTagFromLocal(tagId)?.let {
            handleLayoutParams(tagId, it)
        }
    }

    /**
     * Checks the pending list every 500 ms and returns true once the id is gone. It never returns
     * false.
     */
    internal suspend fun requestFinished(actualTagId: Int): Boolean {
        return if (!onGoingTagContainerLayoutRequest.contains(actualTagId)) {//该标签布局请求已结束
            true
        } else {
            delay(500L)
            requestFinished(actualTagId)
        }
    }

}
