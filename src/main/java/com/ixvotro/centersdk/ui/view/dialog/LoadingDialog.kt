package com.ixvotro.centersdk.ui.view.dialog

import android.view.LayoutInflater
import com.ixvotro.centersdk.base.BaseDialogFragment
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutLoadingDialogBinding

/**
 * The back key closes this dialog, but touches outside it do not.
 */
class LoadingDialog:
    BaseDialogFragment<LayoutLoadingDialogBinding>(
        backgroundRes = android.R.color.transparent,
        width = SizeController.getPx(200),
        height = SizeController.getPx(120),
        cancelable = true,
        canceledOnTouchOutside = false,
        style = com.mibeno.common.R.style.LoadingDialog,
    ) {

    override fun initViewBinding(inflater:LayoutInflater):LayoutLoadingDialogBinding {
        return LayoutLoadingDialogBinding.inflate(layoutInflater)
    }

    /**
     * Sets the result key and the "loadingDialog" type that BaseDialogFragment uses.
     */
    fun setDialogParams(fragmentResultKey:String) {
        this.fragmentResultKey = fragmentResultKey
        this.dialogType = "loadingDialog"
    }

}
