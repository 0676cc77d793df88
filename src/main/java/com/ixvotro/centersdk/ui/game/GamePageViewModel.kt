/*
 * Keeps an in-memory list of allowed domains for the game page and refreshes it off the main
 * thread. It first applies a JSON string the caller already holds, then the repository's whitelist
 * response. When the fetched text differs from the local string, it is passed back through the
 * callback and replaces the list's contents.
 */
package com.ixvotro.centersdk.ui.game

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.repository.AppRepository
import com.mibeno.common.utils.StringUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 将游戏页面里的网络请求放在ViewModel里
 */
class GamePageViewModel : AppBaseViewModel {
    /**
     * Copy-on-write so readers can iterate while the IO coroutine replaces entries; the seeded
     * entry survives only if an applied list contains it.
     */
    val domainWhitelist = CopyOnWriteArrayList(mutableListOf("minigame.vip"))

    constructor(application: Application) : super(application)

    constructor(application: Application, model: AppRepository?) : super(
        application,
        model
    )

    fun asyncDomainWhiteList(
        localDomainWhitelistStr: String,
        asyncSucceedCallback: ((domainWhitelistStr: String) -> Unit)
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (localDomainWhitelistStr.length > 0 && !localDomainWhitelistStr.isBlank()) {
                try {
                    val localList = DataController.json.decodeFromString<List<String>>(
                            localDomainWhitelistStr)
                    // Retaining and then appending makes the contents equal to the decoded list
                    // without duplicates, keeping surviving entries in place: [x, y] with
                    // ["y","z"] becomes [y, z].
                    domainWhitelist.retainAll(localList)
                    domainWhitelist.addAllAbsent(localList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // With no repository the update stops after the local step.
            val res =
                model?.getDomainWhiteList() ?: return@launch

            if (res.isSuccess) {
                try {
                    val responseBody =
                        res.getOrNull()
                    responseBody?.let {
                        StringUtils.replaceStringBlank(it.string())?.let {
                            if (it.length > 0 && it != localDomainWhitelistStr) {
                                val remoteList = DataController.json.decodeFromString<List<String>>(
                                        it)
                                // Runs on the IO thread after decoding succeeds and before the
                                // list changes; a malformed response skips both.
                                asyncSucceedCallback.invoke(it)
                                domainWhitelist.retainAll(remoteList)
                                domainWhitelist.addAllAbsent(remoteList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
