package com.ixvotro.centersdk.ui.view.like

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import com.ixvotro.centersdk.utils.LikeButtonUtils

/**
 * The burst ring behind the icon: a filled circle growing with [outerCircleRadiusProgress] (its
 * colour going from the start to the end colour) hollowed out by [innerCircleRadiusProgress].
 */
class CircleView(context: Context) : View(context) {

    var startColor = Color.parseColor("#FF5722")
    var endColor = Color.parseColor("#FFC107")

    private val argbEvaluator = ArgbEvaluator()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var tempBitmap: Bitmap? = null
    private var tempCanvas: Canvas? = null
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
        maxCircleSize = w / 2
        tempBitmap?.recycle()
        if (w > 0 && h > 0) {
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { tempCanvas = Canvas(it) }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = tempBitmap ?: return
        val offscreen = tempCanvas ?: return
        offscreen.drawColor(0xffffff, PorterDuff.Mode.CLEAR)
        offscreen.drawCircle(width / 2f, height / 2f, outerCircleRadiusProgress * maxCircleSize, circlePaint)
        offscreen.drawCircle(width / 2f, height / 2f, innerCircleRadiusProgress * maxCircleSize + 1, maskPaint)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun updateCircleColor() {
        val progress = LikeButtonUtils.clamp(outerCircleRadiusProgress, 0.5f, 1f)
        val fraction = LikeButtonUtils.mapValueFromRangeToRange(progress, 0.5f, 1f, 0f, 1f)
        circlePaint.color = argbEvaluator.evaluate(fraction, startColor, endColor) as Int
    }
}
