/*
 * Fills the view model's domainWhitelist from the cached preference value first, then from the
 * network when the response text differs from the cached text.
 */
package com.ixvotro.centersdk.ui.main

import android.app.Application
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.mibeno.common.utils.StringUtils

/**
 * 获取域名白名单
 */
internal suspend fun MainViewModel.loadDomainWhiteList() {
    val helper = DataStorePreferencesHelper.getInstance()


    //优先从缓存读取，再请求接口获取，比对下有没有更新，有的话再替换
    val localValue = helper.getStringValue(getApplication<Application>().applicationContext, "domainWhitelist")
    // An empty cached value leaves the current list as it is.
    if (localValue.isNotEmpty()) {
        domainWhitelist.clear()
        domainWhitelist.addAll(DataController.json.decodeFromString<List<String>>(localValue))
    }

    //获取域名白名单
    val domainWhiteResult = model?.getDomainWhiteList() ?: return
    // A missing model, a failed result or a null body returns here and keeps the cached list.
    if (!domainWhiteResult.isSuccess) return

    val response = domainWhiteResult.getOrNull() ?: return
    try {
        val responseBody = StringUtils.replaceStringBlank(response.string()) ?: return
        if (responseBody.isNotEmpty() && responseBody != localValue) {
            // Decoding happens before saving, so a body that fails to parse is neither stored nor
            // applied.
            val newList = DataController.json.decodeFromString<List<String>>(responseBody)
            helper.saveStringValue(getApplication<Application>().applicationContext, "domainWhitelist", responseBody)
            domainWhitelist.clear()
            domainWhitelist.addAll(newList)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
