/*
 * Sets up sharing. Init stores the listeners, creates by reflection the platform adapters named in
 * supportlib_share_sdk and hands each the shared SupportShareAdapter, then reads the config. Next
 * it either starts the module or, with onlyDownload, only runs the callback, so initShareModule
 * can be called later. The remote config is fetched on both paths. Share calls pass the
 * mediation's string name to the adapter, and ShareSheetBroadCastReceiver uses the two volatile
 * fields to record the app picked in the system share sheet.
 */
package com.mibeno.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.share.adapter.SupportShareAdapter
import com.mibeno.share.config.ModuleShareConfig
import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.connector.TripartiteShareInterface
import com.mibeno.share.constant.enumeration.SupportShareMediation
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener
import org.json.JSONArray

/**
 * 分享模块接口类
 */
object SupportShareSdk {

    private val configFileName = "supportlib_share_config"

    /**
     * Null until init runs, or when no config was parsed; initShareModule then registers only the
     * share-sheet slot.
     */
    internal var shareConfig: ModuleShareConfig? = null

    private var shareInitListener: ShareInitListener? = null

    private var shareListener: SupportShareListener? = null

    /**
     * The one adapter that every platform is injected into; all share calls and activity results
     * go through it.
     */
    private val supportShareAdapter = SupportShareAdapter()

    /**
     * Package of the app picked in the system share sheet, set by ShareSheetBroadCastReceiver.
     */
    @Volatile
    private var shareAppPackage: String? = null

    /**
     * Whether an app was picked in the system share sheet since the last share result.
     */
    @Volatile
    private var shareItemClick: Boolean = false

    /**
     * 初始化
     *
     * @param downloadCallback 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        context: Context,
        shareInitListener: ShareInitListener?,
        shareListener: SupportShareListener?,
        gson: Gson?,
        downloadConfigPackageName: String?,
        downloadTag: String,
        onlyDownload: Boolean,
        downloadCallback: (() -> Unit)?
    ) {
        this.shareInitListener = shareInitListener
        this.shareListener = shareListener
        // Injection runs before initShareModule, so each adapter has received supportShareAdapter
        // before the platforms are started.
        parseTripartiteSdkPackageName(context)
        val shareConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        shareConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModuleShareConfig::class.java, shareConfigFromStorage)
        // With onlyDownload nothing is started here. A later initShareModule call still finds the
        // listeners stored above.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initShareModule(context)
        }
        // Runs on both paths. The path uses downloadConfigPackageName unless it is null, empty or
        // blank, in which case the app's package is used. downloadTag "mini" gives the file name
        // "minigame_share_config".
        getShareConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_share_config".format(downloadTag)
            ), shareConfigFromStorage
        )
    }

    private fun getShareConfigFromNet(context: Context, downloadPath: String, shareConfigFromStorage: String) =
        ModuleConfigUtils.downloadConfig(context, "SupportShare", downloadPath, "$configFileName.json", shareConfigFromStorage)

    /**
     * The configs go to the adapter before initTripartiteShare starts the platforms. The Facebook
     * block counts only when it is present and enabled. The application context is passed rather
     * than an Activity.
     */
    @JvmStatic
    fun initShareModule(context: Context) {
        // The system share sheet needs no config; its slot is keyed by Unit.
        supportShareAdapter.setPolymerizationConfig(Unit)
        shareConfig?.facebook_share?.let {
            if (it.enable) {
                supportShareAdapter.setPolymerizationConfig(it)
            }
        }
        supportShareAdapter.initTripartiteShare(context.applicationContext, shareInitListener, shareListener)
    }

    @JvmStatic
    fun shareLink(mediation: SupportShareMediation, shareLink: SupportShareLink) {
        // toString() gives the key, e.g. FACEBOOK becomes "FacebookShare"; the three share calls
        // below work the same way.
        supportShareAdapter.shareLink(mediation.toString(), shareLink)
    }

    @JvmStatic
    fun sharePhotos(mediation: SupportShareMediation, sharePhotos: List<SupportSharePhoto>) {
        supportShareAdapter.sharePhotos(mediation.toString(), sharePhotos)
    }

    @JvmStatic
    fun shareVideo(mediation: SupportShareMediation, shareVideo: SupportShareVideo) {
        supportShareAdapter.shareVideo(mediation.toString(), shareVideo)
    }

    @JvmStatic
    fun shareMultipleMedium(mediation: SupportShareMediation, shareMedium: List<SupportShareMedium>) {
        supportShareAdapter.shareMultipleMedium(mediation.toString(), shareMedium)
    }

    @JvmStatic
    fun changeActivity(activity: Activity, remove: Boolean) {
        // Passes null as the mediation name instead of a specific platform.
        supportShareAdapter.changeActivity(null, activity, remove)
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        supportShareAdapter.onActivityResult(requestCode, resultCode, data)
    }

    @JvmStatic
    fun getShareAppPackage(): String? = shareAppPackage

    @JvmStatic
    fun setShareAppPackage(packageName: String?) {
        shareAppPackage = packageName
    }

    /**
     * Only setShareItemClick changes this flag; the receiver sets it to true.
     */
    @JvmStatic
    fun getShareItemClick(): Boolean = shareItemClick

    @JvmStatic
    fun setShareItemClick(itemClick: Boolean) {
        shareItemClick = itemClick
    }

    /**
     * Builds the class by name through its no-arg constructor. A missing class, a failing
     * constructor or any other exception is logged and skipped, so the remaining adapters still
     * load.
     */
    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperObj = Class.forName(sdkHelperName).newInstance()
            LogUtils.i("SupportShare", "SupportShare tripartite sdk:$sdkHelperName")
            // An instance that does not implement TripartiteShareInterface is created and then
            // dropped silently.
            if (sdkHelperObj is TripartiteShareInterface<*>) {
                sdkHelperObj.injectSdkAdapter(supportShareAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e("SupportShare", "inject error:${e.message}")
            Log.e("SupportShare", "SupportShare tripartite sdk is not imported")
        }
    }

    /**
     * The string resource holds either a JSON array of class names (e.g. ["a.B","c.D"] gives two
     * injections) or "not set".
     */
    private fun parseTripartiteSdkPackageName(context: Context) {
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_share_sdk)
        // "not set" takes the class names from the string-array resource instead of a JSON array.
        if (sdkHelpersStr != "not set") {
            // A string that is not a valid JSON array is logged and injects nothing; init still
            // goes on to read the config.
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                Log.e("SupportShare", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            for (name in context.resources.getStringArray(R.array.supportlib_share_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
