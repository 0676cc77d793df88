package com.mibeno.generalcomponentssdk.assistant.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mibeno.generalcomponentssdk.R
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A filled shape with a drop shadow, used as the clickable background of the assistant dialog's
 * buttons and panels (the icons sit on top of it). Attributes (styleable ShadowView):
 * - viewShape: rectangle (default) or oval;
 * - viewColor, viewAlpha: fill colour (default white) and its opacity 0..1 (default 1);
 * - roundRadius: corner radius of a rectangle; roundRadiusHalfHeight rounds by half the shape's
 *   height instead (half its width when viewOrientation is vertical), giving a pill;
 * - cornerPosition: which corners are rounded (flags leftTop, rightTop, leftBottom, rightBottom;
 *   default all);
 * - shadowColor, shadowRadius, shadowOffsetX, shadowOffsetY: the shadow. The shape is inset so
 *   the blurred, offset shadow stays inside the view's bounds.
 */
class ShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val shapeRect = RectF()
    private val shapePath = Path()

    private var cornerPosition = CORNER_ALL
    private var roundRadius = 0f
    private var roundRadiusHalfHeight = false
    private var shadowColor = 0
    private var shadowOffsetX = 0f
    private var shadowOffsetY = 0f
    private var shadowRadius = 0f
    private var viewAlpha = 1f
    private var viewColor = Color.WHITE
    private var viewOrientation = ORIENTATION_HORIZONTAL
    private var viewShape = SHAPE_RECTANGLE

    init {
        shadowColor = ContextCompat.getColor(context, R.color.general_shadow_color)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyleAttr, 0)
        try {
            cornerPosition = typedArray.getInt(R.styleable.ShadowView_cornerPosition, CORNER_ALL)
            roundRadius = typedArray.getDimension(R.styleable.ShadowView_roundRadius, 0f)
            roundRadiusHalfHeight = typedArray.getBoolean(R.styleable.ShadowView_roundRadiusHalfHeight, false)
            shadowColor = typedArray.getColor(R.styleable.ShadowView_shadowColor, shadowColor)
            shadowOffsetX = typedArray.getDimension(R.styleable.ShadowView_shadowOffsetX, 0f)
            shadowOffsetY = typedArray.getDimension(R.styleable.ShadowView_shadowOffsetY, 0f)
            shadowRadius = typedArray.getDimension(R.styleable.ShadowView_shadowRadius, 0f)
            viewAlpha = typedArray.getFloat(R.styleable.ShadowView_viewAlpha, 1f).coerceIn(0f, 1f)
            viewColor = typedArray.getColor(R.styleable.ShadowView_viewColor, Color.WHITE)
            viewOrientation = typedArray.getInt(R.styleable.ShadowView_viewOrientation, ORIENTATION_HORIZONTAL)
            viewShape = typedArray.getInt(R.styleable.ShadowView_viewShape, SHAPE_RECTANGLE)
        } finally {
            typedArray.recycle()
        }
        // Hardware layers draw a paint's shadow layer only from API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
        updatePaint()
    }

    private fun updatePaint() {
        paint.color = viewColor
        paint.alpha = (Color.alpha(viewColor) * viewAlpha).roundToInt()
        if (shadowRadius > 0f) {
            paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor)
        } else {
            paint.clearShadowLayer()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Room for the blur on every side, moved by the offset. Example: radius 8, offsetY 4
        // leaves 8 px left and right, 4 px on top and 12 px at the bottom.
        shapeRect.set(
            max(shadowRadius - shadowOffsetX, 0f),
            max(shadowRadius - shadowOffsetY, 0f),
            width - max(shadowRadius + shadowOffsetX, 0f),
            height - max(shadowRadius + shadowOffsetY, 0f)
        )
        if (shapeRect.width() <= 0f || shapeRect.height() <= 0f) {
            return
        }
        if (viewShape == SHAPE_OVAL) {
            canvas.drawOval(shapeRect, paint)
            return
        }
        val radius = if (roundRadiusHalfHeight) {
            if (viewOrientation == ORIENTATION_VERTICAL) shapeRect.width() / 2f else shapeRect.height() / 2f
        } else {
            roundRadius
        }
        val leftTop = if (cornerPosition and CORNER_LEFT_TOP != 0) radius else 0f
        val rightTop = if (cornerPosition and CORNER_RIGHT_TOP != 0) radius else 0f
        val rightBottom = if (cornerPosition and CORNER_RIGHT_BOTTOM != 0) radius else 0f
        val leftBottom = if (cornerPosition and CORNER_LEFT_BOTTOM != 0) radius else 0f
        shapePath.reset()
        shapePath.addRoundRect(
            shapeRect,
            floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom),
            Path.Direction.CW
        )
        canvas.drawPath(shapePath, paint)
    }

    private companion object {
        // Flag values of the cornerPosition attribute.
        const val CORNER_LEFT_TOP = 1
        const val CORNER_RIGHT_TOP = 2
        const val CORNER_LEFT_BOTTOM = 4
        const val CORNER_RIGHT_BOTTOM = 8
        const val CORNER_ALL = 15

        // Enum values of the viewOrientation and viewShape attributes.
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
        const val SHAPE_RECTANGLE = 0
        const val SHAPE_OVAL = 1
    }
}
