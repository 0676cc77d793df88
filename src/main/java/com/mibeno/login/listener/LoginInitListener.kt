/*
 * Per-platform callbacks, one before and one after that platform's SDK is set up.
 */
package com.mibeno.login.listener

import com.mibeno.login.constant.enumeration.SupportLoginMediation

/**
 * 登录SDK初始化回调
 */
interface LoginInitListener {
    fun onStartInitSdk(mediation: SupportLoginMediation)

    fun onLoginSdkInitSuccess(mediation: SupportLoginMediation)
}
