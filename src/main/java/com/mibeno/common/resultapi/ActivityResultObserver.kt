/*
 * Sends activity and intent-sender results from an ActivityResultRegistry to one
 * CommonResultCallback. When its lifecycle owner starts, it registers two launchers on the
 * registry, one for plain intents and one for IntentSenderRequest, with keys built from
 * launchType. Both pass the result code and data to whichever callback is set when the result
 * arrives. The observer must be added to a lifecycle and reach onStart before launch does
 * anything; until then, and after release, launch only logs. release unregisters both launchers
 * and drops the callback and the registry reference.
 */
package com.mibeno.common.resultapi

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mibeno.common.utils.LogUtils
import java.lang.ref.WeakReference

class ActivityResultObserver : DefaultLifecycleObserver {
    private val launchType: String
    /**
     * Held weakly, so the observer does not keep the registry alive; once it is cleared or
     * collected, onStart registers nothing.
     */
    private val resultRegistryWeakReference: WeakReference<ActivityResultRegistry>
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var intentSenderResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    // 用于回调相关函数调用结果
    private var resultCallback: CommonResultCallback? = null

    constructor(activityResultRegistry: ActivityResultRegistry, launchType: String) {
        this.launchType = launchType
        this.resultRegistryWeakReference = WeakReference(activityResultRegistry)
    }

    /**
     * Runs on every start of the owner; the keys depend only on launchType, so two observers with
     * the same launchType on one registry use the same keys.
     */
    override fun onStart(owner: LifecycleOwner) {
        val activityResultRegistry = resultRegistryWeakReference.get()
        activityResultRegistry?.let {
            LogUtils.i(
                "ResultApi",
                "CommonSdkActivityResultLauncher launchTypeStr:" + launchType + ", resultCallback:" + resultCallback
            )
            activityResultLauncher =
                activityResultRegistry.register(
                    "CommonSdk" + launchType + "ActivityResultLauncher",
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    LogUtils.i(
                        "ResultApi",
                        "CommonSdk" + launchType + "ActivityResultLauncher resultCallback:" + resultCallback
                    )
                    // resultCallback is read when the result is delivered, not at registration, so
                    // a callback set later still gets it; with no callback set the result is
                    // dropped after logging.
                    resultCallback?.onActivityResult(result.resultCode, result.data)
                }
            intentSenderResultLauncher =
                activityResultRegistry.register(
                    "CommonSdk" + launchType + "IntentSenderResultLauncher",
                    ActivityResultContracts.StartIntentSenderForResult()
                ) { result ->
                    LogUtils.i(
                        "ResultApi",
                        "CommonSdk" + launchType + "IntentSenderResultLauncher resultCallback:" + resultCallback
                    )
                    resultCallback?.onActivityResult(result.resultCode, result.data)
                }
        }
    }

    /**
     * start activity for result
     */
    fun launch(input: Intent) {
        LogUtils.i("ResultApi", "-------launch intent")
        // The launcher is null before onStart and after release, so the intent is then ignored
        // with no error.
        activityResultLauncher?.let {
            LogUtils.i("ResultApi", "-------send intent")
            it.launch(input)
        }
    }

    /**
     * start intent sender for result
     */
    fun launch(input: IntentSenderRequest) {
        LogUtils.i("ResultApi", "-------launch intent sender request")
        intentSenderResultLauncher?.let {
            LogUtils.i("ResultApi", "-------send intent sender request")
            it.launch(input)
        }
    }

    /**
     * Replaces any earlier callback; it can be set before or after onStart because the launchers
     * read the field only when a result arrives.
     */
    fun setResultCallback(resultCallback: CommonResultCallback?) {
        this.resultCallback = resultCallback
    }

    /**
     * 释放资源
     */
    fun release() {
        // Clearing the reference means a later onStart registers nothing, so this observer cannot
        // be used again after release.
        resultRegistryWeakReference.clear()
        activityResultLauncher?.let {
            it.unregister()
        }
        activityResultLauncher = null
        intentSenderResultLauncher?.let {
            it.unregister()
        }
        intentSenderResultLauncher = null
        resultCallback = null
    }
}
