/*
 * Holds the signed-in user's info in memory and posts each change to userInfoSetEvent, true when a
 * user is present.
 */
package com.ixvotro.centersdk.controller

import androidx.lifecycle.MutableLiveData
import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import kotlinx.coroutines.delay

/**
 * Note: 用户信息控制器
 */
internal object UserController {

    var userInfo: UserInfoEntity? = null
        private set
        get() = field

    private var userInfoAlreadySet = false
    val userInfoSetEvent = MutableLiveData<Boolean>()     // 是否登陆过: false->未登录·; true->登陆过

    fun setUserInfo(value: UserInfoEntity?) {
        userInfo = value
        userInfoAlreadySet = true
        userInfoSetEvent.postValue(value != null)
    }

    /**
     * Polls every 500 ms until setUserInfo has run once, with no timeout; cancelling the coroutine
     * stops it at delay.
     */
    suspend fun checkUserDataSet(): Boolean {
        if(userInfoAlreadySet) return true
        delay(500L)
        return checkUserDataSet()
    }

    fun logout() {
        MiniGameSdk.googleLogout()
        MiniGameSdk.facebookLogout()
        setUserInfo(null)
        // Cleared after setUserInfo sets it, so checkUserDataSet waits again until the next
        // setUserInfo, while the event still reports false.
        userInfoAlreadySet = false
    }

}
