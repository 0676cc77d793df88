/*
 * Loads a crash-reporting configuration and hands it to a shared SupportCrashReportAdapter that
 * reporter plugins register with. init first builds the plugin classes named in resources by
 * reflection, so they can register with the adapter. It then parses config JSON from internal
 * storage, falling back to the bundled asset, and passes the enabled reporter section to the
 * adapter before starting the plugins. Finally it fetches a remote copy asynchronously and only
 * writes it to storage, so a changed remote config takes effect on a later init, not the current
 * one.
 */
package com.mibeno.crash

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.utils.AssetsUtils
import com.mibeno.common.utils.InnerFileUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.StringUtils
import com.mibeno.crash.adapter.SupportCrashReportAdapter
import com.mibeno.crash.config.ModuleCrashConfig
import com.mibeno.crash.connector.CrashReportInterface
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONArray

/**
 * App Crash监控接口类
 *
 */
object SupportCrashSdk {

    /**
     * Base name shared by the bundled asset and the internal-storage copy; ".json" is appended at
     * each use.
     */
    private val configFileName = "supportlib_crash_config"

    /**
     * Null until init parses a config, and still null after a first init where both the stored and
     * the asset JSON fail to parse.
     */
    internal var crashConfig: ModuleCrashConfig? = null

    private val supportCrashReportAdapter = SupportCrashReportAdapter()

    /**
     * 初始化
     *
     * @param context Context
     * @param gson Gson 非必传，可以自定义Gson
     * @param downloadConfigPackageName String? 可重新指定配置文件发布游戏的项目，非必须
     * @param downloadTag String 远程配置文件名前缀
     * @param onlyDownload Boolean 是否只下载远程配置文件 default:false
     * @param downloadCallback Function0<Unit>? 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        context: Context,
        gson: Gson? = null,
        downloadConfigPackageName: String? = "",
        downloadTag: String,
        onlyDownload: Boolean = false,
        downloadCallback: (() -> Unit)? = null
    ) {
        // Must run before initCrashReportModule, because the adapter only accepts a config whose
        // class name a plugin has already registered.
        parseTripartiteSdkPackageName(context)
        val crashConfigFromAssets = AssetsUtils.readJsonFile(context, "$configFileName.json")
        val crashConfigFromStorage = InnerFileUtils.readFileFromInnerSpace(
            context, fileName = "$configFileName.json"
        ) ?: ""
        // The stored copy wins unless it is empty, blank or the literal text null; in those cases
        // the bundled asset is used.
        val config =
            if (crashConfigFromStorage.isNotEmpty() && !crashConfigFromStorage.isBlank() && "null" != crashConfigFromStorage) crashConfigFromStorage else crashConfigFromAssets
        val gsonHelper = gson ?: Gson()
        try {
            crashConfig = gsonHelper.fromJson(
                config, ModuleCrashConfig::class.java
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            // A malformed stored file falls back to the asset; if that also fails, crashConfig
            // keeps its previous value.
            try {
                crashConfig = gsonHelper.fromJson(
                    crashConfigFromAssets, ModuleCrashConfig::class.java
                )
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        // With onlyDownload the reporters are not started here, and initCrashReportModule stays
        // public so it can be called later. The callback runs after the local config is parsed and
        // before any download result arrives.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initCrashReportModule(context)
        }
        // The path uses downloadConfigPackageName unless it is null, empty or blank, in which case
        // the app's own package name is used; the file name is downloadTag followed by
        // game_crash_config.
        getCrashConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_crash_config".format(
                    downloadTag
                )
            ), crashConfigFromStorage
        )
    }

    /**
     * The downloaded result is only persisted; nothing here reparses crashConfig or restarts the
     * reporters.
     */
    private fun getCrashConfigFromNet(
        context: Context,
        downloadPath: String,
        crashConfigFromStorage: String
    ) {
        LogUtils.i("SupportCrash", "start download crash config downloadPath:$downloadPath")
        OkHttpHelper.sendGetRequest(downloadPath,
            mapOf(), object : RequestCallback {
                // Failures are only logged, and the stored copy stays as it was.
                override fun onFailure(errorMessage: String?) {
                    LogUtils.e("SupportCrash", "download crash config onFailure errorMessage:$errorMessage")
                }

                override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                    LogUtils.i("SupportCrash", "download crash config onResponse success:$success")
                    responseBody?.let { resBody ->
                        if (success) {
                            try {
                                val crashConfigFromNet = StringUtils.replaceStringBlank(resBody.string())
                                if (!TextUtils.isEmpty(crashConfigFromNet)) {
                                    // The response is compared with the stored text read at init,
                                    // so an unchanged response is not rewritten; an empty response
                                    // never overwrites the stored file.
                                    if (crashConfigFromNet != crashConfigFromStorage) {
                                        InnerFileUtils.saveFileToInnerSpace(
                                            context,
                                            fileName = "$configFileName.json",
                                            content = crashConfigFromNet
                                        )
                                    }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Passes the reporter section to the adapter only when it exists and is enabled. The adapter
     * then starts each registered plugin whose config was set, so a disabled or missing section
     * leaves that plugin unstarted.
     */
    @JvmStatic
    fun initCrashReportModule(context: Context) {
        crashConfig?.bugly?.let {
            if (it.enable) {
                supportCrashReportAdapter.setPolymerizationConfig(it)
            }
        }
        supportCrashReportAdapter.initCrashPolymerization(context.applicationContext, LogUtils.isEnabledDebug())
    }

    /**
     * Loads the class by name and builds it with its no-argument constructor. Only instances of
     * CrashReportInterface get their injectSdkAdapter method called with the shared adapter. Any
     * failure, including a class that is not on the classpath, is logged and that plugin is
     * skipped.
     */
    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperClass = Class.forName(sdkHelperName)
            val sdkHelperObj = sdkHelperClass.newInstance()
            LogUtils.i("SupportCrash", "SupportCrash advertise tripartite sdk:$sdkHelperClass")
            if (sdkHelperObj is CrashReportInterface<*>) {
                val injectSdkAdapter = sdkHelperClass.getDeclaredMethod(
                    "injectSdkAdapter", SupportCrashReportAdapter::class.java
                )
                // Needed because getDeclaredMethod can return a non-public method.
                injectSdkAdapter.isAccessible = true
                injectSdkAdapter.invoke(sdkHelperObj, supportCrashReportAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e("SupportCrash", "inject error:${e.message}")
            Log.e("SupportCrash", "SupportCrash advertise tripartite sdk is not imported")
        }
    }

    /**
     * The string resource is read as a JSON array of class names unless it equals the sentinel
     * text, in which case the string-array resource lists them instead.
     */
    private fun parseTripartiteSdkPackageName(context: Context) {
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_crash_sdk)
        val allPackNames = sdkHelpersStr == ("not set")
        if (!allPackNames) {
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                val count = jsonArr.length()
                for (i in 0 until count) {
                    val name = jsonArr.getString(i)
                    injectTripartiteSdk(name)
                }
            } catch (e: Exception) {
                Log.e("SupportCrash", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            val array = context.resources.getStringArray(R.array.supportlib_crash_sdk)
            for (i in array.indices) {
                val name = array[i]
                injectTripartiteSdk(name)
            }
        }
    }
}
