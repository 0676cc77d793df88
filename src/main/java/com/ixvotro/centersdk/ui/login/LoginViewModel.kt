/*
 * Signs a user in with a third-party account and turns the server reply into local state.
 * tripartiteLogin runs in viewModelScope on the IO dispatcher, builds a JSON body and calls the
 * repository. On a code 200 reply it replaces the thumb-up, collected and recently played game id
 * sets in DataController, stores the user in the local database and makes it the current user in
 * UserController. A failed result or a non-200 code clears the current user and shows a toast.
 */
package com.ixvotro.centersdk.ui.login

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.tallanex.minigamelogin.login.UserInfo
import com.tallanex.network.response.CommonResponse
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.entity.response.TripartiteLoginResponse
import com.ixvotro.centersdk.repository.AppRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class LoginViewModel : AppBaseViewModel {
    constructor(application: Application) : super(application)
    constructor(application: Application, model: AppRepository?) : super(application, model)

    /**
     * platformId is sent as platform_id next to the UserInfo fields; every step after launch runs
     * in order in one coroutine, so the dialog stays up until the repository call returns.
     */
    fun tripartiteLogin(userInfo: UserInfo, platformId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a repository the coroutine ends before any dialog is shown.
            val repository = model ?: return@launch
            showDialog("loadingDialog")
            val body = repository.generateRequestBodyByJson(buildJsonObject {
                put("platform_id", platformId)
                put("third_uid", userInfo.userId)
                put("token", userInfo.userToken)
                put("name", userInfo.userName)
                put("portrait", userInfo.userPhotoUrl)
            }.toString())
            val response = repository.tripartiteLogin(body)
            // The loading dialog is dismissed for every reply, success or failure, before the
            // result is inspected.
            dismissDialog()
            // 处理登录响应
            if (response.isSuccess) {
                // A successful result whose value is not a CommonResponse matches neither branch
                // below: the current user is not changed and no toast appears.
                val commonResponse = response.getOrNull() as? CommonResponse<*>
                if (commonResponse != null) {
                    if (commonResponse.code == 200) {
                        val data = commonResponse.data as? TripartiteLoginResponse
                        if (data != null) {
                            // 处理用户行为数据（点赞/收藏/最近游玩）
                            data.userOperateData?.forEach { userOperateDataEntity ->
                                val gameIds =
                                    userOperateDataEntity.containerGameIds.toSet() // 转换为Set去重
                                // Example: operateType 2 with containerGameIds [5, 5, 9] becomes
                                // the set {5, 9}; the list [5, 9] goes to
                                // insertCollectedGamesToLocal and collectedGameIds is replaced by
                                // {5, 9}. Types other than 1, 2 and 3 are skipped.
                                when (userOperateDataEntity.operateType) {
                                    1 -> { // 点赞
                                        insertThumbUpGamesToLocal(gameIds.toList()) // 保存到本地数据库
                                        // Clearing before addAll replaces the whole in-memory set
                                        // with the server's list; a type missing from
                                        // userOperateData keeps its previous ids.
                                        DataController.thumbUpGameIds.clear() // 清空旧的点赞游戏id
                                        DataController.thumbUpGameIds.addAll(gameIds) // 写入新的点赞数据
                                    }

                                    2 -> { // 收藏
                                        insertCollectedGamesToLocal(gameIds.toList()) // 保存到本地数据库
                                        DataController.collectedGameIds.clear() // 清空旧的收藏游戏id
                                        DataController.collectedGameIds.addAll(gameIds) // 写入新的收藏数据
                                    }

                                    3 -> { // 最近游玩
                                        insertPlayedGamesToLocal(gameIds.toList()) // 保存到本地数据库
                                        DataController.recentlyPlayedGameIds.clear() // 清空旧的最近游玩游戏id
                                        DataController.recentlyPlayedGameIds.addAll(gameIds) // 写入新的最近游玩数据
                                    }
                                }
                            }
                            // Cleared only after every entry has been copied into DataController
                            // and passed to the local insert calls.
                            data.userOperateData = null // 数据已保存，这里即释放内存
                            // 缓存用户基础信息
                            val userInfoEntity = UserInfoEntity(
                                uid = data.uid,
                                token = data.token,
                                avatar = data.avatar,
                                username = data.username
                            )
                            // The entity is written to the local database before UserController
                            // receives it.
                            repository.insertUserInfoToLocalDb(userInfoEntity) // 保存到本地数据库
                            UserController.setUserInfo(userInfoEntity)  //设置当前用户
                        }

                    } else {
                        // Any code other than 200 counts as a failure: the current user is cleared
                        // and the server message is shown.
                        UserController.setUserInfo(null)
                        showToast("Login failed due to ${commonResponse.message}")
                    }
                }
            } else {
                // A failed result clears the current user even if one was signed in before, and
                // shows a generic toast.
                UserController.setUserInfo(null)
                showToast("Login failed")
            }
        }
    }
}
