/*
 * Shows a full-width guide image on a transparent background that is closed through its close view
 * rather than by back or an outside touch. It also writes a preference flag saying the guide has
 * already been shown. setDialogFragment stores a result key and a fixed type string in fields held
 * by the base class.
 */
package com.ixvotro.centersdk.ui.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.ixvotro.centersdk.base.BaseDialogFragment
import com.ixvotro.centersdk.databinding.LayoutGameOperationGuideDialogBinding
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 游戏操作引导图
 */
class GameOperationGuideDialog: BaseDialogFragment<LayoutGameOperationGuideDialogBinding>(
    backgroundResource = android.R.color.transparent,
    dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT,
    dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
    cancelable = false,
    canTouchOutside = false
) {


    override fun initViewBinding(inflater: LayoutInflater): LayoutGameOperationGuideDialogBinding {
        return LayoutGameOperationGuideDialogBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            ivClose?.setOnClickListener {
                // Dismissing with state loss allowed lets the close work even after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }
        }

        // The flag is written on the IO dispatcher each time the view is created, so it is set as
        // soon as the guide appears, not when the user closes it.
        lifecycleScope.launch(Dispatchers.IO) {
            DataStorePreferencesHelper.getInstance().saveBooleanValue(requireContext(), "alreadyShowGameOperationGuide", true)
        }
    }

    fun setDialogFragment(
        fragmentResultKey: String) {
        this.fragmentResultKey = fragmentResultKey
        this.dialogType = "gameOperationGuideDialog"
    }
}
