/*
 * Draws a growing filled circle with a hole cleared from its centre, so two progress values
 * animated together give an expanding ring that thins away. Each frame paints both circles into an
 * offscreen bitmap sized in onSizeChanged, because the CLEAR mask has to erase only the circle's
 * own pixels and not whatever lies beneath the view. That bitmap is then copied onto the view's
 * canvas. The outer progress also picks the fill colour, and the two Property objects let an
 * ObjectAnimator drive either progress.
 */
package com.ixvotro.centersdk.ui.view.like

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.Property
import android.view.View

/**
 * The burst ring behind a [LikeButton] icon: a filled circle that grows with
 * [outerCircleRadiusProgress] (its colour going from [startColor] to [endColor]) and is hollowed
 * out from the centre by [innerCircleRadiusProgress].
 */
class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These colours are read only when the outer progress is set, so a new colour shows after the
     * next outer update.
     */
    var startColor = 0xFFFF5722.toInt()
    var endColor = 0xFFFFC107.toInt()

    private val argbEvaluator = ArgbEvaluator()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var tempBitmap: Bitmap? = null
    private var tempCanvas: Canvas? = null
    /**
     * Half the shorter side, in pixels; each radius is its progress times this, so progress 1
     * reaches the largest circle that fits in the view.
     */
    private var maxCircleSize = 0

    var outerCircleRadiusProgress = 0f
        set(value) {
            field = value
            updateCircleColor()
            postInvalidate()
        }

    var innerCircleRadiusProgress = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maxCircleSize = minOf(w, h) / 2
        // The old bitmap is freed before one of the new size is made; a zero size leaves none, and
        // onDraw then draws nothing.
        tempBitmap?.recycle()
        if (w > 0 && h > 0) {
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { tempCanvas = Canvas(it) }
        } else {
            tempBitmap = null
            tempCanvas = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = tempBitmap ?: return
        val offscreen = tempCanvas ?: return
        // The offscreen bitmap keeps its pixels between draws, so the last frame is wiped first.
        offscreen.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val cx = width / 2f
        val cy = height / 2f
        offscreen.drawCircle(cx, cy, outerCircleRadiusProgress * maxCircleSize, circlePaint)
        // The inner circle clears the centre, leaving a ring that thins out as it grows.
        offscreen.drawCircle(cx, cy, innerCircleRadiusProgress * maxCircleSize + 1, maskPaint)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun updateCircleColor() {
        // Example: outer progress 0.75 gives fraction (0.75 − 0.5) × 2 = 0.5, halfway between the
        // colours; progress 0.3 is raised to 0.5 and gives startColor.
        val progress = outerCircleRadiusProgress.coerceIn(0.5f, 1f)
        // The colour changes over the second half of the outer growth only.
        circlePaint.color = argbEvaluator.evaluate((progress - 0.5f) * 2f, startColor, endColor) as Int
    }

    /** Fixes the view's size, as the button sizes the ring from its icon size. */
    fun setSize(width: Int, height: Int) {
        // With no layout params yet nothing changes; otherwise the same params object is edited
        // and reassigned, which requests a new layout.
        layoutParams = layoutParams?.also {
            it.width = width
            it.height = height
        }
    }

    companion object {
        @JvmField
        val INNER_CIRCLE_RADIUS_PROGRESS: Property<CircleView, Float> =
            object : Property<CircleView, Float>(Float::class.java, "innerCircleRadiusProgress") {
                override fun get(view: CircleView): Float = view.innerCircleRadiusProgress
                override fun set(view: CircleView, value: Float) {
                    view.innerCircleRadiusProgress = value
                }
            }

        @JvmField
        val OUTER_CIRCLE_RADIUS_PROGRESS: Property<CircleView, Float> =
            object : Property<CircleView, Float>(Float::class.java, "outerCircleRadiusProgress") {
                override fun get(view: CircleView): Float = view.outerCircleRadiusProgress
                override fun set(view: CircleView, value: Float) {
                    view.outerCircleRadiusProgress = value
                }
            }
    }
}
