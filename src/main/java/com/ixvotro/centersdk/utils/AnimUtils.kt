/*
 * Builds ready-to-start view animations: rotation and scaling about the view's own centre,
 * translation, and fading. Each call returns a new Animation with its duration, start delay and
 * deceleration set from the arguments or from fixed defaults, and the caller starts it on a view.
 */
package com.ixvotro.centersdk.utils

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimUtils {
    /**
     * 旋转动画
     */
    fun rotateAnim(fromDegrees: Int, toDegrees: Float) = rotateAnim(200, fromDegrees, toDegrees)
    /**
     * The two-argument overload forwards here with 200 ms. Both pivots are 0.5 of the view's own
     * size, so the view spins about its centre.
     */
    fun rotateAnim(time: Long, fromDegrees: Int, toDegrees: Float) = RotateAnimation(
        fromDegrees.toFloat(), toDegrees,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = time
    }

    /**
     * 缩放动画
     */
    fun scaleAnim(from: Float, to: Float) = ScaleAnimation(
        from, to, from, to,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        // Uses a fixed 200 ms and no interpolator, and applies the same factor to both axes, so 1f
        // to 1.2f grows the view evenly by 20%.
        duration = 200
    }
    fun scaleAnim(time: Long, from: Float, to: Float, offsetTime: Long) = ScaleAnimation(
        from, to, from, to,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        // The delay adds to the run time, so an offsetTime of 300 with a time of 200 finishes 500
        // ms after start.
        startOffset = offsetTime
        interpolator = DecelerateInterpolator()
        duration = time
    }

    /**
     * 位移动画
     */
    fun translationAnim(
        time: Long,
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
        offsetTime: Long
    ) = TranslateAnimation(fromX, toX, fromY, toY).apply {
        // This four-float constructor takes absolute pixel offsets from the view's current
        // position, not fractions of its size.
        duration = time
        interpolator = DecelerateInterpolator()
        startOffset = offsetTime
    }

    fun alphaAnim(
        fromAlpha: Float,
        toAlpha: Float,
        duration: Long,
        offsetTime: Long
    ) = AlphaAnimation(fromAlpha, toAlpha).apply {
        // The `this.` prefix is needed because the parameter named duration shadows the property.
        this.duration = duration
        this.startOffset = offsetTime
    }
}
