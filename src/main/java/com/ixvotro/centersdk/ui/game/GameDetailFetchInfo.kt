package com.ixvotro.centersdk.ui.game

import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.repository.AppRepository

// The repository is the view model's own non-public one, so the caller hands it in.
suspend fun GameInfoViewModel.fetchGameDetailInfo(repository: AppRepository?, appId: String) {
    // With no repository, nothing is fetched and no local fallback runs.
    val model = repository ?: return
    val cid = ApiConstant.defaultCid
    val result = model.getGameDetailInfo(cid, appId)
    // A failed call and a non-200 code both fall back to local data for this appId.
    if (result.isFailure) {
        getLocalData(appId)
        return
    }
    // A null response ends here without the local fallback.
    val response = result.getOrNull() ?: return
    if (response.code != 200) {
        getLocalData(appId)
        return
    }
    // Data must be a String or null. Null ends here with nothing loaded.
    handleResponseData(appId, (response.data as String?) ?: return)
}
