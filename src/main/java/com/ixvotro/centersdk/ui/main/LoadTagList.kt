/*
 * Splits the fetched tags into DataController's brand list (type 3) and tag list, and posts them.
 * It then points the one-based selection at the refreshed tag and loads layouts, either from local
 * storage or by requesting one per tag.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.TagEntity

internal suspend fun MainViewModel.loadTagList(tagsList: List<TagEntity>, getFromLocal: Boolean, refreshTagId: Int, cid: String) {
    DataController.originalTagsData.clear()
    DataController.originalBrandData.clear()
    tagsList.forEach {
        // type为3的标签归入品牌数据
        if (it.type == 3) {
            DataController.originalBrandData.add(it)
        } else {
            DataController.originalTagsData.add(it)
        }
    }
    DataController.chosenTagPageAvailableTagData.postValue(DataController.originalTagsData)
    // copyList is the same object as originalTagsData, not a copy.
    val copyList = DataController.originalTagsData
    handleTagsOrder(copyList)
    // A selection of 0 means none. For example, refreshTagId found at index 2 sets the selection
    // to 3, and an out-of-range value is clamped to the list size.
    if (DataController.currentSelectedTag > 0) {
        if (DataController.originalTagsData.isEmpty()) {
            DataController.currentSelectedTag = 0
        } else if (DataController.currentSelectedTag <= DataController.originalTagsData.size) {
            val currentSelectedItem = DataController.originalTagsData.find { it.id == refreshTagId }
            if (currentSelectedItem != null) {
                DataController.currentSelectedTag = DataController.originalTagsData.indexOf(currentSelectedItem) + 1
            }
        } else {
            DataController.currentSelectedTag = DataController.originalTagsData.size
        }
    }
    DataController.availableTagsData.postValue(copyList)
    if (getFromLocal) {
        //从本地获取布局
        getLayoutFromLocal(refreshTagId)
    } else {
        model?.insertTagsToLocal(tagsList)
        //批量请求tag的页面
        if (refreshTagId == -1) {
            getTagContainerLayout(cid, refreshTagId, true)
        }
        copyList.forEach {
            // Each id is marked as ongoing before its request, and only the selected tag's request
            // is flagged true.
            onGoingTagContainerLayoutRequest.add(it.id)
            getTagContainerLayout(cid, it.id, it.id == DataController.originalTagsData.getOrNull(DataController.currentSelectedTag - 1)?.id)
        }
    }
}
