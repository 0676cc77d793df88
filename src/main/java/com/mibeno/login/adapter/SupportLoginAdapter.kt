/*
 * Routes login calls to third-party login interfaces by mediation name. Three concurrent maps link
 * each mediation name to its interface, each mediation name to an uppercased config class name,
 * and each class name to its config object. injectLoginInterface must come first: it registers the
 * interface and seeds the config slot with an empty-string placeholder. setPolymerizationConfig
 * then fills that slot, and initLoginPolymerization hands each filled config to its interface.
 * Other methods forward login, logout, activity changes and activity results to one named
 * interface or to all of them, and do nothing for unknown names.
 */
package com.mibeno.login.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.connector.TripartiteLoginInterface
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener
import java.util.concurrent.ConcurrentHashMap

class SupportLoginAdapter {
    /**
     * 聚合登录标识 - 注入登录接口
     */
    private val availableLoginKeyMediation: MutableMap<String, TripartiteLoginInterface<Any>> =
        ConcurrentHashMap(2)

    /**
     * 聚合登录标识 + 登录配置类名
     */
    private val mediationConfig: MutableMap<String, String> = ConcurrentHashMap(2)

    /**
     * 登录配置类名 + 登录配置信息
     */
    private val availableLoginConfig: MutableMap<String, Any> = ConcurrentHashMap(2)

    /**
     * 指定当前聚合登录绑定的 Activity 对象
     *
     * @param mediationName         指定聚合标识的第三方登录接口，若为 null 时则遍历所有已注入的聚合登录标识
     * @param currentActivity       需要被绑定的 Activity 对象
     * @param remove                传给第三方登录接口的 changeActivity 标志
     */
    fun changeActivity(
        mediationName: String?, currentActivity: Activity, remove: Boolean
    ) {
        // Given a name, only that interface is told and an unregistered name is silently ignored;
        // given null, every registered interface gets the same activity and flag.
        if (mediationName != null) {
            availableLoginKeyMediation[mediationName]?.let {
                it.changeActivity(currentActivity, remove)
            }
        } else {
            availableLoginKeyMediation.forEach { (_, loginInterface) ->
                loginInterface.changeActivity(currentActivity, remove)
            }
        }
    }

    /**
     * 当前是否已聚合登录
     */
    fun currentLogin(mediationName: String): Boolean {
        // Comparing with true turns an unregistered name, which gives null, into false.
        return availableLoginKeyMediation[mediationName]?.currentLogin() == true
    }

    /**
     * 获取当前聚合登录用户信息
     */
    fun getCurrentLoginUserInfo(mediationName: String): SupportUserInfo? {
        val mLoginInterface = availableLoginKeyMediation[mediationName]
        return mLoginInterface?.getCurrentLoginUserInfo()
    }

    /**
     * SDK聚合登录初始化
     *
     * @param context             上下文对象
     * @param loginInitListener   初始化监听回调
     * @param loginListener       登录监听回调
     */
    fun initLoginPolymerization(
        context: Context,
        loginInitListener: LoginInitListener?,
        loginListener: SupportLoginListener?,
    ) {
        // The config is found through two maps, mediation name to class name to config object; a
        // break in either link gives null, so that platform is not initialised.
        availableLoginKeyMediation.forEach { (mediation, loginInterface) ->
            val platformConfig = mediationConfig[mediation]?.let {
                availableLoginConfig[it]
            }
            if (platformConfig != null) {
                // 未设置配置的平台跳过
                if (platformConfig is String && platformConfig.isEmpty()) return@forEach
                loginInterface.initTripartiteLogin(
                    context, loginInitListener, loginListener, platformConfig
                )
            }
        }
    }

    /**
     * 注入第三方登录SDK透传接口
     */
    fun injectLoginInterface(
        mediationName: String, configClassName: String, loginInterface: TripartiteLoginInterface<Any>
    ) {
        // Uppercasing matches the key that setPolymerizationConfig builds from the config's simple
        // class name, so "PlatformGoogleLogin" and "platformgooglelogin" both become
        // "PLATFORMGOOGLELOGIN".
        val className = configClassName.uppercase()
        // Each write happens only when the key is absent, so injecting the same name twice keeps
        // the first interface and mapping, and never resets a config already set back to the
        // placeholder.
        if (!availableLoginConfig.containsKey(className)) {
            availableLoginConfig[className] = ""
        }
        if (!availableLoginKeyMediation.containsKey(mediationName)) {
            availableLoginKeyMediation[mediationName] = loginInterface
        }
        if (!mediationConfig.containsKey(mediationName)) {
            mediationConfig[mediationName] = className
        }
    }

    /**
     * 指定第三方是否可用
     *
     * @param mediationName  指定聚合标识的第三方登录接口
     */
    fun isEnable(mediationName: String): Boolean {
        // This only shows that an interface was injected, not that it was configured or
        // initialised.
        return availableLoginKeyMediation[mediationName] != null
    }

    /**
     * onActivityResult 管理回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // No filtering by requestCode happens here; every registered interface receives every
        // result.
        availableLoginKeyMediation.forEach { (_, loginInterface) ->
            loginInterface.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 添加渠道登录配置
     *
     * @param platformConfig  渠道配置信息
     */
    fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
        // The key is the runtime simple class name, uppercased; a config whose class was never
        // registered by injectLoginInterface is not stored, and false is returned.
        val className = platformConfig::class.java.simpleName.uppercase()
        return if (availableLoginConfig.containsKey(className)) {
            availableLoginConfig[className] = platformConfig
            true
        } else {
            false
        }
    }

    /**
     * 聚合登录 - 指定登录方式
     *
     * @param mediationName  指定聚合标识的第三方登录接口
     */
    fun tripartiteLogin(mediationName: String) {
        availableLoginKeyMediation[mediationName]?.tripartiteLogin()
    }

    /**
     * 退出当前第三方登录
     *
     * @param mediationName  指定聚合标识的第三方登录接口
     */
    fun tripartiteLogout(mediationName: String) {
        availableLoginKeyMediation[mediationName]?.tripartiteLogout()
    }
}
