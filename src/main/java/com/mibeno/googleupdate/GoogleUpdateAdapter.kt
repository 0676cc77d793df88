/*
 * Adapts the Play in-app update library to the mall SDK's update interface, choosing an immediate
 * or a flexible update on each check. initUpdateSdk must run first: it reads the delay days and
 * the version list from the platform config and creates the AppUpdateManager, and until then
 * checkUpdate does nothing because the manager is null. checkUpdate records the screen width,
 * prepares the completion dialog for the current activity, fetches update info and routes to
 * startUpdateImmediate or startUpdateFlexible. A flexible download registers a listener that shows
 * the dialog once the state is DOWNLOADED, and the dialog's button calls completeUpdate.
 */
package com.mibeno.googleupdate

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mibeno.common.utils.LogUtils
import com.mibeno.mall.SupportMallSdk
import com.mibeno.mall.adapter.SupportMallAdapter
import com.mibeno.mall.config.platform.PlatformGoogleUpdate
import com.mibeno.mall.connector.UpdateInterface
import com.mibeno.mall.constant.enumeration.MallMediation
import com.mibeno.mall.listener.MallInitListener

class GoogleUpdateAdapter : UpdateInterface<PlatformGoogleUpdate> {

    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Passed to every startUpdateFlowForResult call and matched in onActivityResult, so flexible
     * and immediate flows are told apart only by isImmediatelyUpdate.
     */
    private val UPDATE_REQUEST_CODE = 21002101

    /**
     * flexible 更新下载完成后，提示用户完成更新的 dialog
     */
    private var flexibleCompleteTipsDialog: AlertDialog? = null

    /**
     * Registered only by startUpdateFlexible and removed in completeFlexibleUpdate; progress
     * states such as downloading or installing are ignored.
     */
    private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (InstallStatus.DOWNLOADED == state.installStatus()) {
            showFlexibleCompleteDialog()
        }
    }

    // 显示弹框，对话框按照屏幕宽度的 0.95
    private var screenWidth = 0

    /**
     * 是否立即更新
     */
    private var isImmediatelyUpdate = false

    /**
     * flexible 更新的延迟天数
     */
    private var flexibleDelayDay = 2

    /**
     * 立即更新名单列表
     */
    private var immediatelyUpdateList = mutableListOf<String>()

    override fun initUpdateSdk(
        context: Context,
        mallInitListener: MallInitListener?,
        platformConfig: PlatformGoogleUpdate
    ) {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter start init google update sdk")
        // Replaces the default of 2 days with the configured value.
        flexibleDelayDay = platformConfig.flexible_delay
        if (!platformConfig.update_immediately.isNullOrEmpty()){
            // Entries are appended, so a second initUpdateSdk call keeps earlier versions; they
            // are matched as strings against availableVersionCode.
            immediatelyUpdateList.addAll(platformConfig.update_immediately!!)
        }
        mallInitListener?.onStartInitUpdateSdk(MallMediation.GOOGLE_PLAY)
        // Preferring the application context keeps the manager from being tied to one activity.
        val appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext ?: context)
        this.appUpdateManager = appUpdateManager
        // Success is reported right after creation; no asynchronous setup is awaited.
        mallInitListener?.onUpdateSdkInitSuccess(MallMediation.GOOGLE_PLAY)
    }

    override fun checkUpdate(activity: Activity) {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter check update activity:$activity")
        // Kept for showFlexibleCompleteDialog, which sizes the dialog to 95% of this width, e.g.
        // 1080 px gives 1026 px.
        screenWidth = activity.resources.displayMetrics.widthPixels
        // The dialog is rebuilt on every check, unless it is showing, so that its owner is the
        // activity being checked.
        // showFlexibleCompleteDialog only shows it while that owner is alive.
        if (flexibleCompleteTipsDialog?.isShowing != true) createAlertDialog(activity)
        // Returns a task that you use to check for an update.
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        // A null staleness is treated as 0 days, which leaves the flexible path open; if
        // appUpdateManager is null, no listener is attached at all.
        appUpdateInfoTask?.let {
            it.addOnSuccessListener { appUpdateInfo ->
                appUpdateInfo?.let { info ->
                    val alreadyDelayDays = info.clientVersionStalenessDays() ?: 0
                    LogUtils.i("SupportMall", "GoogleUpdateAdapter updateAvailability:${info.updateAvailability()}")
                    LogUtils.i("SupportMall", "GoogleUpdateAdapter versionCode:${info.availableVersionCode()}")
                    LogUtils.i("SupportMall", "GoogleUpdateAdapter alreadyDelayDays:$alreadyDelayDays")
                    LogUtils.i("SupportMall", "GoogleUpdateAdapter installStatus:${info.installStatus()}")
                    // 如果市场已经下载完应用的更新，弹框提示用户重启安装完成更新
                    if (InstallStatus.DOWNLOADED == info.installStatus()) {
                        LogUtils.i("SupportMall", "GoogleUpdateAdapter InstallStatus DOWNLOADED")
                        // Checked before availability so an already downloaded flexible update is
                        // installed instead of starting another flow.
                        showFlexibleCompleteDialog()
                        return@addOnSuccessListener
                    }
                    // 检查是否有可用的最新版本更新
                    if (UpdateAvailability.UPDATE_AVAILABLE == info.updateAvailability()) {
                        LogUtils.i("SupportMall", "GoogleUpdateAdapter UpdateAvailability UPDATE_AVAILABLE")
                        // Decision order: listed version, then priority above 3, then staleness
                        // under flexibleDelayDay for flexible, otherwise immediate. With
                        // flexibleDelayDay 2, priority 1 and an unlisted version, 1 day stale goes
                        // flexible and 2 days go immediate.
                        if (immediatelyUpdateList.isNotEmpty() && immediatelyUpdateList.contains(info.availableVersionCode().toString())){
                            startUpdateImmediate(activity, info)
                            return@addOnSuccessListener
                        }
                        // 更新优先级大于 3 时立即更新
                        if (info.updatePriority() > 3){
                            startUpdateImmediate(activity, info)
                            return@addOnSuccessListener
                        }
                        // 未超过延迟天数时使用 flexible 更新
                        if (alreadyDelayDays < flexibleDelayDay){
                            startUpdateFlexible(activity, info)
                            return@addOnSuccessListener
                        }
                        // If IMMEDIATE is not allowed for this update, startUpdateImmediate starts
                        // nothing and no flexible flow is tried.
                        startUpdateImmediate(activity, info)
                    } else if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == info.updateAvailability()) {
                        LogUtils.i("SupportMall", "GoogleUpdateAdapter UpdateAvailability " + "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
                        // Resumes an immediate flow that is still in progress, for example after
                        // the app was reopened during one.
                        startUpdateImmediate(activity, info)
                    }
                }
            }
        }
        // Failure is only logged; nothing is reported back to the caller.
        appUpdateInfoTask?.addOnFailureListener {e ->
            LogUtils.e("SupportMall", "GoogleUpdateAdapter get update info failed errorMessage:${e.message}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UPDATE_REQUEST_CODE) {
            LogUtils.i("SupportMall", "GoogleUpdateAdapter onActivityResult requestCode:$requestCode," + " resultCode:$resultCode, data:$data")
            // Canceling an immediate flow closes every activity through SupportMallSdk, while
            // canceling a flexible one only logs. The flag reflects the last flow started.
            if (resultCode == RESULT_CANCELED && isImmediatelyUpdate) {
                SupportMallSdk.finishAllActivity()
            }
        }
    }

    override fun injectSdkAdapter(supportMallAdapter: SupportMallAdapter) {
        LogUtils.i("SupportMall", "inject GoogleUpdateAdapter")
        // Registered under GOOGLE_PLAY and the config class's simple name; the cast to
        // UpdateInterface<Any> is unchecked because generics are erased at runtime.
        supportMallAdapter.injectMallInterface(MallMediation.GOOGLE_PLAY.toString(), PlatformGoogleUpdate::class.java.simpleName, this as UpdateInterface<Any>)
    }

    override fun createAlertDialog(activity: Activity) {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter create tips dialog activity:$activity")
        // Not cancelable by back or by touching outside, so the button, which completes the
        // update, is the only way out.
        flexibleCompleteTipsDialog = AlertDialog.Builder(activity).setTitle("Update")
            .setMessage("The available update has been downloaded, complete the update now").setCancelable(false)
            .setPositiveButton("ok"
            ) { dialog, _ ->
                completeFlexibleUpdate()
                dialog.dismiss()
                // Cleared so the next checkUpdate builds a fresh dialog for its activity.
                flexibleCompleteTipsDialog = null
            }.create()
        flexibleCompleteTipsDialog?.setOwnerActivity(activity)
        flexibleCompleteTipsDialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * 重新安装完成更新
     */
    private fun completeFlexibleUpdate() {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter complete flexible update")
        appUpdateManager?.let {
            // Unregistered before completeUpdate so the listener stops reacting once installation
            // has been requested.
            it.unregisterListener(installStateUpdatedListener)
            it.completeUpdate()
        }
    }

    /**
     * flexible 下载完成弹框，提示用户重启应用
     */
    private fun showFlexibleCompleteDialog() {
        // With no dialog, or an owner that is finishing or destroyed, nothing is shown; the next
        // checkUpdate sees DOWNLOADED again and retries.
        flexibleCompleteTipsDialog?.ownerActivity?.let {
            LogUtils.i("SupportMall", "ownerActivity componentName:${it.componentName}, isFinishing:${it.isFinishing}, isDestroyed:${it.isDestroyed}")
            if (!it.isFinishing && !it.isDestroyed) {
                if (null != flexibleCompleteTipsDialog && !flexibleCompleteTipsDialog!!.isShowing) {
                    try {
                        // Width and gravity are applied after show() so they override the layout
                        // the dialog sets up when it is shown.
                        flexibleCompleteTipsDialog!!.show()
                        val window = flexibleCompleteTipsDialog!!.window
                        window?.let { w ->
                            val params = w.attributes
                            params.width = (screenWidth * 0.95).toInt()
                            params.gravity = Gravity.CENTER
                            w.attributes = params
                        }
                    } catch (badTokenException: WindowManager.BadTokenException) {
                        // Thrown if the owner's window token is no longer valid despite the checks
                        // above; it is only printed.
                        badTokenException.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 开始灵活下载
     */
    private fun startUpdateFlexible(activity: Activity, appUpdateInfo: AppUpdateInfo) {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter start flexible update appUpdateInfo:$appUpdateInfo")
        // 检查是否允许使用应用更新
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // If FLEXIBLE is not allowed for this update, nothing is registered or started.
            try {
                appUpdateManager?.let {
                    // Registered before the flow starts so a DOWNLOADED state reported during the
                    // download is not missed.
                    it.registerListener(installStateUpdatedListener)
                    // Set before launching so onActivityResult treats a cancel of this flow as
                    // non-fatal.
                    isImmediatelyUpdate = false
                    // 用于启动灵活应用更新流程的界面
                    it.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, UPDATE_REQUEST_CODE)
                }
            } catch (intentSenderException: IntentSender.SendIntentException) {
                // The listener stays registered even when the flow fails to launch.
                LogUtils.e("SupportMall", "GoogleUpdateAdapter start flexible update failed errorMessage:${intentSenderException.message}")
                intentSenderException.printStackTrace()
            }
        }
    }

    /**
     * 强制更新
     */
    private fun startUpdateImmediate(activity: Activity, appUpdateInfo: AppUpdateInfo) {
        LogUtils.i("SupportMall", "GoogleUpdateAdapter start immediate update appUpdateInfo:$appUpdateInfo")
        // 是否允许当前设备使用立即更新类型
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager?.let {
                    // Set before launching so a cancel returned to onActivityResult closes the
                    // app's activities.
                    isImmediatelyUpdate = true
                    it.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE)
                }
            } catch (intentSenderException: IntentSender.SendIntentException) {
                // On failure the flag stays true, so a later cancel result with this request code
                // would still close all activities.
                LogUtils.e("SupportMall", "GoogleUpdateAdapter start immediate update failed errorMessage:${intentSenderException.message}")
                intentSenderException.printStackTrace()
            }
        }
    }
}
