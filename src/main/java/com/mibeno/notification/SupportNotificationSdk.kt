/*
 * Requests the notification permission at most once per process and reports the answer. init
 * stores the result callback and, unless onlyDownload is set, marks the module ready. After that,
 * changeActivity requests the permission on the first activity handed over. The host must forward
 * onRequestPermissionsResult, which filters by this module's request code and then invokes the
 * callback.
 */
package com.mibeno.notification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.Gson
import com.mibeno.common.utils.LogUtils

/**
 * 通知模块接口类: asks once for the notification permission (Android 13 and later) and reports
 * the user's answer.
 */
object SupportNotificationSdk {

    /**
     * Matched in onRequestPermissionsResult to tell this module's request apart from the host's
     * other requests.
     */
    private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 0x5A03

    private var permissionResultListener: ((Boolean) -> Unit)? = null

    /**
     * Set by initNotificationModule. changeActivity does nothing before it is set.
     */
    private var moduleInit = false

    /**
     * Set before the grant check, so an activity that already holds the permission also uses up
     * the single request, and the callback is never invoked for it.
     */
    private var permissionRequested = false

    /**
     * @param permissionResultListener receives whether notifications were allowed
     * @param downloadCallback 只在onlyDownload == true的时候才生效; the module has no remote config
     */
    @JvmStatic
    fun init(
        context: Context,
        permissionResultListener: ((Boolean) -> Unit)?,
        gson: Gson?,
        downloadConfigPackageName: String?,
        downloadTag: String,
        onlyDownload: Boolean,
        downloadCallback: (() -> Unit)?
    ) {
        this.permissionResultListener = permissionResultListener
        if (onlyDownload) {
            downloadCallback?.invoke()
        } else {
            initNotificationModule(context)
        }
    }

    @JvmStatic
    fun initNotificationModule(context: Context) {
        moduleInit = true
        LogUtils.i("SupportNotification", "notification module init, package:${context.packageName}")
    }

    /**
     * The first activity handed over after init is asked for the permission, once per process.
     */
    @JvmStatic
    fun changeActivity(activity: Activity) {
        // Below Android 13 the flag is never set, so nothing ever happens on those versions.
        if (!moduleInit || permissionRequested || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        permissionRequested = true
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST_CODE)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != NOTIFICATION_PERMISSION_REQUEST_CODE) {
            return
        }
        // Looked up by name rather than by position. A missing entry (index -1) or an empty
        // result, as when the request is interrupted, counts as denied.
        val index = permissions.indexOf(Manifest.permission.POST_NOTIFICATIONS)
        val granted = index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED
        LogUtils.i("SupportNotification", "notification permission granted:$granted, activity:$activity")
        permissionResultListener?.invoke(granted)
    }
}
