/*
 * Outcome of a login attempt: user info on success, a message on failure, or a cancel, each tagged
 * with its platform.
 */
package com.mibeno.login.listener

import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.constant.enumeration.SupportLoginMediation

/**
 * 登录结果回调
 */
interface SupportLoginListener {
    fun loginSuccess(supportUserInfo: SupportUserInfo, supportLoginMediation: SupportLoginMediation)

    fun loginFailed(supportLoginMediation: SupportLoginMediation, errorMessage: String)

    fun loginCanceled(supportLoginMediation: SupportLoginMediation)
}
