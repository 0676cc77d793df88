/*
 * Contract that every login platform helper fulfils, with T as the platform's config type.
 * SupportLoginSdk creates helpers by reflection and calls injectSdkAdapter so each helper can
 * register itself with the shared adapter. The other methods are the per-platform targets of the
 * calls the SDK forwards.
 */
package com.mibeno.login.connector

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.login.adapter.SupportLoginAdapter
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener

/**
 * 第三方登录SDK透传接口; T is the platform's config class.
 */
interface TripartiteLoginInterface<T> {

    fun changeActivity(currentActivity: Activity, remove: Boolean)

    fun currentLogin(): Boolean

    fun getCurrentLoginUserInfo(): SupportUserInfo?

    fun injectSdkAdapter(supportLoginAdapter: SupportLoginAdapter)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun tripartiteLogin()

    fun tripartiteLogout()

    fun initTripartiteLogin(
        context: Context,
        loginInitListener: LoginInitListener?,
        loginListener: SupportLoginListener?,
        platformConfig: T
    )
}
