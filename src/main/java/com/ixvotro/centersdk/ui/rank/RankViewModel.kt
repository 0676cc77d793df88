/*
 * Loads the ranking list for a rank type and publishes it to DataController's hot or new rank
 * LiveData, using either the locally stored copy or a network request. getRankInfo reads two
 * stored timestamps for each rank name and calls the repository only when both are stale. Network
 * data goes through handleRankInfo and is then saved locally with fresh timestamps. Non-200 codes,
 * missing data and failures fall back to getRankDataFromLocal.
 */
package com.ixvotro.centersdk.ui.rank

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.mibeno.common.utils.DateUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RankViewModel(application: Application, model: AppRepository? = null) :
    AppBaseViewModel(application, model) {
    /**
     * Milliseconds in 24 hours. A server timestamp counts as stale only once this much time has
     * passed since it.
     */
    private val refreshInterval = 86400000
    /**
     * Sent as the page size of the rank request.
     */
    private val perPageCount = 999
    fun getRankInfo(rankType: Int, rankTypeName: String, currentPage: Int = 1) {
        viewModelScope.launch(Dispatchers.IO) {
            MinigameCenterSdk.applicationContext
            val currentMills = System.currentTimeMillis()
            // Keys include rankTypeName, so each rank keeps its own timestamps. For example, "Hot"
            // gives lastHotRankLocalRefreshTime.
            val localRefreshTime = DataStorePreferencesHelper.getInstance().getLongValue(
                getApplication<Application>().applicationContext,
                "last%sRankLocalRefreshTime".format(rankTypeName)
            )
            val serverRefreshTime = DataStorePreferencesHelper.getInstance().getLongValue(
                getApplication<Application>().applicationContext,
                "last%sRankServerRefreshTime".format(rankTypeName)
            )
            // A request is made only if the local refresh is missing or not from today, and the
            // server timestamp is missing or older than refreshInterval. With a local refresh from
            // yesterday and a server timestamp of 0, the request is made. With a local refresh
            // from today, the stored data is used instead.
            if (((localRefreshTime == 0L || !DateUtils.isCurrentDay(Date(localRefreshTime))) &&
                        (serverRefreshTime == 0L || currentMills > serverRefreshTime + refreshInterval)).not()
            ) {
                // The stored copy is reloaded only when the LiveData is still empty. A list that
                // is already loaded is left as it is.
                val games = when (rankType) {
                    1 -> DataController.hotRankGames.value
                    2 -> DataController.newRankGames.value
                    else -> return@launch
                }
                if (games.isNullOrEmpty()) {
                    showDialog("loadingDialog")
                    delay(500)
                    getRankDataFromLocal(rankType)
                }
                return@launch
            }

            /**
             * 本地缓存过期 且 sp中记录的 lastRefreshTimeStamp 不存在或已过期，就重新请求
             */
            showDialog("loadingDialog")
            delay(500)
            // Without a repository there is nothing to load, so the dialog is closed and the
            // coroutine ends.
            val result = model?.getRankInfo(
                ApiConstant.defaultCid,
                rankType,
                currentPage,
                perPageCount
            ) ?: return@launch dismissDialog()
            result.onSuccess { responseData ->
                if (responseData.code != 200) {
                    getRankDataFromLocal(rankType)
                    return@launch
                }
                // Without data the cached list is shown, which also closes the loading dialog.
                val response = responseData.data ?: return@launch getRankDataFromLocal(rankType)
                handleRankInfo(rankType, response.containerGames)
                //更新本地缓存
                model?.insertNetRankInfoToLocal(
                    rankType,
                    response.containerGames
                )
                DataStorePreferencesHelper.getInstance().saveLongValue(
                    getApplication<Application>().applicationContext,
                    "last%sRankLocalRefreshTime".format(rankTypeName),
                    System.currentTimeMillis()
                )
                // The server's own timestamp is stored. The next staleness check compares the
                // current time against it plus refreshInterval.
                DataStorePreferencesHelper.getInstance().saveLongValue(
                    getApplication<Application>().applicationContext,
                    "last%sRankServerRefreshTime".format(rankTypeName),
                    response.lastRefreshTimeStamp
                )
            }.onFailure {
                getRankDataFromLocal(rankType)
            }
        }

    }

    /**
     * Returns the stored rows for this rank, or just closes the dialog when there is no
     * repository.
     */
    private suspend fun getRankDataFromLocal(rankType: Int) {
        val list = model?.getRankInfoByRankType(rankType) ?: return dismissDialog()
        handleRankInfo(rankType, list)
    }

    /**
     * Tags each entity with rankType and sorts ascending by rankingOrder before mapping to games.
     * postValue is used because this runs on the IO dispatcher. Rank types other than 1 and 2
     * publish nothing but still close the dialog.
     */
    private fun handleRankInfo(rankType: Int, rankInfo: List<RankInfoEntity>) {
        rankInfo.forEach {
            it.rankType = rankType
        }
        val games =
            DataController.getGamesByRankInfo(rankInfo.sortedBy { it.rankingOrder })
        //设置到DataController中的榜单游戏列表中
        when (rankType) {
            1 -> {
                DataController.hotRankGames.postValue(games)
            }

            2 -> {
                DataController.newRankGames.postValue(games)
            }

            else -> {

            }
        }
        dismissDialog()
    }
}
