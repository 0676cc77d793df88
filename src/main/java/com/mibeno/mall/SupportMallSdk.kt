/*
 * Fronts Google Play in-app review and the in-app update platforms. init stores the listeners,
 * registers update helpers named in resources with one SupportMallAdapter, and reads the mall
 * config. It then either runs downloadCallback or calls initMallModule, which creates the review
 * manager once and passes an enabled update config to the adapter. Review calls go straight to the
 * ReviewManager; update checks, the update dialog and activity results go to the adapter under the
 * GooglePlay name.
 */
package com.mibeno.mall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.mibeno.common.utils.AppManager
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.mall.adapter.SupportMallAdapter
import com.mibeno.mall.config.ModuleMallConfig
import com.mibeno.mall.connector.UpdateInterface
import com.mibeno.mall.constant.enumeration.MallMediation
import com.mibeno.mall.listener.MallInitListener
import com.mibeno.mall.listener.SupportReviewListener
import org.json.JSONArray

/**
 * 应用商店模块接口类: Google Play in-app review, and in-app update through the update platforms.
 */
object SupportMallSdk {

    /**
     * Base name of the config file; each use adds ".json".
     */
    private val configFileName = "supportlib_mall_config"

    /**
     * Parsed config. initMallModule sets up no update platform while it, or its google_update, is
     * null.
     */
    internal var mallConfig: ModuleMallConfig? = null

    private var mallInitListener: MallInitListener? = null

    private var reviewListener: SupportReviewListener? = null

    /**
     * Created on the first initMallModule call and then kept. While it is null, startGoogleReview
     * reports completion at once.
     */
    private var reviewManager: ReviewManager? = null

    /**
     * Update helpers inject themselves here during init. setPolymerizationConfig succeeds only for
     * config types that a helper registered first.
     */
    private val supportMallAdapter = SupportMallAdapter()

    /**
     * 初始化
     *
     * @param downloadCallback 只在onlyDownload == true的时候才生效，读取本地配置后回调
     */
    @JvmStatic
    fun init(
        context: Context,
        mallInitListener: MallInitListener?,
        reviewListener: SupportReviewListener?,
        gson: Gson?,
        downloadConfigPackageName: String?,
        downloadTag: String,
        onlyDownload: Boolean,
        downloadCallback: (() -> Unit)?
    ) {
        this.mallInitListener = mallInitListener
        this.reviewListener = reviewListener
        // Must run before initMallModule, because the adapter drops any config whose type no
        // helper declared, and initUpdateSdk starts only entries that have a config.
        parseTripartiteSdkPackageName(context)
        // Stored config text. It is used both as the parse source and as the baseline handed to
        // the download.
        val mallConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        mallConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModuleMallConfig::class.java, mallConfigFromStorage)
        // With onlyDownload, neither review nor update is set up until the caller calls
        // initMallModule.
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initMallModule(context)
        }
        // The package part falls back to the app's package when the override is null, empty or
        // blank. Tag "test_" gives the file test_game_mall_config.
        getMallConfigFromNet(
            context,
            "https://cdn.example/api/android/%s/%s.json".format(
                downloadConfigPackageName?.takeUnless { it.isEmpty() || it.isBlank() } ?: context.packageName,
                "%sgame_mall_config".format(downloadTag)
            ), mallConfigFromStorage
        )
    }

    /**
     * Delegates to ModuleConfigUtils.downloadConfig under the "SupportMall" tag.
     */
    private fun getMallConfigFromNet(context: Context, downloadPath: String, mallConfigFromStorage: String) =
        ModuleConfigUtils.downloadConfig(context, "SupportMall", downloadPath, "$configFileName.json", mallConfigFromStorage)

    /**
     * A repeat call keeps the existing review manager but hands the update config over again and
     * re-runs initUpdateSdk. Every platform with a config set therefore receives initUpdateSdk a
     * second time.
     */
    @JvmStatic
    fun initMallModule(context: Context) {
        if (reviewManager == null) {
            mallInitListener?.onStartInitReviewSdk(MallMediation.GOOGLE_PLAY)
            // Falls back to the given context when applicationContext is null.
            reviewManager = ReviewManagerFactory.create(context.applicationContext ?: context)
            mallInitListener?.onReviewSdkInitSuccess(MallMediation.GOOGLE_PLAY)
        }
        // Only an enabled Google update config is handed over. It is kept only if a helper
        // registered that config class; otherwise the platform stays idle in initUpdateSdk.
        mallConfig?.google_update?.let {
            if (it.enable) {
                supportMallAdapter.setPolymerizationConfig(it)
            }
        }
        supportMallAdapter.initUpdateSdk(context.applicationContext ?: context, mallInitListener)
    }

    /**
     * Runs the Google Play in-app review flow. Play decides whether the card is shown and does not
     * say, so the listener hears only that the flow has ended.
     */
    @JvmStatic
    fun startGoogleReview(activity: Activity) {
        // Local copy, so the completion listeners below keep using this manager.
        val manager = reviewManager
        if (manager == null) {
            LogUtils.e("SupportMall", "start google review failed, mall module not initialised")
            reviewListener?.onReviewComplete()
            return
        }
        // Runs in two asynchronous steps: request the flow, then launch it with the returned
        // review info. onReviewComplete runs once on each path, failures included.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener {
                    LogUtils.i("SupportMall", "google review flow complete")
                    reviewListener?.onReviewComplete()
                }
            } else {
                LogUtils.e("SupportMall", "request google review flow failed:${request.exception?.message}")
                reviewListener?.onReviewComplete()
            }
        }
    }

    /**
     * Only the GooglePlay entry is asked; nothing happens if no helper registered under that name.
     */
    @JvmStatic
    fun checkGoogleUpdate(activity: Activity) {
        supportMallAdapter.checkUpdate(MallMediation.GOOGLE_PLAY.toString(), activity)
    }

    @JvmStatic
    fun createUpdateAlertDialog(activity: Activity) {
        supportMallAdapter.createAlertDialog(MallMediation.GOOGLE_PLAY.toString(), activity)
    }

    /**
     * Closes every activity of the app, e.g. when a required update is refused.
     */
    @JvmStatic
    fun finishAllActivity() {
        AppManager.finishAllActivity()
    }

    /**
     * Only logs; the mall module keeps no reference to the activity.
     */
    @JvmStatic
    fun changeActivity(activity: Activity) {
        LogUtils.i("SupportMall", "mall change activity:$activity")
    }

    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The adapter passes the result to every registered update helper, whatever the request
        // code.
        supportMallAdapter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Creates a helper through its no-argument constructor. An instance that is not an
     * UpdateInterface is dropped silently, and a missing class is only logged.
     */
    private fun injectTripartiteSdk(sdkHelperName: String) {
        try {
            val sdkHelperObj = Class.forName(sdkHelperName).newInstance()
            LogUtils.i("SupportMall", "SupportMall tripartite sdk:$sdkHelperName")
            if (sdkHelperObj is UpdateInterface<*>) {
                sdkHelperObj.injectSdkAdapter(supportMallAdapter)
            }
        } catch (e: Exception) {
            LogUtils.e("SupportMall", "inject error:${e.message}")
            Log.e("SupportMall", "SupportMall tripartite sdk is not imported")
        }
    }

    /**
     * The string resource holds a JSON array of class names. A parse error stops the remaining
     * names, but earlier registrations stay.
     */
    private fun parseTripartiteSdkPackageName(context: Context) {
        val sdkHelpersStr = context.resources.getString(R.string.supportlib_mall_sdk)
        // "not set" takes the class names from the string-array resource instead of a JSON array.
        if (sdkHelpersStr != "not set") {
            try {
                val jsonArr = JSONArray(sdkHelpersStr)
                for (i in 0 until jsonArr.length()) {
                    injectTripartiteSdk(jsonArr.getString(i))
                }
            } catch (e: Exception) {
                Log.e("SupportMall", "parse tripartite sdk package name failed due to ${e.message}")
                e.printStackTrace()
            }
        } else {
            for (name in context.resources.getStringArray(R.array.supportlib_mall_sdk)) {
                injectTripartiteSdk(name)
            }
        }
    }
}
