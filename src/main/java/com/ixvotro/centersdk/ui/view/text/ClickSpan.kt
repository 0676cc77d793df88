/*
 * Clickable text span that calls clickListener on tap and, after the default link styling, forces
 * the text color to colorRes and the underline to isShoeUnderLine.
 */
package com.ixvotro.centersdk.ui.view.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

class ClickSpan(
    @ColorInt private var colorRes: Int = -1,
    private var isShoeUnderLine: Boolean = false,
    private var clickListener: () -> Unit,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = colorRes
        ds.isUnderlineText = isShoeUnderLine
    }
}
