package com.mibeno.generalcomponentssdk.assistant.dialog

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet that keeps the status and navigation bars hidden, like the full-screen game
 * under it. The window is shown unfocusable, the bars are hidden, and only then does it take
 * focus, so showing the sheet does not bring the bars back.
 */
class GeneralHideBarBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    override fun show() {
        val window = window
        if (window == null) {
            super.show()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}
