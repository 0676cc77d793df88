/*
 * Gathers three per-user game counts (thumb-up, recently played, collected) and hands them to
 * observers through userDataRefreshEvent as one three-element array. refreshUserGameDataCount
 * picks the path. On a pull-down it shows a loading dialog and starts three remote fetches, and
 * the count is posted only once the callbacks have set all three local flags. Otherwise the three
 * counts are read from the repository in parallel. Both paths end in postUserGameDataCount, which
 * dismisses the dialog and then posts.
 */
package com.ixvotro.centersdk.ui.account

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.tallanex.mvvm.common.SingleLiveData
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AccountViewModel : AppBaseViewModel {
    /**
     * array of [<thumbUpGamesCount>, <playedGamesCount>, <collectedGamesCount>].
     */
    val userDataRefreshEvent = SingleLiveData<Array<Int>>()

    constructor(application: Application) : super(application)
    /**
     * With a null repository, the local path posts zeros, because each count falls back to 0.
     */
    constructor(application: Application, model: AppRepository?) : super(application, model)

    /**
     * check all user game data are set then post refresh event
     */
    private fun checkAndPostUserDataCount(
        thumbUpGamesCountSet: Boolean,
        playGamesCountSet: Boolean,
        collectedGamesCountSet: Boolean
    ) {
        // The counts come from the sizes of DataController's id lists at the moment the last flag
        // is set, not from anything the callbacks pass in. For example, with 4 thumb-up, 7 played
        // and 2 collected ids, it posts [4, 7, 2].
        if (thumbUpGamesCountSet && playGamesCountSet && collectedGamesCountSet) {
            postUserGameDataCount(
                DataController.thumbUpGameIds.size,
                DataController.recentlyPlayedGameIds.size,
                DataController.collectedGameIds.size
            )
        }
    }

    /**
     * get user game data (favorite, play history, thumb up) count from local data only
     */
    private fun getUserGameDataCountFromLocal() {
        // The three reads run concurrently on the IO dispatcher. Posting waits until all three
        // awaits have returned.
        viewModelScope.launch(Dispatchers.IO) {
            val thumbUpGamesCount = async { model?.getThumbUpGamesCount() ?: 0 }
            val playedGamesCount = async { model?.getRecentlyPlayedGamesCount() ?: 0 }
            val collectedGamesCount = async { model?.getCollectedGamesCount() ?: 0 }

            postUserGameDataCount(
                thumbUpGamesCount.await(),
                playedGamesCount.await(),
                collectedGamesCount.await()
            )
        }
    }

    /**
     * dismiss the loading dialog and post the counts to refresh the user data count view.
     */
    private fun postUserGameDataCount(
        thumbUpGamesCount: Int,
        playedGamesCount: Int,
        collectedGamesCount: Int
    ) {
        // The local path shows no dialog, yet dismissDialog is still called here.
        dismissDialog()
        // postValue is used because both callers run on an IO-dispatcher coroutine rather than the
        // main thread. Observers get the array in the order thumb-up, played, collected.
        userDataRefreshEvent.postValue(
            arrayOf(
                thumbUpGamesCount,
                playedGamesCount,
                collectedGamesCount
            )
        )
    }

    /**
     * refresh user game data count from api or local
     * @param pullDown True: from api, False: from local
     */
    fun refreshUserGameDataCount(pullDown: Boolean = false) {
        if (pullDown) {
            viewModelScope.launch(Dispatchers.IO) {
                // The dialog stays up until all three callbacks have fired, since only the
                // complete case reaches postUserGameDataCount.
                showDialog("loadingDialog")
                //initialize current user data status
                var thumbUpGamesCountSet = false
                var playedGamesCountSet = false
                var collectedGamesCountSet = false
                // The fetches are started without being awaited, so the three requests run side by
                // side. Each callback sets only its own flag: operateType 1 sets thumb-up, 3 sets
                // played and 2 sets collected.
                async {
                    getUserGameData(
                        operateType = 1,
                        getFromLocal = false,
                        gameDataCallback = {
                            thumbUpGamesCountSet = true
                            checkAndPostUserDataCount(
                                thumbUpGamesCountSet,
                                playedGamesCountSet,
                                collectedGamesCountSet
                            )
                        }
                    )
                }.start()
                async {
                    getUserGameData(
                        operateType = 3,
                        getFromLocal = false,
                        gameDataCallback = {
                            playedGamesCountSet = true
                            checkAndPostUserDataCount(
                                thumbUpGamesCountSet,
                                playedGamesCountSet,
                                collectedGamesCountSet
                            )
                        }
                    )
                }.start()
                async {
                    getUserGameData(
                        operateType = 2,
                        getFromLocal = false,
                        gameDataCallback = {
                            collectedGamesCountSet = true
                            checkAndPostUserDataCount(
                                thumbUpGamesCountSet,
                                playedGamesCountSet,
                                collectedGamesCountSet
                            )
                        }
                    )
                }.start()
            }
        } else {
            // This path does no remote fetch and shows no loading dialog.
            getUserGameDataCountFromLocal()
        }
    }
}
