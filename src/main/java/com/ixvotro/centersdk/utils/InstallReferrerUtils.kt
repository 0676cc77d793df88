/*
 * Gets the Google Play install-referrer UTM fields once per app version and keeps them in
 * referrerParams and in SharedPreferences. init first restores any saved JSON and stops if its
 * installVersion equals the current versionName. Otherwise it creates a client with its own
 * handler thread and connects. When setup finishes, a successful result is parsed, and release
 * then ends the connection and stops the thread in either case. A service disconnect schedules
 * reconnects on that thread every 10 s, up to five attempts in total.
 */
package com.ixvotro.centersdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread

import androidx.collection.ArrayMap

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.referrer.InstallReferrerEntity
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.SpUtils

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object InstallReferrerUtils {
    /**
     * Shared holder that keeps its defaults until init restores saved values or a Play query fills
     * it.
     */
    val referrerParams = InstallReferrerEntity()
    private const val maxRetryTime = 5
    /**
     * Only ever incremented, so the five-attempt cap covers the whole process, not each init.
     */
    private var retryTime: Int = 0

    private var reconnectHandler: Handler? = null
    private var reconnectHandlerThread: HandlerThread? = null
    private var referrerClient: InstallReferrerClient? = null

    private var reconnectRunnable: Runnable = Runnable {
        reconnectRunnableLambda()
    }

    private val installReferrerStateListener = object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                handlerInstallReferrerParams()
            } else {
                LogUtils.e("minigamecenter", "connect to google play failed errorCode:$responseCode")
            }
            // Runs after success and failure alike, so a failed setup is never retried; only
            // service disconnects lead to retries.
            release()
        }

        override fun onInstallReferrerServiceDisconnected() {
            // Runs on the reconnect thread after 10 s. After release, the handler is null and
            // nothing is posted.
            reconnectHandler?.postDelayed(reconnectRunnable, 1000 * 10L)
        }
    }

    private fun connectReferrerClient() {
        // Connects only an existing client that is not ready; a null client or a connected one is
        // left alone.
        if (referrerClient?.isReady == false) {
            referrerClient?.startConnection(installReferrerStateListener)
        }
    }

    private fun handlerInstallReferrerParams() {
        if (referrerClient?.isReady == true) {
            var installReferrerData: ReferrerDetails? = null
            try {
                // If reading the details fails, the data stays null and nothing is saved.
                installReferrerData = referrerClient?.installReferrer
            } catch (e: Exception) {
            }
            if (installReferrerData != null) {
                // A blank referrer saves nothing, so the next init queries Play again.
                val referrerString = installReferrerData.installReferrer.takeIf { it.isNotEmpty() && it.isNotBlank() }
                if (referrerString != null) {
                    val referrerParamsMap = ArrayMap<String, String>()
                    // For example, "utm_source=google-play&utm_medium=organic" gives the keys
                    // utm_source and utm_medium. Values stay URL-encoded, and a later duplicate
                    // key overwrites an earlier one. A pair with extra '=' signs keeps only the
                    // text between the first and second '=', and values containing not%20set are
                    // dropped, so that field becomes "".
                    if (referrerString.contains("=")) {
                        val referrerMapStringList = referrerString.split("&")
                        referrerMapStringList.forEach {
                            if (it.contains("=")) {
                                val keyValueArray = it.split("=")
                                val value = keyValueArray[1]
                                if (!value.contains("not%20set")) {
                                    referrerParamsMap[keyValueArray[0]] = value
                                }
                            }
                        }
                    }
                    referrerParams.installVersion = try {
                        installReferrerData.installVersion
                    } catch (e: Exception) {
                        ""
                    }
                    referrerParams.utmSource = referrerParamsMap["utm_source"] ?: ""
                    referrerParams.utmMedium = referrerParamsMap["utm_medium"] ?: ""
                    referrerParams.utmCampaign = referrerParamsMap["utm_campaign"] ?: ""
                    referrerParams.utmTerm = referrerParamsMap["utm_term"] ?: ""
                    referrerParams.utmContent = referrerParamsMap["utm_content"] ?: ""
                    // Saved under the key that init reads back, which expects the JSON field names
                    // installVersion, utmSource and so on.
                    SpUtils.put("installReferrerParams", DataController.json.encodeToString(referrerParams))
                }
            }
        }
    }

    private fun reconnectRunnableLambda() {
        // A call made when retryTime has already reached 5 releases the client instead of
        // connecting again.
        if (retryTime < maxRetryTime) {
            retryTime++
            connectReferrerClient()
        } else {
            release()
        }
    }

    /**
     * Ends the connection, drops pending retries, then quits the thread. Nulling the fields lets a
     * later init build a fresh client.
     */
    private fun release() {
        referrerClient?.endConnection()
        reconnectHandler?.removeCallbacksAndMessages(null)
        reconnectHandlerThread?.quit()
        reconnectHandlerThread = null
        reconnectHandler = null
        referrerClient = null
    }

    fun init(context: Context) {
        val localInstallReferrerParams = SpUtils.getString("installReferrerParams")
        LogUtils.i("minigamecenter", "localInstallReferrerParams:$localInstallReferrerParams")
        if (!localInstallReferrerParams.isNullOrEmpty() && localInstallReferrerParams.isNotBlank()) {
            // Stays "" when the package lookup fails.
            var localVersion: String? = ""
            try {
                localVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {}
            // A stored string that isn't valid JSON makes this parse throw.
            val localParamsJson = DataController.json.parseToJsonElement(localInstallReferrerParams)
            referrerParams.apply {
                installVersion = localParamsJson.jsonObject["installVersion"]?.jsonPrimitive?.content ?: ""
                utmSource = localParamsJson.jsonObject["utmSource"]?.jsonPrimitive?.content ?: ""
                utmMedium = localParamsJson.jsonObject["utmMedium"]?.jsonPrimitive?.content ?: ""
                utmCampaign = localParamsJson.jsonObject["utmCampaign"]?.jsonPrimitive?.content ?: ""
                utmTerm = localParamsJson.jsonObject["utmTerm"]?.jsonPrimitive?.content ?: ""
                utmContent = localParamsJson.jsonObject["utmContent"]?.jsonPrimitive?.content ?: ""
            }
            // Stored referrer already belongs to the installed version
            if (referrerParams.installVersion == localVersion) {
                // A matching version keeps the saved values and skips Play. After an app update
                // the versions differ, so the referrer is queried again and overwritten.
                return
            }
        }
        LogUtils.i("minigamecenter", "start init referrerClient")
        // The thread and client are created only once. A repeat init reuses the existing client,
        // and connectReferrerClient ignores it if it is already ready.
        if (referrerClient == null) {
            val reconnectThread = HandlerThread("InstallReferrerReconnectThread").apply { start() }
            reconnectHandler = Handler(reconnectThread.looper)
            reconnectHandlerThread = reconnectThread
            referrerClient = InstallReferrerClient.newBuilder(context).build()
        }
        connectReferrerClient()
    }
}
