package com.mibeno.common.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ShapeDrawableUtils {

    /**
     * A filled rectangle whose left and/or right corners are rounded by [radius] (px), e.g. the
     * left ones for a tab docked at the right edge. A width or height of 0 leaves the size to the
     * view.
     */
    @JvmStatic
    fun getRectAngleGradientDrawable(
        radius: Int,
        color: Int,
        width: Int,
        height: Int,
        roundLeft: Boolean,
        roundRight: Boolean
    ): Drawable {
        val left = if (roundLeft) radius.toFloat() else 0f
        val right = if (roundRight) radius.toFloat() else 0f
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // 顺序：左上、右上、右下、左下，每个角x/y两个值
            cornerRadii = floatArrayOf(left, left, right, right, right, right, left, left)
            if (width > 0 && height > 0) {
                setSize(width, height)
            }
        }
    }
}
