/*
 * Reports how a third-party login ended, naming the login platform; only success carries user
 * info.
 */
package com.tallanex.minigamelogin.listener

import com.tallanex.minigamelogin.login.LoginMediation
import com.tallanex.minigamelogin.login.UserInfo

/**
 * 第三方登录结果回调
 */
interface MiniGameLoginListener {
    fun loginSuccess(userInfo: UserInfo, loginMediation: LoginMediation)

    fun loginFailed(loginMediation: LoginMediation, errorMessage: String)

    fun loginCanceled(loginMediation: LoginMediation)
}
