/*
 * Loads a logged-in user's game id lists for three categories (thumb-up, collected, recently
 * played) and publishes them into DataController's shared lists and "data set" flags.
 * getUserGameData is the entry point: it tries the repository's remote call and falls back to
 * locally stored ids, or to an empty list when no user is known or the server rejects the login.
 * handleGameStatusData writes remote results back to local storage, replaces the category list,
 * marks it set and then fires the callbacks, with the list callback waiting on checkGameDataSet
 * for the games catalog. The class also routes repository toasts to this view model and opens game
 * and blog detail pages through a debounce.
 */
package com.ixvotro.centersdk.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.tallanex.mvvm.base.BaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.CollectedGameEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PlayedGameEntity
import com.ixvotro.centersdk.entity.api.ThumbUpGameEntity
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.entity.response.GetUserGameDataResponse
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.UIEventCallback
import com.ixvotro.centersdk.ui.blog.BlogDetailFragment
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.utils.DebounceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class AppBaseViewModel(application: Application, model: AppRepository?) :
    BaseViewModel<AppRepository>(application, model) {

    constructor(application: Application) : this(application, null)

    init {
        // Only a non-null repository gets the toast hook, so repository messages surface through
        // this view model's showToast.
        model?.uiEventCallback = object : UIEventCallback {
            override fun showToast(message: String) {
                this@AppBaseViewModel.showToast(message)
            }
        }
    }

    /**
     * A null argument wipes all stored user info; a given entry removes only that one, off the
     * main thread.
     */
    fun deleteLocalUserInfo(userInfo: UserInfoEntity? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            if (userInfo != null) {
                model?.deleteUserInfo(userInfo)
            } else {
                model?.clearUserInfo()
            }
        }
    }

    fun synchronizedUserInfoFromLocal() {
        viewModelScope.launch(Dispatchers.IO) {
            // If model is null, setUserInfo receives null.
            UserController.setUserInfo(model?.getUserInfo())
        }
    }

    // operateType: 1 = thumb-up games, 2 = collected games, 3 = recently played games
    suspend fun getUserGameData(
        operateType: Int, showLoading: Boolean = false, getFromLocal: Boolean = false,
        gameDataCallback: (() -> Unit)? = null, listDataCallback: ((gamesData: List<GameInfoEntity>) -> Unit)? = null
    ) {
        // With no user the flag is set true at once, since the empty state counts as loaded. With
        // a user it is set false until handleGameStatusData or postUserEmptyGameData sets it true.
        // Any other operateType leaves every flag as it was.
        when (operateType) {
            1 -> {
                DataController.thumbUpDataSet = UserController.userInfo == null
            }

            2 -> {
                DataController.collectedDataSet = UserController.userInfo == null
            }

            3 -> {
                DataController.playedDataSet = UserController.userInfo == null
            }
        }
        val userInfo = UserController.userInfo
        if (null == userInfo) {
            postUserEmptyGameData(operateType, showLoading, gameDataCallback, listDataCallback)
            return
        }
        // The dialog is only shown for the remote path; the local path below passes showLoading as
        // false, so nothing is shown or dismissed there.
        if (showLoading && !getFromLocal) {
            showDialog("loadingDialog")
        }
        UserController.userInfo?.apply {
            // A user without a uid leaves the block with no callback invoked.
            val uid = this.uid ?: return@apply
            if (getFromLocal) {
                getUserGameDataFromLocal(operateType, false, gameDataCallback, listDataCallback)
                return@apply
            }
            // A null model likewise returns without any callback.
            val result = model?.getUserGameData(uid, operateType) ?: return@apply
            if (result.isSuccess) {
                val response = result.getOrNull()
                    ?: return@apply getUserGameDataFromLocal(operateType, showLoading, gameDataCallback, listDataCallback)
                if (response.code == 200) {
                    (response.data as? GetUserGameDataResponse)?.containerGames?.let {
                        handleGameStatusData(operateType, showLoading, it, true, gameDataCallback, listDataCallback)
                    } ?: getUserGameDataFromLocal(operateType, showLoading, gameDataCallback, listDataCallback)
                } else {
                    // These two reasons are handled like a logged-out user, so stale local ids are
                    // not shown; any other non-200 response uses local ids.
                    if ("UNAUTHORIZED" == response.reason || "USER_LOGIN_FAIL" == response.reason) {
                        postUserEmptyGameData(operateType, showLoading, gameDataCallback, listDataCallback)
                        return@apply
                    }
                    getUserGameDataFromLocal(operateType, showLoading, gameDataCallback, listDataCallback)
                }
            } else {
                // A failed result, such as a thrown request error, also falls back to local ids.
                getUserGameDataFromLocal(operateType, showLoading, gameDataCallback, listDataCallback)
            }
        }
    }

    private suspend fun getUserGameDataFromLocal(
        operateType: Int, showLoading: Boolean = false, gameDataCallback: (() -> Unit)? = null,
        listDataCallback: ((gamesData: List<GameInfoEntity>) -> Unit)? = null
    ) {
        // An unknown operateType gives null, so no handler runs and no callback fires.
        val entityList = when (operateType) {
            1 -> {
                model?.getThumbUpGameIds()
            }

            2 -> {
                model?.getCollectedGameIds()
            }

            3 -> {
                model?.getRecentlyPlayedGameIds()
            }

            else -> {
                null
            }
        }
        entityList?.let {
            handleGameStatusData(operateType, showLoading, it, false, gameDataCallback, listDataCallback)
        }
    }

    /**
     * Empties the category's id list yet marks it set, so observers see a loaded empty state; both
     * callbacks still run and a shown dialog is dismissed.
     */
    private fun postUserEmptyGameData(operateType: Int, showLoading: Boolean = false,
                                      gameDataCallback: (() -> Unit)? = null, listDataCallback: ((gamesData: List<GameInfoEntity>) -> Unit)? = null) {
        when (operateType) {
            1 -> {
                DataController.thumbUpGameIds.clear()
                DataController.thumbUpDataSet = true
            }

            2 -> {
                DataController.collectedGameIds.clear()
                DataController.collectedDataSet = true
            }

            3 -> {
                DataController.recentlyPlayedGameIds.clear()
                DataController.playedDataSet = true
            }
        }
        gameDataCallback?.invoke()
        listDataCallback?.invoke(DataController.getGamesByOperateType(operateType))
        if (showLoading) {
            dismissDialog()
        }
    }

    private fun handleGameStatusData(
        operateType: Int,
        showLoading: Boolean = false, data: List<String>, updateLocal: Boolean = false,
        gameDataCallback: (() -> Unit)? = null, listDataCallback: ((gamesData: List<GameInfoEntity>) -> Unit)? = null
    ) {
        // Storage writes and list updates run on the IO dispatcher, after the dialog is dismissed.
        viewModelScope.launch(Dispatchers.IO) {
            if (showLoading) {
                dismissDialog()
            }
            // Works on a copy so the list stored and published is independent of the caller's
            // list.
            val newData = data.toMutableList()
            // Only server data is written back; local data came from storage and needs no rewrite.
            if (updateLocal) {
                when (operateType) {
                    1 -> {
                        insertThumbUpGamesToLocal(newData)
                    }
                    2 -> {
                        insertCollectedGamesToLocal(newData)
                    }
                    3 -> {
                        insertPlayedGamesToLocal(newData)
                    }
                }
            }
            when (operateType) {
                1 -> {
                    DataController.thumbUpGameIds.clear()
                    DataController.thumbUpGameIds.addAll(newData)
                    DataController.thumbUpDataSet = true
                }
                2 -> {
                    DataController.collectedGameIds.clear()
                    DataController.collectedGameIds.addAll(newData)
                    DataController.collectedDataSet = true
                }
                3 -> {
                    DataController.recentlyPlayedGameIds.clear()
                    DataController.recentlyPlayedGameIds.addAll(newData)
                    DataController.playedDataSet = true
                    // Only the recently played category posts a change event, via postValue
                    // because this runs off the main thread.
                    DataController.recentlyPlayedGameChange.postValue(Unit)
                }
            }
            gameDataCallback?.invoke()
            listDataCallback?.let {
                // The list callback waits until the games catalog is loaded, while
                // gameDataCallback above fires at once; checkGameDataSet only returns true, so
                // once it returns the callback runs.
                val gameDataSet = async { checkGameDataSet() }.await()
                if (gameDataSet) {
                    it.invoke(DataController.getGamesByOperateType(operateType))
                }
            }
        }
    }

    // Polls every 500 ms until the games data has been loaded.
    suspend fun checkGameDataSet(): Boolean {
        // Retries by recursion every 500 ms with no limit, so the caller stays suspended until
        // gamesDataSet holds true.
        return if (DataController.gamesDataSet.value == true) {
            true
        } else {
            delay(500)
            checkGameDataSet()
        }
    }

    /**
     * Each id is stored with its list index as position, so ["a", "b"] becomes ("a", 0) and ("b",
     * 1), keeping the given order.
     */
    suspend fun insertThumbUpGamesToLocal(thumbUpGames: List<String>) {
        val entityList = mutableListOf<ThumbUpGameEntity>().apply {
            thumbUpGames.forEachIndexed { index, s ->
                add(ThumbUpGameEntity(s, index))
            }
        }
        model?.insertThumbUpGamesToLocal(entityList)
    }

    /**
     * Same index-as-position mapping as the thumb-up list.
     */
    suspend fun insertCollectedGamesToLocal(collectedGames: List<String>) {
        val entityList = mutableListOf<CollectedGameEntity>().apply {
            collectedGames.forEachIndexed { index, s ->
                add(CollectedGameEntity(s, index))
            }
        }
        model?.insertCollectedGamesToLocal(entityList)
    }

    /**
     * Same index-as-position mapping for recently played games.
     */
    suspend fun insertPlayedGamesToLocal(playedGames: List<String>) {
        val entityList = mutableListOf<PlayedGameEntity>().apply {
            playedGames.forEachIndexed { index, s ->
                add(PlayedGameEntity(s, index))
            }
        }
        model?.insertPlayedGamesToLocal(entityList)
    }

    fun openGameInfoPage(gameInfo: GameInfoEntity?, entrances: String) {
        // The debounce key holds the game id, so a game with id 7 uses "OpenGameInfoPage7" and
        // different games are debounced apart.
        DebounceUtil.debounceCheck("Adapter", "OpenGameInfoPage${gameInfo?.id}") {
            // A null canonical name turns into an empty component name.
            val componentName = GameInfoFragment::class.java.canonicalName ?: ""
            val bundle = Bundle().apply {
                // The page gets the appId, while the id only serves the debounce key.
                putString("appId", gameInfo?.appId)
                putString("gameEntrances", entrances)
            }
            startContainerActivity(componentName, bundle)
        }
    }

    fun openBlogInfoPage(blogInfo: BlogEntity?) {
        // The key holds the blog id, so repeat taps on one blog collapse while other blogs still
        // open.
        DebounceUtil.debounceCheck("Adapter", "OpenBlogInfoPage${blogInfo?.id}") {
            val componentName = BlogDetailFragment::class.java.canonicalName ?: ""
            val bundle = Bundle().apply {
                putString("blogId", blogInfo?.id)
            }
            startContainerActivity(componentName, bundle)
        }
    }
}
