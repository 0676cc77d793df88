package com.ixvotro.centersdk.ui.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.BaseDialogFragment
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutCommonTipsDialogBinding

/**
 * 通用信息提示弹窗
 *
 * @property titleRes @StringRes Int 标题文字
 * @property tipsRes @StringRes Int 提示文字
 * @property positiveButtonTextRes @StringRes Int 主要按钮文字
 * @property negativeButtonTextRes @StringRes Int  次要按钮文字
 * @property positiveCallback (() -> Unit)? 主要按钮回调
 * @property negativeCallback (() -> Unit)? 次要按钮回调
 *
 */
class CommonTipsDialog(
    @StringRes private val titleRes:Int,
    @StringRes private val tipsRes:Int,
    @StringRes private val positiveButtonTextRes:Int,
    @StringRes private val negativeButtonTextRes:Int,
    private var positiveCallback:(() -> Unit)? = null,
    private var negativeCallback:(() -> Unit)? = null) :
    BaseDialogFragment<LayoutCommonTipsDialogBinding>(
        backgroundResource = R.color.color_black_B3000,
        dialogWidth = SizeController.getPx(308),
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
        cancelable = true,
        canTouchOutside = true
    ) {

    /** For the fragment manager, which recreates a showing dialog after a turn or a restored process. */
    constructor() : this(0, 0, 0, 0)

    /**
     * A dialog recreated from saved state has neither its texts nor its callbacks, so it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * The callbacks are dropped with the view, so a dialog whose view is created again keeps no
     * callbacks.
     */
    override fun onDestroyView() {
        positiveCallback = null
        negativeCallback = null
        super.onDestroyView()
    }
    override fun initViewBinding(inflater:LayoutInflater):LayoutCommonTipsDialogBinding {
        return LayoutCommonTipsDialogBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            tvTitle.setText(titleRes)
            tvTips.setText(tipsRes)
            tvPositiveButton.setText(positiveButtonTextRes)
            tvNegativeButton.setText(negativeButtonTextRes)
            tvPositiveButton.setOnClickListener {onPositiveButtonClick(it)}
            tvNegativeButton.setOnClickListener{onNegativeButtonClick(it)}
        }
    }

    /**
     * The callback runs before dismiss(), so it still runs while the dialog is showing.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onPositiveButtonClick(view:View) {
        positiveCallback?.invoke()
        dismiss()
    }

    /**
     * The back key and touches outside also close this dialog, but they call neither callback.
     * Only these two buttons call one.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onNegativeButtonClick(view:View) {
        negativeCallback?.invoke()
        dismiss()
    }


    /**
     * Sets the result key and the "tipsDialog" type that BaseDialogFragment uses for this dialog.
     */
    fun setDialogParams(
        fragmentResultKey:String) {
        this.fragmentResultKey = fragmentResultKey
        this.dialogType = "tipsDialog"
    }
}
