/*
 * Boots the mini-game center from the host app's Application and opens its main screen.
 * attachBaseContext gives each non-main process its own WebView data directory. init stores the
 * context and debug flag, sets up logging, preferences and screen scaling, then finishes the rest
 * on an IO coroutine. There it configures the network client and branches on a stored flag: a
 * sub-process starts a local server and custom tabs, while the main process loads config, common
 * data and the MiniGameSdk. The shared fields set by init are later read by onTrimMemory, so init
 * must run first.
 */
package com.ixvotro.centersdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import androidx.media3.common.util.UnstableApi
import com.bumptech.glide.Glide
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.entity.sdk.CenterSdkConfig
import com.ixvotro.centersdk.repository.RequestController
import com.ixvotro.centersdk.repository.interceptor.ApiInterceptor
import com.ixvotro.centersdk.support.MiniGameSdkController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.CustomTabHelper
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.InstallReferrerUtils
import com.ixvotro.centersdk.utils.XLogUtils
import com.mibeno.basesdk.R
import com.mibeno.common.utils.AssetsUtils
import com.mibeno.common.utils.InnerFileUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.Interceptor

object MinigameCenterSdk {

    const val CONFIG_FILE_NAME = "minigame_center_config"

    /**
     * Null until init runs; while null, onTrimMemory does nothing.
     */
    var applicationContext: Context? = null

    internal var debug = false
        private set

    /**
     * Set inside init's IO coroutine from the "initSubProcess" preference, so it stays false until
     * that coroutine reaches it.
     */
    private var subProcess = false

    @JvmStatic
    fun attachBaseContext(base: Context?) {
        // Application.getProcessName needs API 28; on older devices no suffix is set.
        if (Build.VERSION.SDK_INT >= 28) {
            // 获取当前进程名称
            val processName = Application.getProcessName()
            // 如果不是主进程，设置不同的数据目录后缀
            if (base?.packageName != processName) {
                // The main process is the one whose name equals the package name, and it keeps the
                // default WebView directory. A process such as "pkg:game" gets "pkg:game" as its
                // suffix. The suffix must be set before that process creates any WebView.
                val suff = processName
                WebView.setDataDirectorySuffix(suff)
            }
        }
    }

    /**
     * Raw text of the internal-storage copy of the config, or an empty string when nothing was
     * read.
     */
    internal var centerConfigFromStorage: String = ""

    /**
     * Parses the center config and copies its native ad unit lists and launch settings into
     * DataController.
     */
    private fun handleCenterSdkConfig(application: Application) {
        val centerConfigFromAssets = AssetsUtils.readJsonFile(
            application.applicationContext,
            "$CONFIG_FILE_NAME.json"
        )
        val readFileFromInnerSpace = InnerFileUtils.readFileFromInnerSpace(
            application.applicationContext,
            fileName = "$CONFIG_FILE_NAME.json"
        )
        centerConfigFromStorage = readFileFromInnerSpace ?: ""
        var centerConfig: CenterSdkConfig? = null
        // The stored copy wins only when it is non-blank and not the literal text "null";
        // otherwise the bundled asset is used.
        val centerConfigJson = if (centerConfigFromStorage.isNotEmpty()
            && centerConfigFromStorage.isNotBlank()
            && "null" != centerConfigFromStorage
        ) {
            centerConfigFromStorage
        } else {
            centerConfigFromAssets
        }
        try {
            centerConfig = DataController.json.decodeFromString<CenterSdkConfig>(centerConfigJson)
        } catch (e: Exception) {
            e.printStackTrace()
            // When the chosen JSON fails to parse, the asset copy is tried. If both fail,
            // centerConfig stays null and none of the settings below are applied.
            try {
                centerConfig =
                    DataController.json.decodeFromString<CenterSdkConfig>(centerConfigFromAssets)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /** 小群组 **/
        centerConfig?.maxSmallNativeAdUnit?.let {
            DataController.smallNativeAdUnit.addAll(it)
        }
        /** 大群组 **/
        centerConfig?.maxMediumNativeAdUnit?.let {
            DataController.mediumNativeAdUnit.addAll(it)
        }
        // Launch settings are overwritten only when a config was parsed; a missing launchSetting
        // yields false and an empty URL.
        if (centerConfig != null) {
            /** 是否使用浏览器打开游戏 **/
            DataController.launchViaWeb = centerConfig.launchSetting?.launchViaWeb ?: false
            /** 浏览器打开游戏的地址 **/
            DataController.launchUrl = centerConfig.launchSetting?.launchURL ?: ""
        }
    }

    @UnstableApi
    @DelicateCoroutinesApi
    @JvmStatic
    fun init(application: Application) {

        applicationContext = application.applicationContext

        // Debug mode is on only when the resource string is exactly "true".
        debug =
            "true" == application.applicationContext.getString(R.string.build_type_debug)

        XLogUtils.init(debug, application.applicationContext)

        SpUtils.init(application.applicationContext)

        // 今日头条屏幕适配方案初始化
        AutoSizeConfig.getInstance().apply {
            isCustomFragment = true
            isExcludeFontScale = false
            unitsManager.isSupportDP = true
        }
        // AutoSize is configured before SizeController initialises.
        SizeController.init(application.applicationContext)

        // Everything in this block runs after init has returned.
        GlobalScope.launch(Dispatchers.IO) {
            if (debug) {
                // The debug build picks its API environment from DataStore, defaulting to 3.
                ApiConstant.TYPE = DataStorePreferencesHelper.getInstance().getIntValue(
                    application.applicationContext,
                    "apiEnvironment",
                    3
                )
            }

            // The client and its interceptor must be ready before loadCommonData issues requests.
            ApiHelper.get().init(
                application.applicationContext,
                debug,
                json = DataController.json,
                interceptors = arrayListOf<Interceptor>(ApiInterceptor()),
                5
            )

            // Relies on SpUtils.init having run earlier in init.
            subProcess = SpUtils.getBoolean("initSubProcess", false)
            if (subProcess) {
                DataController.startLocalServer()
                CustomTabHelper.init(application.applicationContext)
            } else {
                DataStorePreferencesHelper.init("MiniGameCenterPreferencesDataStore")
                /** app启动，数据上报 **/
                MiniGameSdk.trackEvent("appStart")
                /** 加载中心配置，优先使用内部存储中的配置 **/
                handleCenterSdkConfig(application)
                /** 单例公共数据 **/
                RequestController.loadCommonData(scope = this, loadAdvertiseSetting = true)
                // These calls run on the main thread, and the ad status listener is registered
                // before MiniGameSdk.init.
                withContext(Dispatchers.Main) {
                    InstallReferrerUtils.init(application.applicationContext)
                    MiniGameSdk.setAdStatusListener(MiniGameSdkController.adStatusListener)
                    MiniGameSdk.init(application, debug)
                }
            }
        }

        LogUtils.i("centersdklog", "debug:${debug}, subProcess:${subProcess}")

    }

    @JvmStatic
    fun onTrimMemory(level: Int) {
        // Glide's memory cache is cleared only in the main process.
        if (!subProcess) {
            applicationContext?.let {
                Glide.get(it).clearMemory()
            }
        }
    }

    /**
     * 启动游戏中心
     * 使用Intent 启动 游戏中心
     */
    @JvmStatic
    fun openMinigameCenterPage(activity: Activity) {
        val intent =
            Intent(activity, MainActivity::class.java).apply {
                // Marks the launch as coming from this entry point for MainActivity.
                putExtra("fromIntent", true)
            }
        activity.startActivity(intent)
    }


}
