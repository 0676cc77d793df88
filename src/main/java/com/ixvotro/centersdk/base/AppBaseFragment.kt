/*
 * Base fragment for the SDK's screens that shows and hides a shared loading dialog and relays
 * dialog-dismiss messages back to the fragment. It also resyncs user info after state restoration
 * and opens other fragments inside container activities. showLoadingDialog records when the dialog
 * appeared, and dismissLoadingDialog records when closing was requested. The dismiss path waits at
 * least 500ms and then polls until the dialog fragment exists or 1500ms have passed since the
 * latest dismiss call. A fragment result listener keyed by canonicalName delivers dismiss messages
 * to fragmentResultCallback, which then calls dialogDismissCallback.
 */
package com.ixvotro.centersdk.base

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.base.BaseFragment
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.support.MiniGameSdkController
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.view.dialog.LoadingDialog
import com.ixvotro.centersdk.utils.DebounceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AppBaseFragment<VB : ViewBinding, VM : AppBaseViewModel> : BaseFragment<VB, VM>() {

    /** Fragment的规范类名，用作弹窗、结果监听与防抖的标识 */
    val canonicalName = this::class.java.canonicalName ?: this::class.java.simpleName

    /**
     * dialogShowTime is set when the loading dialog is shown. callDismissDialogTime is overwritten
     * on every dismiss request, so the polling loop always measures from the most recent one.
     */
    private var dialogShowTime = 0L
    private var callDismissDialogTime : Long = 0L

    /** 是否为视图恢复显示 */
    var restore = false
        /**
         * Set in onCreate when a saved state exists and cleared in initData, so the user-info
         * resync runs once per recreation.
         */
        private set

    /** 是否需要在数据恢复时校验用户信息 */
    open var needCheckUserInfo = false

    /***
     * 检测是否可以关闭弹窗
     * @return 弹窗已创建，或距调用关闭已超过1500ms时返回 true
     */
    private suspend fun checkLoadingDialogStatue() : Boolean{
        // This loop can only return true. For example, if dismiss is called at t=0 and the dialog
        // never gets added, it checks about 15 times at 100ms intervals and returns at t≥1500.
        while (true){
            val manager = try {
                parentFragmentManager
            } catch (_: IllegalStateException){
                null
            }
            val fragment = manager?.findFragmentByTag("loadingDialog")
            if (fragment != null){
                return true
            }else{
                // 最后一次调用的时间的
                val lastCallTime = callDismissDialogTime
                if (System.currentTimeMillis() - lastCallTime >= 1500){
                    return true
                }
                // 延迟时间1500ms 不符合条件则继续检查
                delay(100)
            }
        }
    }

    /***
     * 关闭加载框
     */
    private fun dismissLoadingDialog() {
        if (isAdded) {
            callDismissDialogTime =  System.currentTimeMillis()
            lifecycleScope.launch(Dispatchers.IO){
                // This is the time the dialog has been visible, not the time left. If it was shown
                // 200ms ago, the code waits the full 500ms rather than the remaining 300ms.
                val leftTime = System.currentTimeMillis() - dialogShowTime
                // 当弹窗显示时间未达到500ms,延长关闭时间 500ms
                if (leftTime < 500){
                    delay(500)
                }
                val result = async { checkLoadingDialogStatue() }.await()
                // 在主线程中关闭弹窗
                if (result){
                    // The lookup and dismissal run on the main thread because fragment
                    // transactions need it.
                    withContext(Dispatchers.Main){
                        val fragment = parentFragmentManager.findFragmentByTag("loadingDialog")
                        val dialogFragment = fragment as? DialogFragment
                        dialogFragment?.apply {
                            if (dialog?.isShowing == true){
                                // This variant does not throw if the fragment's state has already
                                // been saved.
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun dismissDialog() {
        dismissLoadingDialog()
    }

    override fun initData() {
        super.initData()
        if (restore){
            restore = false
            if (needCheckUserInfo){
                viewModel?.synchronizedUserInfoFromLocal()
            }
        }
    }

    open override var lightBar : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restore = savedInstanceState != null
        // The listener is tied to this fragment's lifecycle. Results posted under canonicalName,
        // the same key passed to LoadingDialog, arrive here.
        parentFragmentManager.setFragmentResultListener(canonicalName, this){
                requestKey, result -> fragmentResultCallback(requestKey, result)
        }
    }

    /***
     * fragment通信消息监听回调，用于监测fragment自己弹出的dialog
     */
    open fun fragmentResultCallback(requestKey: String, result: Bundle) {
        when (requestKey) {
            canonicalName -> {
                // Only methodName "dialogFragmentDismiss" is handled. A missing dialogType becomes
                // an empty string.
                when (result.getString("methodName")){
                    "dialogFragmentDismiss" -> {
                        val dialogType = result.getString("dialogType", "")
                        dialogDismissCallback(dialogType)
                    }
                }
            }
        }
    }

    /***
     * dialog dismiss 后执行的回调
     */
    open fun dialogDismissCallback(dialogType : String) {
        lifecycleScope.launch(Dispatchers.IO){
            // System bars are hidden again 500ms after a dialog closes.
            delay(500)
            withContext(Dispatchers.Main){
                hideSystemBar()
            }
        }
    }

    fun getStringCompat(@StringRes resId: Int, vararg formatArgs: Any, errorValue : String = ""): String {
        // When the fragment is detached, the string is read from the SDK application context. If
        // that context is null, errorValue is returned.
        return if (isAdded) {
            getString(resId, *formatArgs)
        } else {
            MinigameCenterSdk.applicationContext?.getString(resId, *formatArgs) ?: errorValue
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Requests closing of any loading dialog this fragment opened.
        dismissDialog()
        // 释放该Fragment对应的防抖数据
        DebounceUtil.releaseData(canonicalName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener registered in onCreate.
        parentFragmentManager.clearFragmentResultListener(canonicalName)
    }

    /***
     * 打开独立的登录页面
     */
    fun openLoginPage() {
        // The action is debounced per fragment and action name. The entries are released in
        // onDestroyView.
        DebounceUtil.debounceCheck(canonicalName, "OpenLoginPage") {
            val loginFragment = LoginFragment::class.java.canonicalName ?: ""
            val bundle = Bundle()
            bundle.putBoolean("singleLoginPage", true)
            startContainerActivity(loginFragment, bundle)
        }
    }

    /***
     * 展示loadingDialog
     */
    private fun showLoadingDialog() {
        if (isAdded) {
            val loadingDialog = LoadingDialog()
            loadingDialog.setDialogParams(canonicalName)
            loadingDialog.showAllowingStateLoss(parentFragmentManager, "loadingDialog")
            // The recorded time enforces the minimum 500ms display in dismissLoadingDialog.
            dialogShowTime = System.currentTimeMillis()
        }
    }

    /***
     * 检测并展示插屏广告
     * @param anchor 广告展示位置
     * @param timePoint 广告展示时机
     */
    fun checkAndShowInterstitialAd(anchor: String, timePoint: String, advertiseShowCallback: (() -> Unit)? = null) {
        MiniGameSdkController.showInterstitialAd(anchor, timePoint, advertiseShowCallback)
    }

    /**
     * 展示指定类型的loading弹窗
     */
    override fun showDialog(dialogType: String) {
        // Only "loadingDialog" is handled. Any other type does nothing.
        when (dialogType) {
            "loadingDialog" -> {
                showLoadingDialog()
            }
        }
    }

    /***
     * 在AppBaseContainerActivity中打开指定的Fragment
     */
    open override fun startContainerActivity(canonicalName: String, bundle: Bundle?, flags: Array<Int>?, needResult: Boolean?) {
        val intent = Intent(requireActivity(), AppBaseContainerActivity::class.java)
        intent.putExtra("fragment", canonicalName)
        if (bundle != null){
            intent.putExtra("bundle", bundle)
        }
        flags?.forEach { intent.addFlags(it) }
        // A null needResult is treated as false, so the activity is started without waiting for a
        // result.
        if (needResult == true){
            forActivityResultLauncher.launch(intent)
        }else{
            activity?.startActivity(intent)
        }
    }

    /**
     * Works like startContainerActivity but targets GameContainerActivity, and flags and
     * needResult have defaults.
     */
    fun startGameContainerActivity(canonicalName: String, bundle: Bundle?, flags: Array<Int>? = null, needResult: Boolean? = null) {
        val intent = Intent(requireActivity(), GameContainerActivity::class.java)
        intent.putExtra("fragment", canonicalName)
        if (bundle != null){
            intent.putExtra("bundle", bundle)
        }
        flags?.forEach { intent.addFlags(it) }
        if (needResult == true){
            forActivityResultLauncher.launch(intent)
        }else{
            activity?.startActivity(intent)
        }
    }
}
