/*
 * Shows a fixed-size loading dialog, 200 by 120 converted through SizeController, on a transparent
 * background and with its own style. The base class is given cancelable true but canTouchOutside
 * false.
 */
package com.ixvotro.centersdk.ui.view.dialog

import android.view.LayoutInflater
import com.ixvotro.centersdk.base.BaseDialogFragment
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutLoadingDialogBinding

class LoadingDialog:
    BaseDialogFragment<LayoutLoadingDialogBinding>(
        backgroundResource = android.R.color.transparent,
        dialogWidth = SizeController.getPx(200),
        dialogHeight = SizeController.getPx(120),
        cancelable = true,
        canTouchOutside = false,
        dialogStyle = com.mibeno.common.R.style.LoadingDialog,
    ) {

    override fun initViewBinding(inflater:LayoutInflater):LayoutLoadingDialogBinding {
        return LayoutLoadingDialogBinding.inflate(layoutInflater)
    }

    /**
     * Stores the result key and the fixed type "loadingDialog" in base-class fields.
     */
    fun setDialogParams(fragmentResultKey:String) {
        this.fragmentResultKey = fragmentResultKey
        this.dialogType = "loadingDialog"
    }

}
