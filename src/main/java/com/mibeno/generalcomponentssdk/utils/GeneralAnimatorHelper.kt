package com.mibeno.generalcomponentssdk.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Small animation helpers shared by the floating drag views (assistant bubble, cross promotion,
 * game page bubble).
 */
object GeneralAnimatorHelper {

    /** Duration of the slide between two x positions. */
    private const val X_ANIMATION_DURATION = 300L

    /**
     * Slides [view] horizontally from [startX] to [endX] (absolute x, as [View.getX]).
     */
    @JvmStatic
    fun xCoordinateAnimator(view: View, startX: Float, endX: Float) {
        ObjectAnimator.ofFloat(view, View.X, startX, endX).apply {
            duration = X_ANIMATION_DURATION
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}
