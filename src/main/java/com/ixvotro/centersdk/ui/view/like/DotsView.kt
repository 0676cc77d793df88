package com.ixvotro.centersdk.ui.view.like

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Property
import android.view.View
import com.ixvotro.centersdk.utils.LikeButtonUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * The dots that fly out of a [LikeButton] when it is checked: an outer and an inner ring of
 * [DOTS_COUNT] dots each, alternating [primaryColor] and [secondaryColor], driven by
 * [currentProgress] from 0 (hidden) to 1 (faded out at full spread).
 */
class DotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var primaryColor = 0xFFFFC107.toInt()
    var secondaryColor = 0xFFFF5722.toInt()

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var dotsAlpha = 255

    private var centerX = 0f
    private var centerY = 0f
    private var maxOuterDotsRadius = 0f
    private var maxInnerDotsRadius = 0f
    private var maxDotSize = 0f

    private var currentRadius1 = 0f
    private var currentDotSize1 = 0f
    private var currentRadius2 = 0f
    private var currentDotSize2 = 0f

    var currentProgress = 0f
        set(value) {
            field = value
            updateInnerDotsPosition()
            updateOuterDotsPosition()
            updateDotsAlpha()
            postInvalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        maxDotSize = 3f * resources.displayMetrics.density
        maxOuterDotsRadius = w / 2f - maxDotSize * 2
        maxInnerDotsRadius = 0.8f * maxOuterDotsRadius
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRing(canvas, currentRadius1, currentDotSize1, 0.0)
        // The inner ring is turned a little so its dots sit between the outer ones.
        drawRing(canvas, currentRadius2, currentDotSize2, -10.0)
    }

    private fun drawRing(canvas: Canvas, radius: Float, dotSize: Float, angleShift: Double) {
        if (dotSize <= 0f) return
        for (i in 0 until DOTS_COUNT) {
            val angle = Math.toRadians(i * OUTER_DOTS_POSITION_ANGLE + angleShift)
            val x = (centerX + radius * cos(angle)).toFloat()
            val y = (centerY + radius * sin(angle)).toFloat()
            // Setting the colour resets the alpha, so the fade is applied after it.
            dotPaint.color = if (i % 2 == 0) primaryColor else secondaryColor
            dotPaint.alpha = dotsAlpha
            canvas.drawCircle(x, y, dotSize, dotPaint)
        }
    }

    private fun updateInnerDotsPosition() {
        val p = currentProgress
        currentRadius2 = if (p < 0.3f) {
            LikeButtonUtils.mapValueFromRangeToRange(p, 0f, 0.3f, 0f, maxInnerDotsRadius)
        } else {
            maxInnerDotsRadius
        }
        currentDotSize2 = when {
            p == 0f -> 0f
            p < 0.2f -> maxDotSize
            p < 0.5f -> LikeButtonUtils.mapValueFromRangeToRange(p, 0.2f, 0.5f, maxDotSize, 0.3f * maxDotSize)
            else -> LikeButtonUtils.mapValueFromRangeToRange(p, 0.5f, 1f, 0.3f * maxDotSize, 0f)
        }
    }

    private fun updateOuterDotsPosition() {
        val p = currentProgress
        currentRadius1 = if (p < 0.3f) {
            LikeButtonUtils.mapValueFromRangeToRange(p, 0f, 0.3f, 0f, maxOuterDotsRadius * 0.8f)
        } else {
            LikeButtonUtils.mapValueFromRangeToRange(p, 0.3f, 1f, 0.8f * maxOuterDotsRadius, maxOuterDotsRadius)
        }
        currentDotSize1 = when {
            p == 0f -> 0f
            p < 0.7f -> maxDotSize
            else -> LikeButtonUtils.mapValueFromRangeToRange(p, 0.7f, 1f, maxDotSize, 0f)
        }
    }

    private fun updateDotsAlpha() {
        val progress = LikeButtonUtils.clamp(currentProgress, 0.6f, 1f)
        dotsAlpha = LikeButtonUtils.mapValueFromRangeToRange(progress, 0.6f, 1f, 255f, 0f).toInt()
    }

    /** Fixes the view's size, as the button sizes the dots from its icon size. */
    fun setSize(width: Int, height: Int) {
        layoutParams = layoutParams?.also {
            it.width = width
            it.height = height
        }
    }

    companion object {
        /** Dots in each ring. */
        const val DOTS_COUNT = 7

        /** Angle between two dots of a ring, in degrees. */
        const val OUTER_DOTS_POSITION_ANGLE = 51

        @JvmField
        val DOTS_PROGRESS: Property<DotsView, Float> =
            object : Property<DotsView, Float>(Float::class.java, "dotsProgress") {
                override fun get(view: DotsView): Float = view.currentProgress
                override fun set(view: DotsView, value: Float) {
                    view.currentProgress = value
                }
            }
    }
}
