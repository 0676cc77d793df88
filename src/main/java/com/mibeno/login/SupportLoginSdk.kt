/*
 * Fronts the third-party login platforms. init stores the listeners, registers the helper classes
 * named in resources with one shared SupportLoginAdapter, and reads the login config; it then
 * either runs downloadCallback or starts the platforms through initLoginModule, and finally calls
 * getLoginConfigFromNet with the stored text. Every later call (login, logout, state queries,
 * activity changes, activity results) goes to the adapter under the mediation's string name.
 * Helpers must therefore be registered before initLoginModule hands their configs to the adapter.
 */
package com.mibeno.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.login.adapter.SupportLoginAdapter
import com.mibeno.login.config.ModuleLoginConfig
import com.mibeno.login.config.PublicationLoginConfig
import com.mibeno.login.config.login.SupportUserInfo
import com.mibeno.login.connector.TripartiteLoginInterface
import com.mibeno.login.constant.enumeration.SupportLoginMediation
import com.mibeno.login.listener.LoginInitListener
import com.mibeno.login.listener.SupportLoginListener
import org.json.JSONArray

/**
 * 第三方登录模块接口类
 */
object SupportLoginSdk {

    /**
     * Base name of the config file; each use adds ".json".
     */
    private val configFileName = "supportlib_login_config"

    /**
     * Holds the parsed config once init has run. initLoginModule skips every platform while it is
     * null.
     */
    internal var loginConfig: ModuleLoginConfig? = null

    /**
     * Replaced on each init. A non-blank Google server client id in it overrides the config's own
     * id.
     */
    private var publicationLoginConfig: PublicationLoginConfig? = null

    /**
     * Optional; it is handed unchanged to the adapter in initLoginModule.
     */
    private var loginInitListener: LoginInitListener? = null

    private var loginListener: SupportLoginListener? = null

    /**
     * One adapter for the object's whole lifetime. Helpers inject themselves into it during init,
     * and every public call below goes through it.
     */
    private val supportLoginAdapter = SupportLoginAdapter()

    /**
     * 初始化
     *
     * @param publicationLoginConfig a publication's Google server client id overrides the config's
     * @param downloadCallback 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        context: Context,
        loginInitListener: LoginInitListener?,
        loginListener: SupportLoginListener?,
        gson: Gson?,
        downloadConfigPackageName: String?,
        downloadTag: String,
        onlyDownload: Boolean,
        publicationLoginConfig: PublicationLoginConfig?,
        downloadCallback: (() -> Unit)?
    ) {
        this.loginInitListener = loginInitListener
        this.loginListener = loginListener
        this.publicationLoginConfig = publicationLoginConfig
        // Registers the helpers first, so the adapter knows them before initLoginModule passes
        // configs to it.
        parseTripartiteSdkPackageName(context)
        // Stored config text. It is used both as the parse source and as the baseline handed to
        // the download.
        val loginConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        loginConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModuleLoginConfig::class.java, loginConfigFromStorage)
        // With onlyDownload, platforms start only if the caller later calls initLoginModule
        // itself.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initLoginModule(context)
        }
        // The package part falls back to the app's package when downloadConfigPackageName is null,
        // empty or blank. The file name is downloadTag followed by game_login_config, so tag "v2_"
        // gives v2_game_login_config.
        getLoginConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_login_config".format(downloadTag)
            ), loginConfigFromStorage
        )
    }

    /**
     * Delegates to ModuleConfigUtils.downloadConfig under the "SupportLogin" tag, with the local
     * file name and the stored text.
     */
    private fun getLoginConfigFromNet(context: Context, downloadPath: String, loginConfigFromStorage: String) =
        ModuleConfigUtils.downloadConfig(context, "SupportLogin", downloadPath, "$configFileName.json", loginConfigFromStorage)

    /**
     * Hands each enabled platform config to the adapter, then starts the adapter with the
     * application context. The publication's Google id is applied before the enable check, so a
     * config without an id of its own still qualifies. A repeat call runs all of these steps
     * again.
     */
    @JvmStatic
    fun initLoginModule(context: Context) {
        loginConfig?.google_login?.let {
            // A blank publication id leaves the config's own id in place.
            publicationLoginConfig?.google_server_client_id?.let { serverClientId ->
                if (serverClientId.isNotBlank()) {
                    it.server_client_id = serverClientId
                }
            }
            // Google sign-in cannot ask for an id token without a server client id.
            if (it.enable && !it.server_client_id.isNullOrBlank()) {
                supportLoginAdapter.setPolymerizationConfig(it)
            }
        }
        loginConfig?.facebook_login?.let {
            if (it.enable) {
                supportLoginAdapter.setPolymerizationConfig(it)
            }
        }
        // Runs even when no platform config was handed over. Null listeners are passed through as
        // they are.
        supportLoginAdapter.initLoginPolymerization(context.applicationContext, loginInitListener, loginListener)
    }

    /**
     * Routes by the mediation's toString name, so GOOGLE_LOGIN goes to "GoogleLogin".
     */
    @JvmStatic
    fun tripartiteLogin(mediation: SupportLoginMediation) {
        supportLoginAdapter.tripartiteLogin(mediation.toString())
    }

    @JvmStatic
    fun tripartiteLogout(mediation: SupportLoginMediation) {
        supportLoginAdapter.tripartiteLogout(mediation.toString())
    }

    @JvmStatic
    fun isGoogleCurrentLogin(): Boolean {
        return supportLoginAdapter.currentLogin(SupportLoginMediation.GOOGLE_LOGIN.toString())
    }

    @JvmStatic
    fun isFacebookCurrentLogin(): Boolean {
        return supportLoginAdapter.currentLogin(SupportLoginMediation.FACEBOOK_LOGIN.toString())
    }

    /**
     * Returns whatever the adapter reports for that platform, which may be null.
     */
    @JvmStatic
    fun getCurrentLoginUserInfo(mediation: SupportLoginMediation): SupportUserInfo? {
        return supportLoginAdapter.getCurrentLoginUserInfo(mediation.toString())
    }

    /**
     * @param remove true releases the activity from every login platform
     */
    @JvmStatic
    fun changeActivity(activity: Activity, remove: Boolean) {
        // The adapter's first argument is always null from here.
        supportLoginAdapter.changeActivity(null, activity, remove)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // No request-code filtering happens here; every result goes to the adapter.
        supportLoginAdapter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Creates a helper through its no-argument constructor. An instance that is not a
     * TripartiteLoginInterface is dropped silently. A missing class or a failing constructor is
     * only logged, and init continues.
     */
    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperObj = Class.forName(sdkHelperName).newInstance()
            LogUtils.i("SupportLogin", "SupportLogin tripartite sdk:$sdkHelperName")
            if (sdkHelperObj is TripartiteLoginInterface<*>) {
                sdkHelperObj.injectSdkAdapter(supportLoginAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e("SupportLogin", "inject error:${e.message}")
            Log.e("SupportLogin", "SupportLogin tripartite sdk is not imported")
        }
    }

    /**
     * The string resource holds a JSON array of class names. A parse or read error stops the
     * remaining names, but helpers registered before the error stay registered.
     */
    private fun parseTripartiteSdkPackageName(context: Context) {
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_login_sdk)
        // "not set" takes the class names from the string-array resource instead of a JSON array.
        if (sdkHelpersStr != "not set") {
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                Log.e("SupportLogin", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            for (name in context.resources.getStringArray(R.array.supportlib_login_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
