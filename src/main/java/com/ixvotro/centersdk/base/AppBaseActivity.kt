/*
 * Base activity that manages a loading dialog fragment and listens for dismiss notices that dialog
 * fragments send back. In onCreate it registers a fragment result listener keyed by canonicalName,
 * and in onDestroy it clears that listener. A dismiss notice is routed through
 * fragmentResultCallback to dialogDismissCallback. showDialog and dismissDialog share two
 * timestamps so that the dialog stays up for a short minimum time. startContainerActivity opens
 * AppBaseContainerActivity with a fragment name.
 */
package com.ixvotro.centersdk.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.base.BaseActivity
import com.ixvotro.centersdk.ui.view.dialog.LoadingDialog
import com.ixvotro.centersdk.utils.DebounceUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  activity基类，使用canonicalName控制dialog fragment正常显示消失
 */
abstract class AppBaseActivity<VB : ViewBinding, VM : AppBaseViewModel> : BaseActivity<VB, VM>() {
    /**
     * The same key serves as the fragment result request key, the LoadingDialog parameter and the
     * DebounceUtil release key; simpleName is used when canonicalName is null.
     */
    val canonicalName: String = this::class.java.canonicalName ?: this::class.java.simpleName
    private var dialogShowTime = 0L //loadingDialog显示的时间戳，最少显示0.5秒
    private var callDismissDialogTime = 0L //调用关闭loadingDialog的时间戳

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so results are delivered only while it
        // is at least started.
        supportFragmentManager.setFragmentResultListener(
            canonicalName,
            this
        ) { requestKey, result ->
            fragmentResultCallback(requestKey, result)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        DebounceUtil.releaseData(canonicalName)
        supportFragmentManager.clearFragmentResultListener(canonicalName)
    }

    open fun fragmentResultCallback(requestKey: String, result: Bundle) {
        // Results from other keys, or without methodName "dialogFragmentDismiss", are ignored; a
        // missing dialogType becomes "".
        if (requestKey == canonicalName && result.getString("methodName") == "dialogFragmentDismiss") {
            val dialogType: String = result.getString("dialogType", "")
            dialogDismissCallback(dialogType)
        }
    }

    open fun dialogDismissCallback(dialogType: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Waits 500 ms, then calls hideSystemBar on the main thread.
            delay(500)
            withContext(Dispatchers.Main) {
                hideSystemBar()
            }
        }
    }

    override fun dismissDialog() {
        dismissLoadingDialog()
    }

    //显示dialog  dialogType:loadingDialog
    override fun showDialog(dialogType: String) {
        // Any dialogType other than "loadingDialog" does nothing.
        when (dialogType) {
            "loadingDialog" -> {
                showLoadingDialog()
            }
        }
    }

    private fun showLoadingDialog() {
        val loadingDialog = LoadingDialog()
        loadingDialog.setDialogParams(canonicalName)
        loadingDialog.showAllowingStateLoss(supportFragmentManager, "loadingDialog")
        dialogShowTime = System.currentTimeMillis()
    }


    private fun dismissLoadingDialog() {
        callDismissDialogTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            // This adds a full 500 ms rather than topping up: a dismiss 200 ms after show keeps
            // the dialog up about 700 ms.
            if (System.currentTimeMillis() - dialogShowTime < 500) {
                //loadingDialog 显示时长不足0.5秒，延迟0.5秒
                delay(500)
            }
            // The async is awaited at once, so it runs in sequence.
            val result = async {
                checkLoadingDialogStatue()
            }.await()
            if (result) {
                withContext(Dispatchers.Main) {
                    val fragment = supportFragmentManager.findFragmentByTag("loadingDialog")
                    // Looked up again on the main thread, and dismissed only if its dialog is
                    // still showing.
                    if (fragment is DialogFragment && fragment.dialog?.isShowing == true) {
                        fragment.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }


    // 等待loadingDialog已添加，或距调用关闭已过1.5秒
    private suspend fun checkLoadingDialogStatue(): Boolean {
        while (true) {
            // Polls every 100 ms until the show transaction has added the fragment, or 1500 ms
            // after the dismiss call; either way it returns true.
            if (supportFragmentManager.findFragmentByTag("loadingDialog") != null || System.currentTimeMillis() - callDismissDialogTime >= 1500) {
                return true
            }
            delay(100)
        }
    }

    override fun startContainerActivity(
        canonicalName: String,
        bundle: Bundle?,
        flags: Array<Int>?,
        needResult: Boolean?
    ) {
        // The parameter canonicalName shadows the property and names the fragment the container
        // will host.
        val intent = Intent(this, AppBaseContainerActivity::class.java)
        intent.putExtra("fragment", canonicalName)
        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        flags?.forEach { flag ->
            intent.addFlags(flag)
        }
        // A null needResult is treated as false.
        if (needResult == true) {
            //需要返回一个结果到上一个界面
            forActivityResultLauncher.launch(intent)
        } else {
            startActivity(intent)
        }
    }
}
