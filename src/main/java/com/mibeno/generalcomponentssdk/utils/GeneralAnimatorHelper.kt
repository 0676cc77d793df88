package com.mibeno.generalcomponentssdk.utils

import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Animations shared by the edge-docked widgets (assistant tab, cross promotion).
 */
object GeneralAnimatorHelper {

    private const val X_ANIMATOR_DURATION = 300L

    /**
     * Slides [view] horizontally from [startX] to [endX] (its x, in px, within the parent), e.g.
     * 0f to -154f to tuck a 200 px tab behind the left edge. A slide still running on the view is
     * cancelled first, so the last request wins.
     */
    @JvmStatic
    fun xCoordinateAnimator(view: View, startX: Float, endX: Float) {
        view.animate().cancel()
        view.x = startX
        view.animate()
            .x(endX)
            .setDuration(X_ANIMATOR_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }
}
