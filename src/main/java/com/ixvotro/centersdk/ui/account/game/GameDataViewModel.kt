/*
 * View model for the played-games page. It holds the user's game lists in gameData and offers a
 * delete action and a refresh action. deletePlayedGameRecord reports the removal through the
 * repository on the IO dispatcher. On a 200 reply it chains into refreshGameData, which loads data
 * through getUserGameData and posts a formatted list of lists. The loading dialog opened by the
 * delete stays up through that refresh.
 */
package com.ixvotro.centersdk.ui.account.game

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 玩家游戏数据页面视图模型
 */
class GameDataViewModel : AppBaseViewModel {
    /**
     * 构造函数
     * @param application 应用上下文
     */
    constructor (application: Application) : super(application)
    /**
     * 构造函数
     * @param application 应用上下文
     * @param model AppRepository
     */
    constructor (application: Application, model: AppRepository?) : super(application,model)

    /**
     * liveData 用户游戏数据
     */
    val gameData = MutableLiveData<List<List<GameInfoEntity>>>()



    /**
     * 删除一个游玩过的游戏记录
     * @param id 游戏id
     */
    fun deletePlayedGameRecord(id: String) {
        // Without a logged-in uid it returns before launching, so no dialog is shown.
        val uid = UserController.userInfo?.uid ?: return
        viewModelScope.launch(Dispatchers.IO) {
            showDialog("loadingDialog")
            val model = model ?: return@launch
            model.reportingUserBehavior(uid, id, 3, 2).onSuccess {
                it?.let {
                    if (it.code == 200) {
                        //请求游戏数据
                        refreshGameData(3, false,true)
                    } else {
                        dismissDialog()
                        showToast(getApplication<Application>().getString(R.string.label_operation_failed))
                    }
                }
            }.onFailure {
                dismissDialog()
                showToast(getApplication<Application>().getString(R.string.label_operation_failed))
            }
        }
    }

    fun refreshGameData(dataType: Int, showLoadingDialog: Boolean = false, pullDown: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            getUserGameData(dataType,showLoadingDialog,!pullDown){
                gameData.postValue(DataController.getGamesFormatList(it))
                // The dialog is closed here only when showLoadingDialog is false. The delete path
                // passes false, so this is what ends its loading dialog.
                if (!showLoadingDialog) dismissDialog()
            }
        }
    }
}
