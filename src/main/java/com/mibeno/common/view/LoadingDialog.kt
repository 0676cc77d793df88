/*
 * Builds a LoadingDialog in two steps. The Builder collects the layout and the back-key and
 * outside-touch settings. create() then applies both cancel flags to a new dialog. The layout
 * itself is inflated only in onCreate, when the dialog is first created or shown.
 */
package com.mibeno.common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.mibeno.common.R

/**
 * A loading dialog with the transparent, undimmed LoadingDialog style, showing the layout given
 * to its [Builder].
 */
class LoadingDialog private constructor(
    activity: Activity,
    @LayoutRes private val layoutRes: Int
) : Dialog(activity, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }

    class Builder(private val activity: Activity) {
        @LayoutRes
        private var layoutRes: Int = R.layout.layout_loading_dialog
        /**
         * Both flags default to true, so the dialog closes on back or on an outside tap unless the
         * builder turns them off.
         */
        private var cancelable = true
        private var canceledOnTouchOutside = true

        fun setLayoutRes(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        /**
         * 返回键是否可关闭
         */
        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * 点击外部是否可关闭
         */
        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /**
         * Each call builds a new dialog from the current settings, so the builder can be reused.
         */
        fun create(): LoadingDialog {
            return LoadingDialog(activity, layoutRes).apply {
                setCancelable(cancelable)
                setCanceledOnTouchOutside(canceledOnTouchOutside)
            }
        }
    }
}
