package com.ixvotro.centersdk.ui.view.like

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.ixvotro.centersdk.utils.LikeButtonUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * The dots that fly out of the icon when it is checked: [DOTS_COUNT] big dots on an outer ring and
 * as many small ones on an inner ring, both driven by [currentProgress] from 0 to 1.
 */
class DotsView(context: Context) : View(context) {

    private val circlePaints = Array(4) { Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL } }
    private var primaryColor = Color.parseColor("#FFC107")
    private var secondaryColor = Color.parseColor("#FF5722")
    private val argbEvaluator = ArgbEvaluator()

    private var centerX = 0
    private var centerY = 0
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
            updateDotsPaints()
            updateDotsAlpha()
            postInvalidate()
        }

    fun setColors(primary: Int, secondary: Int) {
        primaryColor = primary
        secondaryColor = secondary
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2
        centerY = h / 2
        maxDotSize = 3 * resources.displayMetrics.density
        maxOuterDotsRadius = w / 2 - maxDotSize * 2
        maxInnerDotsRadius = 0.8f * maxOuterDotsRadius
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until DOTS_COUNT) {
            val angle = Math.toRadians(i * OUTER_DOTS_POSITION_ANGLE.toDouble())
            val x = (centerX + currentRadius1 * cos(angle)).toFloat()
            val y = (centerY + currentRadius1 * sin(angle)).toFloat()
            canvas.drawCircle(x, y, currentDotSize1, circlePaints[i % circlePaints.size])
        }
        for (i in 0 until DOTS_COUNT) {
            val angle = Math.toRadians((i * OUTER_DOTS_POSITION_ANGLE - 10).toDouble())
            val x = (centerX + currentRadius2 * cos(angle)).toFloat()
            val y = (centerY + currentRadius2 * sin(angle)).toFloat()
            canvas.drawCircle(x, y, currentDotSize2, circlePaints[(i + 1) % circlePaints.size])
        }
    }

    private fun updateInnerDotsPosition() {
        currentRadius2 = if (currentProgress < 0.3f) {
            LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0f, 0.3f, 0f, maxInnerDotsRadius)
        } else {
            maxInnerDotsRadius
        }
        currentDotSize2 = when {
            currentProgress == 0f -> 0f
            currentProgress < 0.2f -> maxDotSize
            currentProgress < 0.5f ->
                LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0.2f, 0.5f, maxDotSize, 0.3f * maxDotSize)
            else -> LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0.5f, 1f, maxDotSize * 0.3f, 0f)
        }
    }

    private fun updateOuterDotsPosition() {
        currentRadius1 = if (currentProgress < 0.3f) {
            LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0f, 0.3f, 0f, maxOuterDotsRadius * 0.8f)
        } else {
            LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0.3f, 1f, 0.8f * maxOuterDotsRadius, maxOuterDotsRadius)
        }
        currentDotSize1 = when {
            currentProgress == 0f -> 0f
            currentProgress < 0.7f -> maxDotSize
            else -> LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0.7f, 1f, maxDotSize, 0f)
        }
    }

    private fun updateDotsPaints() {
        if (currentProgress < 0.5f) {
            val progress = LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0f, 0.5f, 0f, 1f)
            circlePaints[0].color = argbEvaluator.evaluate(progress, primaryColor, secondaryColor) as Int
            circlePaints[1].color = argbEvaluator.evaluate(progress, secondaryColor, primaryColor) as Int
            circlePaints[2].color = argbEvaluator.evaluate(progress, primaryColor, secondaryColor) as Int
            circlePaints[3].color = argbEvaluator.evaluate(progress, secondaryColor, primaryColor) as Int
        } else {
            val progress = LikeButtonUtils.mapValueFromRangeToRange(currentProgress, 0.5f, 1f, 0f, 1f)
            circlePaints[0].color = argbEvaluator.evaluate(progress, secondaryColor, primaryColor) as Int
            circlePaints[1].color = argbEvaluator.evaluate(progress, primaryColor, secondaryColor) as Int
            circlePaints[2].color = argbEvaluator.evaluate(progress, secondaryColor, primaryColor) as Int
            circlePaints[3].color = argbEvaluator.evaluate(progress, primaryColor, secondaryColor) as Int
        }
    }

    private fun updateDotsAlpha() {
        val progress = LikeButtonUtils.clamp(currentProgress, 0.6f, 1f)
        val alpha = LikeButtonUtils.mapValueFromRangeToRange(progress, 0.6f, 1f, 255f, 0f).toInt()
        circlePaints.forEach { it.alpha = alpha }
    }

    companion object {
        private const val DOTS_COUNT = 7
        private const val OUTER_DOTS_POSITION_ANGLE = 360 / DOTS_COUNT
    }
}
