/*
 * Sets up event tracking. Init stores the listeners and the publication's track config, creates by
 * reflection the adapters named in supportlib_track_sdk and injects the shared SupportTrackAdapter
 * into each, then reads the config. Next it either starts the platforms or, with onlyDownload,
 * only runs the callback, and on both paths it fetches the remote config. The publication module
 * can add adapters through injectPublicationTrackTripartiteSdk. Events, user properties and
 * Activity lifecycle calls are passed to supportTrackAdapter.
 */
package com.mibeno.track

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.track.adapter.SupportTrackAdapter
import com.mibeno.track.config.ModuleTrackConfig
import com.mibeno.track.config.PublicationTrackConfig
import com.mibeno.track.connector.TrackPolymerizationInterface
import com.mibeno.track.listener.TrackInitListener
import com.mibeno.track.listener.TrackListener
import org.json.JSONArray

/**
 * 统计接口类
 *
 * Platform adapters are named in supportlib_track_sdk and injected by reflection; every event goes
 * to every started platform.
 */
object SupportTrackSdk {

    private val configFileName = "supportlib_track_config"

    /**
     * Null before init or when no config was parsed; in that case only the publication's athena
     * config can be registered.
     */
    internal var trackConfig: ModuleTrackConfig? = null

    /**
     * Set by init. Its athenaTrackConfig is registered in initTrackModule and supplies the channel
     * for getTrackChannelInfo.
     */
    private var publicationTrackConfig: PublicationTrackConfig? = null

    private var trackInitListener: TrackInitListener? = null

    private var trackListener: TrackListener? = null

    /**
     * The single adapter shared by every injected platform.
     */
    private val supportTrackAdapter = SupportTrackAdapter()

    /**
     * 初始化
     *
     * @param context Context
     * @param trackInitListener 统计平台初始化回调
     * @param trackListener 交给各统计平台的回调
     * @param gson Gson 非必传，可以自定义Gson
     * @param downloadConfigPackageName String? 可重新指定配置文件发布游戏的项目，非必须
     * @param downloadTag String 远程配置文件名前缀
     * @param onlyDownload Boolean 是否只下载远程配置文件 default:false
     * @param publicationTrackConfig 发行渠道的统计配置
     * @param downloadCallback Function0<Unit>? 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        context: Context,
        trackInitListener: TrackInitListener?,
        trackListener: TrackListener? = null,
        gson: Gson? = null,
        downloadConfigPackageName: String? = "",
        downloadTag: String,
        onlyDownload: Boolean = false,
        publicationTrackConfig: PublicationTrackConfig? = null,
        downloadCallback: (() -> Unit)? = null
    ) {
        this.trackInitListener = trackInitListener
        this.trackListener = trackListener
        this.publicationTrackConfig = publicationTrackConfig
        // Reflective injection runs before initTrackModule, so each adapter has received
        // supportTrackAdapter before the platforms start.
        parseTripartiteSdkPackageName(context)
        val trackConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        trackConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModuleTrackConfig::class.java, trackConfigFromStorage)
        // With onlyDownload, initTrackModule can be called later and still finds the listeners and
        // publication config stored above.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initTrackModule(context)
        }
        // The downloaded config is saved for the next launch.
        getTrackConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_track_config".format(downloadTag)
            ), trackConfigFromStorage
        )
    }

    /**
     * Init builds the path from downloadConfigPackageName, or from the app's package when that is
     * null, empty or blank. downloadTag "mini" gives the file "minigame_track_config".
     */
    private fun getTrackConfigFromNet(
        context: Context,
        downloadPath: String,
        trackConfigFromStorage: String
    ) =
        ModuleConfigUtils.downloadConfig(context, "SupportTrack", downloadPath, "$configFileName.json", trackConfigFromStorage)

    /**
     * Hands each enabled platform its config, starts the platforms and reports that all are done.
     */
    @JvmStatic
    fun initTrackModule(context: Context) {
        // Each block is registered only when present and enabled, and registration happens before
        // initTrackPolymerization is called.
        trackConfig?.facebook?.let {
            if (it.enable) {
                supportTrackAdapter.setPolymerizationConfig(it)
            }
        }
        publicationTrackConfig?.athenaTrackConfig?.let {
            if (it.enable) {
                supportTrackAdapter.setPolymerizationConfig(it)
            }
        }
        // The application context is passed on rather than the caller's context.
        supportTrackAdapter.initTrackPolymerization(context.applicationContext, trackInitListener, trackListener)
        // Called as soon as initTrackPolymerization returns, without checking what that call did.
        trackInitListener?.allTrackSdkInitDone()
    }

    /**
     * The publication channel sent with every event, "" when there is none.
     */
    @JvmStatic
    fun getTrackChannelInfo(): String {
        val athenaTrackConfig = publicationTrackConfig?.athenaTrackConfig
        // With enable true and channel "x" the result is "x". With enable true and a null channel,
        // enable false, or no config, the result is "".
        return if (athenaTrackConfig?.enable == true) athenaTrackConfig.channel ?: "" else ""
    }

    @JvmStatic
    fun isTripartiteTrackSdkEnable(mediationName: String): Boolean = supportTrackAdapter.isEnable(mediationName)

    /**
     * Injects a track platform adapter created by the publication module.
     */
    @JvmStatic
    fun injectPublicationTrackTripartiteSdk(sdkHelperName: String, sdkHelper: Any) {
        // An object that does not implement TrackPolymerizationInterface is ignored without a log.
        // This path calls injectSdkAdapter directly, unlike the reflective path below.
        if (sdkHelper is TrackPolymerizationInterface<*>) {
            LogUtils.i("SupportTrack", "inject publication track tripartite sdk:$sdkHelperName")
            sdkHelper.injectSdkAdapter(supportTrackAdapter)
        }
    }

    @JvmStatic
    fun trackEvent(eventName: String, params: Map<String, Any>? = null) {
        // params may be null and is forwarded unchanged.
        supportTrackAdapter.trackEvent(eventName, params)
    }

    @JvmStatic
    fun setUserProperty(params: Map<String, Any>) {
        supportTrackAdapter.setUserProperty(params)
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        supportTrackAdapter.onResume(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        supportTrackAdapter.onPause(activity)
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        supportTrackAdapter.onDestroy(activity)
    }

    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            // The class needs a no-arg constructor. A missing class or a failing constructor ends
            // up in the catch and is logged, and the other adapters still load.
            val sdkHelperClass = Class.forName(sdkHelperName)
            val sdkHelperObj = sdkHelperClass.newInstance()
            LogUtils.i("SupportTrack", "SupportTrack track tripartite sdk:$sdkHelperClass")
            if (sdkHelperObj is TrackPolymerizationInterface<*>) {
                // getDeclaredMethod finds only a method that this class declares itself with a
                // SupportTrackAdapter parameter. If the method is only inherited,
                // NoSuchMethodException is thrown and logged.
                val injectSdkAdapter = sdkHelperClass.getDeclaredMethod(
                    "injectSdkAdapter", SupportTrackAdapter::class.java
                )
                // Lets the reflective call go through even when the declared method is not public.
                injectSdkAdapter.isAccessible = true
                injectSdkAdapter.invoke(sdkHelperObj, supportTrackAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e("SupportTrack", "inject error:${e.message}")
            Log.e("SupportTrack", "SupportTrack track tripartite sdk is not imported")
        }
    }

    private fun parseTripartiteSdkPackageName(context: Context) {
        // Holds either a JSON array of class names (e.g. ["a.B","c.D"] injects two) or "not set".
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_track_sdk)
        // "not set" means the class names come from the string-array resource.
        if (sdkHelpersStr != "not set") {
            // A string that is not a valid JSON array is logged and injects nothing; init
            // continues.
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                Log.e("SupportTrack", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            for (name in context.resources.getStringArray(R.array.supportlib_track_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
