/*
 * Base child fragment that shows and hides a loading dialog under the tag "loadingDialog",
 * resolves strings even when detached, and opens container activities. showDialog("loadingDialog")
 * adds a LoadingDialog and records when it appeared. dismissDialog, also run from onDestroyView,
 * keeps the dialog up for a minimum time. It then polls every 100 ms, for up to 1.5 s after the
 * dismiss request, until the tagged fragment appears, and dismisses it on the main thread.
 * startContainerActivity builds an intent for AppBaseContainerActivity that names the fragment
 * class to host.
 */
package com.ixvotro.centersdk.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.base.BaseChildFragment
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.ui.view.dialog.LoadingDialog
import com.ixvotro.centersdk.utils.DebounceUtil
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AppBaseChildFragment<VB : ViewBinding, VM : AppBaseViewModel>
    : BaseChildFragment<VB, VM>() {
    /**
     * Set just after the loading dialog is shown and read by dismissLoadingDialog to enforce the
     * minimum display time.
     */
    private var dialogShowTime: Long = 0
    /**
     * Time of the latest dismiss request, which bounds the polling window to 1500 ms.
     */
    private var callDismissDialogTime: Long = 0
    /**
     * Falls back to simpleName for classes without a canonical name, such as anonymous ones.
     */
    val canonicalName: String = javaClass.canonicalName ?: javaClass.simpleName

    private suspend fun checkLoadingDialogStatue(): Boolean {
        // When the fragment is not attached, parentFragmentManager throws IllegalStateException;
        // mapping it to null counts as "no dialog found".
        val hasLoadingDialog = try {
            parentFragmentManager
        } catch (e: IllegalStateException) {
            null
        }?.findFragmentByTag("loadingDialog") != null
        // The result is always true, only delayed: either the dialog is present or 1500 ms have
        // passed since the dismiss call.
        if (hasLoadingDialog ||
            System.currentTimeMillis() - callDismissDialogTime >= 1500
        ) return true
        // Polls again by suspending recursion rather than blocking the thread.
        delay(100)
        return checkLoadingDialogStatue()
    }

    private fun dismissLoadingDialog() {
        if (!isAdded) return
        callDismissDialogTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            // This sleeps a full 500 ms rather than the remainder: a dismiss 200 ms after show
            // waits until about 700 ms.
            if (System.currentTimeMillis() - dialogShowTime < 500)
                delay(500)
            val waitLoadingDialogDismiss = async {
                checkLoadingDialogStatue()
            }
            if (waitLoadingDialogDismiss.await()) {
                // Fragment manager lookups and dismissal must run on the main thread, so this
                // switches back from IO.
                withContext(Dispatchers.Main) {
                    val dialog = parentFragmentManager.findFragmentByTag("loadingDialog")
                            as? DialogFragment
                    dialog?.let {
                        // Dismisses only a visible dialog; the state-loss variant avoids an
                        // exception if state was already saved.
                        if (it.dialog?.isShowing == true) {
                            it.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    private fun showLoadingDialog() {
        if (!isAdded) return
        LoadingDialog().apply {
            setDialogParams(canonicalName)
            showAllowingStateLoss(parentFragmentManager, "loadingDialog")
            dialogShowTime = System.currentTimeMillis()
        }
    }

    override fun dismissDialog() = dismissLoadingDialog()

    @Suppress("SameParameterValue")
    fun getStringCompat(
        @StringRes
        resId: Int,
        vararg formatArgs: Any,
        errorValue: String = ""
    ): String {
        // Returns errorValue only when detached and the SDK has no application context.
        return if (isAdded) getString(resId, *formatArgs)
        else MinigameCenterSdk.applicationContext?.getString(resId, *formatArgs) ?: errorValue
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases DebounceUtil data keyed by this fragment's name, then hides any pending loading
        // dialog.
        DebounceUtil.releaseData(canonicalName)
        dismissDialog()
    }

    override fun showDialog(dialogType: String) {
        // Only "loadingDialog" is recognised; any other type is silently ignored.
        when (dialogType) {
            "loadingDialog" -> showLoadingDialog()
        }
    }

    override fun startContainerActivity(
        canonicalName: String,
        bundle: Bundle?,
        flags: Array<Int>?,
        needResult: Boolean?
    ) {
        // requireActivity throws if the fragment is not attached.
        val intent = Intent(requireActivity(), AppBaseContainerActivity::class.java)
        intent.putExtra("fragment", canonicalName)
        bundle?.let { intent.putExtra("bundle", it) }
        flags?.forEach { flag -> intent.addFlags(flag) }
        // A null or false needResult starts the activity directly, which is skipped if the
        // activity is gone.
        if (needResult == true) forActivityResultLauncher.launch(intent)
        else activity?.let { safedkStartActivity(it, intent) }
    }

    companion object {
        /**
         * Logs the call, then starts the activity unless [intent] is null.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            // The fixed log line is written even when intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}
