/*
 * Fetches user game data on a background coroutine, regroups it with
 * DataController.getGamesFormatList and publishes the nested lists through LiveData for a screen
 * to observe.
 */
package com.ixvotro.centersdk.ui.collection

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionViewModel : AppBaseViewModel {

    constructor(application: Application) : super(application)
    constructor(application: Application, model: AppRepository?) : super(application, model)

    /**
     * Each inner list is one group as built by getGamesFormatList.
     */
    val collectedData = MutableLiveData<List<List<GameInfoEntity>>>()

    /**
     * The coroutine lives in viewModelScope, so it is cancelled when the ViewModel is cleared.
     */
    fun refreshCollectedData(pullDown: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // pullDown is passed inverted, so a pull-down refresh sends false as the third
            // argument.
            getUserGameData(2, true, !pullDown) {
                // postValue works from a non-main thread, which this IO-dispatched coroutine may
                // be on.
                collectedData.postValue(DataController.getGamesFormatList(it))
            }
        }
    }
}
