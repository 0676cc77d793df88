/*
 * Drives a search screen. History rows are read, inserted and deleted through the repository on IO
 * coroutines, and searchHistory is re-queried after each change. Suggestion and recommendation
 * lists are drawn at random from DataController, but only after checkGameDataSet returns true.
 * Keyword matching scans DataController.allGames into two temp lists under a lock on
 * matchKeywordGamesTemp. searchAllMatchGame only publishes what the last searchMatchGameName left
 * in that list.
 */
package com.ixvotro.centersdk.ui.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchViewModel : AppBaseViewModel {
    val searchHistory = MutableLiveData<List<SearchHistoryEntity>?>()
    /**
     * Holds the displayNames that matched the keyword; it is only changed while holding the lock
     * on matchKeywordGamesTemp.
     */
    private val matchKeywordNamesTemp = arrayListOf<String>()
    val matchKeywordGamesName = MutableLiveData<List<String>>()
    private val matchKeywordGamesTemp = arrayListOf<GameInfoEntity>()
    val matchKeywordGames = MutableLiveData<List<GameInfoEntity>>()
    val guessSearchData = MutableLiveData<List<String>>() // 猜你想搜
    val topSearchGamesData = MutableLiveData<List<GameInfoEntity>>() // 热门搜索
    val notMatchRecommendGamesData = MutableLiveData<List<GameInfoEntity>>() // 无匹配时的推荐游戏

    constructor(application: Application) : super(application)
    constructor(application: Application, model: AppRepository?) : super(application, model)

    /* 查询搜索历史 */
    fun getSearchHistory_2() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null repository or a null query result leaves searchHistory unchanged.
            model?.querySearchHistory()?.let {
                searchHistory.postValue(it)
            }
        }
    }

    /* 删除搜索历史，ids 为空时删除全部 */
    fun deleteSearchHistory(ids: List<Int>? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            if (ids != null) {
                model?.deleteSearchHistory(ids)
            } else {
                // With ids null, every id in the currently held history list is deleted; if
                // searchHistory is unset, no delete is made.
                searchHistory.value?.map { it.id }?.let { idList ->
                    model?.deleteSearchHistory(idList)
                }
            }
            // Re-querying afterwards lets observers see the list as it is after the delete.
            getSearchHistory_2()
        }
    }

    /* 添加本次搜索关键词到搜索历史 */
    fun insertSearchHistory(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            model?.let {
                // If a row with this keyword is already held, that row is passed with a fresh
                // timestamp instead of a new entity.
                val entity = searchHistory.value?.find { it.keyword == keyword } ?: SearchHistoryEntity(keyword)
                entity.timestamp = System.currentTimeMillis()
                it.insertSearchHistory(entity)
            }
            getSearchHistory_2()
        }
    }

    fun refreshGameInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            changeGuessSearchData()
            getRecommendGame()
        }
    }

    /* 获取搜索推荐游戏数据 */
    private fun getRecommendGame() {
        viewModelScope.launch(Dispatchers.IO) {
            val isOk = async {
                checkGameDataSet()
            }.await()
            if (isOk) {
                // Posts 18 top-search games and 12 fallback recommendations, both only after the
                // data set check passes.
                topSearchGamesData.postValue(DataController.getRandomGames(18))
                notMatchRecommendGamesData.postValue(DataController.getRandomGames(12))
            }
        }
    }

    /* 更换搜索猜你想搜的关键词 */
    fun changeGuessSearchData() {
        viewModelScope.launch(Dispatchers.IO) {
            val isOk = async {
                checkGameDataSet()
            }.await()
            if (isOk) {
                guessSearchData.postValue(DataController.getRandomGameName(6))
            }
        }
    }

    /* 发布所有匹配的游戏 */
    fun searchAllMatchGame() {
        // Shares the lock with searchMatchGameName, so the list is never read while it is being
        // rebuilt. toList posts a copy, so later clears do not alter it.
        synchronized(matchKeywordGamesTemp) {
            matchKeywordGames.postValue(matchKeywordGamesTemp.toList())
        }
    }

    /* 按游戏名或游戏类型匹配关键词，保存匹配的游戏名和游戏对象 */
    fun searchMatchGameName(
        keyword: String,
        inputFromList: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(matchKeywordGamesTemp) {
                matchKeywordNamesTemp.clear()
                matchKeywordGamesTemp.clear()
                val games = DataController.allGames.values
                // An empty or blank keyword such as "  ", or an empty game map, leaves both lists
                // cleared.
                if (games.isNotEmpty() && keyword.isNotEmpty() && keyword.isNotBlank()) {
                    games.forEach {
                        // Matching is case-sensitive. A game that matches only by a type tag is
                        // added to the game list but not to the name suggestions.
                        if (it.displayName.contains(keyword) || it.gameType.any { tag -> tag.contains(keyword) }) {
                            if (it.displayName.contains(keyword)) {
                                matchKeywordNamesTemp.add(it.displayName)
                            }
                            matchKeywordGamesTemp.add(it)
                        }
                    }
                }
                // With inputFromList true, the name suggestions are not reposted, but the game
                // list is still rebuilt for searchAllMatchGame.
                if (!inputFromList) {
                    matchKeywordGamesName.postValue(matchKeywordNamesTemp.toList())
                }
            }
        }
    }
}
