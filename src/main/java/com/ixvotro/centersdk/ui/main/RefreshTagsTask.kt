/*
 * Asks the view model for server tags using ApiConstant.defaultCid plus refreshTagId.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.constants.ApiConstant

suspend fun refreshTagsTask(model: MainViewModel, refreshTagId: Int) {
    model.getTagsFromServer(ApiConstant.defaultCid, refreshTagId)
}
