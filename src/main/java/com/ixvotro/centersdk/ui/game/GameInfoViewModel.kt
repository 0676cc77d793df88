/*
 * Loads one game's detail data and its recommendation card layout for a detail screen, and exposes
 * both through LiveData. Reads try the local store first and then the network. Layouts from either
 * source go through handleLayoutParams, which builds the cards off the main thread and appends a
 * random-games card before publishing them. Raw server JSON given to handleResponseData becomes a
 * GameInfoEntity and a layout list, and each is saved locally before use. Like, collect and play
 * actions report user behavior, then refresh user game data and write the new count back into the
 * current game entity and the local store.
 */
package com.ixvotro.centersdk.ui.game

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class GameInfoViewModel : AppBaseViewModel {

    /**
     * Filled from the local store and from parsed server JSON, and changed in place by thumbUp and
     * collected. It may receive null when no local row exists.
     */
    val gameInfo = MutableLiveData<GameInfoEntity>()

    /**
     * Set only inside handleLayoutParams, on the main thread, and the random-games card is always
     * its last entry.
     */
    val recommendCardInfo = MutableLiveData<List<CardLayoutEntity>>()

    constructor(application: Application) : super(application)

    constructor(application: Application, model: AppRepository?) : super(application, model)

    /**
     * A cached layout is used when present; otherwise it is fetched. Game details are read
     * locally after the layout step returns, then fetched from the server (a first start may not
     * hold the game yet).
     */
    @UnstableApi
    fun initGameInfoData(appId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null model counts as having no cached layout, so the network path is taken, and
            // that path returns at once when model is null.
            val hadGameLayout = model?.hadGameDetailLayoutInLocal(appId) ?: false
            if (hadGameLayout) {
                getRecommendLayoutFromLocal(appId)
            } else {
                getRecommendLayoutFromNet(appId)
            }
            // This runs only after the layout step finishes, because both are sequential suspend
            // calls in one coroutine. getGameDetailInfo then starts its own coroutine, so this
            // launch ends without waiting for the server data.
            getGameDetailInfoFromLocal(appId)
            getGameDetailInfo(appId)
        }
    }


    /**
     * Reads the stored game first and the stored layout second. If no game is stored, gameInfo
     * gets null; if no layout is stored, no cards are published.
     */
    internal suspend fun getLocalData(appId: String) {
        getGameDetailInfoFromLocal(appId)
        getRecommendLayoutFromLocal(appId)
    }

    @UnstableApi
    internal suspend fun handleResponseData(appId: String, responseDataJson: String) {
        // 检查 responseDataJson 是否为空或无效
        if (responseDataJson.isBlank() || responseDataJson.length <= 0) {
            return // 如果 responseDataJson 为空或无效，则不处理
        }

        // 解析 responseDataJson 字符串为 JsonElement 对象
        val rootJsonElement = DataController.json.parseToJsonElement(responseDataJson)

        // Fields missing from the "game" object fall back to "", 0 or 0.0 through the elvis
        // defaults.
        rootJsonElement.jsonObject["game"]?.let {
            it.jsonObject.let { jsonObject ->
                val gameId = jsonObject["game_id"]?.jsonPrimitive?.content ?: ""
                val gameAppId = jsonObject["app_id"]?.jsonPrimitive?.content ?: ""
                val tagIds =
                    DataController.json.decodeFromString<MutableList<Int>>(
                        jsonObject["tag_ids"]?.jsonArray?.toString() ?: ""
                    )
                val brandId = jsonObject["brand_id"]?.jsonPrimitive?.int ?: 0
                val rankTypes = jsonObject["rank_types"]?.jsonPrimitive?.content ?: ""
                val rankDesc = jsonObject["rank_desc"]?.jsonPrimitive?.content ?: ""
                val rankYear = jsonObject["rank_year"]?.jsonPrimitive?.int ?: 0

                val baseJsonObject = jsonObject["base"]?.jsonObject
                val appUrl = baseJsonObject?.get("app_url")?.jsonPrimitive?.content ?: ""
                val chanAppUrl = baseJsonObject?.get("chan_app_url")?.jsonPrimitive?.content ?: ""
                val displayName = baseJsonObject?.get("display_name")?.jsonPrimitive?.content ?: ""

                val gameMaterialJsonObject = jsonObject["game_material"]?.jsonObject
                val icon = gameMaterialJsonObject?.get("icon")?.jsonPrimitive?.content ?: ""
                val banner = gameMaterialJsonObject?.get("banner")?.jsonPrimitive?.content ?: ""

                val gameType =
                    DataController.json.decodeFromString<MutableList<String>>(
                        baseJsonObject?.get("game_type")?.jsonArray?.toString() ?: ""
                    )
                val description =
                    baseJsonObject?.get("description")?.jsonObject?.get("content")?.jsonPrimitive?.content
                        ?: ""
                // others_option is an array whose first element is itself JSON text; a blank or
                // absent element becomes null here.
                val others_option =
                    baseJsonObject?.get("others_option")?.jsonArray?.firstOrNull()?.jsonPrimitive?.content
                        ?.takeIf { it.isNotBlank() }

                // Example: a first element of {"content":"abc"} gives others = "abc", while a null
                // others_option parses "{}" and gives "".
                val otherJsonObject = DataController.json.parseToJsonElement(
                    others_option ?: "{}"
                ).jsonObject
                val others = otherJsonObject["content"]?.jsonPrimitive?.content ?: ""

                val likeCount = baseJsonObject?.get("like_count")?.jsonPrimitive?.int ?: 0
                val collectCount = baseJsonObject?.get("collect_count")?.jsonPrimitive?.int ?: 0
                val rating = baseJsonObject?.get("rating")?.jsonPrimitive?.double ?: 0.0

                val gameEntity = GameInfoEntity(
                    gameId,
                    gameAppId,
                    tagIds,
                    brandId,
                    rankTypes,
                    rankDesc,
                    rankYear,
                    appUrl,
                    chanAppUrl,
                    displayName,
                    icon,
                    banner,
                    gameType,
                    description,
                    others,
                    likeCount,
                    collectCount,
                    rating
                )
                // The entity is stored before the flag check, so the local copy is updated even
                // while publishing waits.
                withContext(Dispatchers.IO) {
                    model?.insertGamesToLocal(arrayListOf(gameEntity))
                    // Suspends until both the collected and thumb-up flags in DataController are
                    // true, polling every 500 ms. Only then is the parsed game posted.
                    val isCheck = async { checkUserGameOperateDataSet() }.await()
                    if (isCheck) {
                        // 在用户的收藏和点赞数据就绪后，更新游戏信息
                        gameInfo.postValue(gameEntity)
                    }

                }

            }
        }

        // 检查 JSON 根对象是否包含 "layout" 字段
        rootJsonElement.jsonObject["layout"]?.let {
            // 将 layout 对应的 JsonElement 解码为 List<PageLayoutEntity> 实体类列表
            val layoutList = DataController.json.decodeFromJsonElement(
                deserializer = ListSerializer(PageLayoutEntity.serializer()),
                element = it
            )
            // 将解析后的数据添加到数据库中
            model?.insertGameDetailLayoutsToLocal(
                GameDetailLayoutTabEntity(
                    appId,
                    layoutList
                )
            )
            // 处理布局参数
            handleLayoutParams(layoutList)
        }

    }

    private suspend fun getRecommendLayoutFromLocal(appId: String) {
        // A null model or a missing stored layout leaves recommendCardInfo unchanged.
        val result = model?.getLayoutByGameFromLocal(appId)
        result?.let {
            handleLayoutParams(it)
        }
    }

    private suspend fun getRecommendLayoutFromNet(appId: String) {
        // A null model ends the call without trying the local fallback.
        val result =
            model?.getGameDetailLayout(ApiConstant.defaultCid, appId) ?: return
        if (result.isSuccess) {
            // A successful result that holds null also ends the call, with no local fallback.
            val response = result.getOrNull() ?: return
            if (response.code == 200) {
                val data = response.data
                data?.layouts?.let {
                    model?.insertGameDetailLayoutsToLocal(
                        GameDetailLayoutTabEntity(
                            appId,
                            it
                        )
                    )
                }
                // Called even when data or its layouts are null, so buildRecommendCards decides
                // what a missing layout produces.
                handleLayoutParams(data?.layouts)
            } else {
                // A non-200 code, like a failed result below, falls back to the stored layout, if
                // there is one.
                getRecommendLayoutFromLocal(appId)
            }
        } else {
            getRecommendLayoutFromLocal(appId)
        }
    }

    private fun handleLayoutParams(data: List<PageLayoutEntity>?) {
        // Launches a separate coroutine, so callers return before the cards are built, and two
        // quick calls can publish in either order.
        viewModelScope.launch(Dispatchers.IO) {
            val cardLayoutList = buildRecommendCards(data)
            // When buildRecommendCards returns null, nothing is published; otherwise the
            // random-games card is appended as the last entry.
            cardLayoutList?.let {
                cardLayoutList.add(getRandomGameCard())
                // setValue must run on the main thread, which is why the context switches here;
                // postValue would defer the update instead.
                withContext(Dispatchers.Main) {
                    recommendCardInfo.value = cardLayoutList
                }
            }
        }
    }

    private suspend fun getGameDetailInfoFromLocal(appId: String) {
        val result = model?.getGameByAppIdFromLocal(appId)
        // postValue is used because this runs on an IO thread. A missing row posts null, and
        // observers receive it.
        gameInfo.postValue(result)

    }

    /**
     * 获取游戏详情信息。
     *
     * 通过异步方式获取游戏详情数据，并进行相应的处理。
     *
     * @param appId 应用唯一标识ID，用于查询对应的游戏详情信息。
     */
    @UnstableApi
    fun getGameDetailInfo(appId: String) {
        // The three jobs run concurrently and none is awaited, so they finish in no fixed order
        // and this launch does not collect their results. async starts at once by default, so the
        // start() calls do not change the timing.
        viewModelScope.launch(Dispatchers.IO) {
            val job1 = async {
                loadUserGameDataType1()
            }
            job1.start()   // 启动，但不阻塞当前协程流程

            val job2 = async {
                loadUserGameDataType2()
            }
            job2.start()   // 启动，但不阻塞当前协程流程

            val job3 = async {
                fetchGameDetailInfo(model, appId)
            }
            job3.start()   // 启动，但不阻塞当前协程流程
        }
    }

    // 每 500 毫秒检查一次，直到收藏和点赞数据都已就绪
    internal suspend fun checkUserGameOperateDataSet(): Boolean {
        // Example: if both flags become true at 1200 ms, checks run at 0, 500, 1000 and 1500 ms,
        // and the fourth check returns true.
        if (DataController.collectedDataSet && DataController.thumbUpDataSet) {
            return true
        } else {
            delay(500)
        }
        return checkUserGameOperateDataSet()
    }

    /**
     * 玩游戏并记录用户行为。
     *
     * 此函数在用户决定玩游戏时，通过启动一个协程异步上报用户的游戏行为。
     *
     * @param id 游戏的唯一标识符，用于区分不同的游戏。
     */
    fun playGame(id: String) {
        // Without a logged-in user, no report is sent and nothing happens.
        val uid = UserController.userInfo?.uid ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The action code 3 is also the value passed to getUserGameData on success, just as
            // thumbUp pairs 1 and collected pairs 2.
            val response = model?.reportingUserBehavior(uid, id, 3, 1) ?: return@launch
            if (response.isSuccess) {
                val responseResult = response.getOrNull()
                if (responseResult != null && responseResult.code == 200) {
                    // 上报成功后刷新用户游戏数据
                    getUserGameData(3)
                }
            }
        }
    }

    /**
     * 点赞功能
     * @param id 游戏的唯一标识符，用于区分不同的游戏。
     * @param behavior 点赞状态
     * @param invokeCallback 操作结果回调
     */
    fun thumbUp(id: String, behavior: Int, invokeCallback: ((Boolean) -> Unit)? = null) {
        val uid = UserController.userInfo?.uid ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The loading dialog is dismissed once the report returns, before either the failure
            // toast or the count update.
            showDialog("loadingDialog")
            val response = model?.reportingUserBehavior(uid, id, 1, behavior) ?: return@launch
            dismissDialog()
            if (!response.isSuccess) {
                showToast(getApplication<Application>().getString(R.string.label_operation_failed))
                invokeCallback?.invoke(false)
                return@launch
            }
            val result = response.getOrNull() ?: return@launch
            if (result.code != 200) {
                showToast(getApplication<Application>().getString(R.string.label_operation_failed))
                invokeCallback?.invoke(false)
                return@launch
            }
            getUserGameData(1)
            // The server's new count is written into the current gameInfo object in place and then
            // saved. The LiveData is not set again, so observers are not notified by this step.
            result.data?.let { data ->
                val count = data.dataCount
                gameInfo.value?.apply {
                    thumbUpCount = count
                    model?.insertGamesToLocal(arrayListOf(this))
                }
            }
            // The callback runs on the IO dispatcher thread, so callers that touch views must
            // switch threads themselves.
            invokeCallback?.invoke(true)
        }
    }

    /**
     * 收藏功能
     * @param id 游戏的唯一标识符，用于区分不同的游戏。
     * @param behavior 收藏状态
     * @param invokeCallback 操作结果回调
     */
    fun collected(id: String, behavior: Int, invokeCallback: ((Boolean) -> Unit)? = null) {
        // Follows the same flow as thumbUp, differing only in action code 2, the user data type
        // refreshed and the collectedCount field updated.
        val uid = UserController.userInfo?.uid ?: return
        viewModelScope.launch(Dispatchers.IO) {

            showDialog("loadingDialog")

            val response = model?.reportingUserBehavior(uid, id, 2, behavior) ?: return@launch

            dismissDialog()

            if (!response.isSuccess) {
                showToast(getApplication<Application>().getString(R.string.label_operation_failed))
                invokeCallback?.invoke(false)
                return@launch
            }

            val result = response.getOrNull() ?: return@launch

            if (result.code != 200) {
                showToast(getApplication<Application>().getString(R.string.label_operation_failed))
                invokeCallback?.invoke(false)
                return@launch
            }
            // 更新收藏状态
            getUserGameData(2)

            // As in thumbUp, the entity is changed in place and stored without posting gameInfo
            // again.
            result.data?.let { data ->
                val count = data.dataCount
                gameInfo.value?.apply {
                    collectedCount = count
                    model?.insertGamesToLocal(arrayListOf(this))
                }
            }
            // Invoked on the IO thread, as in thumbUp.
            invokeCallback?.invoke(true)
        }
    }

    /**
     *获取随机游戏卡片数据
     *@param retainingDialog 跳转游戏是否点消对话框，false（关闭对话框）；true（保持对话框存活）
     */
    fun getRandomGameCard(retainingDialog: Boolean = false): CardLayoutEntity {
        // The title is read through the application context, so this works from any thread without
        // a view.
        val resForTitle = getApplication<Application>().applicationContext.getString(R.string.label_recommend)
        val disPlayViewType: String = "normal"
        // Nine random games from DataController fill the card. handleLayoutParams calls this with
        // the default argument, so the card it adds opens the plain "GameInfoPage" route.
        val gameAndAdEntityList = DataController.getRandomGames(9)
        return CardLayoutEntity(
            resForTitle,
            0,
            "",
            23,
            disPlayViewType,
            false,
            cardContainerGame = gameAndAdEntityList,
            callback = { gameInfoEntity, _ ->
                openGameInfoPage(
                    gameInfoEntity,
                    if (retainingDialog) "GameInfoPageRetainingDialog" else "GameInfoPage"
                )
            }
        )
    }

}
