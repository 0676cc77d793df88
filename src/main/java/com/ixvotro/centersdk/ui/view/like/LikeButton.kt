package com.ixvotro.centersdk.ui.view.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.utils.LikeButtonUtils

/**
 * A like (thumb-up / heart / star) button: one icon tinted with the default colour when unchecked
 * and the selected colour when checked. [setButtonCheck] changes the state with a burst (ring and
 * dots) and a bounce of the icon; [isChecked] changes it without animation. With
 * `auto_set_listener` the button toggles itself on click and tells [onLikeListener].
 */
class LikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val icon = AppCompatImageView(context)
    private val dotsView = DotsView(context)
    private val circleView = CircleView(context)
    private var animatorSet: AnimatorSet? = null

    private var iconSize: Int
    private var animationScaleFactor: Float
    private var iconDrawable: Drawable? = null
    private var defaultColor: Int
    private var selectedColor: Int
    private var isEnabledLike: Boolean

    var onLikeListener: OnLikeListener? = null

    /** The state without animation; setting it only re-tints the icon. */
    var isChecked: Boolean = false
        set(value) {
            field = value
            animatorSet?.cancel()
            resetAnimatedViews()
            updateIconTint()
        }

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.LikeButton, defStyleAttr, 0)
        iconSize = t.getDimensionPixelSize(
            R.styleable.LikeButton_icon_size, (24 * resources.displayMetrics.density).toInt()
        )
        animationScaleFactor = t.getFloat(R.styleable.LikeButton_anim_scale_factor, 3f)
        val type = IconType.entries.getOrElse(t.getInt(R.styleable.LikeButton_icon_type, IconType.Heart.ordinal)) {
            IconType.Heart
        }
        val preset = LikeButtonUtils.icons.firstOrNull { it.iconType == type } ?: LikeButtonUtils.icons.first()
        iconDrawable = t.getDrawable(R.styleable.LikeButton_icon_drawable)
            ?: ContextCompat.getDrawable(context, preset.iconResourceId)
        defaultColor = t.getColor(
            R.styleable.LikeButton_icon_default_color, ContextCompat.getColor(context, preset.defaultColorRes)
        )
        selectedColor = t.getColor(
            R.styleable.LikeButton_icon_selected_color, ContextCompat.getColor(context, preset.selectedColorRes)
        )
        circleView.startColor = t.getColor(R.styleable.LikeButton_circle_start_color, circleView.startColor)
        circleView.endColor = t.getColor(R.styleable.LikeButton_circle_end_color, circleView.endColor)
        val dotPrimary = t.getColor(R.styleable.LikeButton_dots_primary_color, selectedColor)
        val dotSecondary = t.getColor(R.styleable.LikeButton_dots_secondary_color, circleView.endColor)
        dotsView.setColors(dotPrimary, dotSecondary)
        isEnabledLike = t.getBoolean(R.styleable.LikeButton_is_enabled, true)
        val autoSetListener = t.getBoolean(R.styleable.LikeButton_auto_set_listener, false)
        val checked = t.getBoolean(R.styleable.LikeButton_is_checked, false)
        t.recycle()

        clipChildren = false
        clipToPadding = false
        val burstSize = (iconSize * animationScaleFactor).toInt()
        addView(dotsView, LayoutParams(burstSize, burstSize, Gravity.CENTER))
        addView(circleView, LayoutParams(iconSize, iconSize, Gravity.CENTER))
        addView(icon, LayoutParams(iconSize, iconSize, Gravity.CENTER))
        icon.setImageDrawable(iconDrawable?.mutate()?.let { DrawableCompat.wrap(it) })
        if (autoSetListener) {
            setOnClickListener(this)
        }
        isChecked = checked
    }

    /**
     * Changes the state with the burst animation when it turns checked; turning unchecked only
     * re-tints the icon.
     */
    fun setButtonCheck(check: Boolean) {
        if (check == isChecked) {
            return
        }
        isChecked = check
        if (check) {
            playLikeAnimation()
        }
    }

    override fun onClick(v: View?) {
        if (!isEnabledLike) {
            return
        }
        setButtonCheck(!isChecked)
        onLikeListener?.let { if (isChecked) it.liked(this) else it.unLiked(this) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabledLike) {
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isEnabledLike = enabled
    }

    /** Sets the size of the icon in pixels; the burst scales with it. */
    fun setIconSizePx(size: Int) {
        iconSize = size
        val burstSize = (iconSize * animationScaleFactor).toInt()
        dotsView.layoutParams = LayoutParams(burstSize, burstSize, Gravity.CENTER)
        circleView.layoutParams = LayoutParams(iconSize, iconSize, Gravity.CENTER)
        icon.layoutParams = LayoutParams(iconSize, iconSize, Gravity.CENTER)
    }

    private fun updateIconTint() {
        icon.drawable?.let {
            DrawableCompat.setTintList(it, ColorStateList.valueOf(if (isChecked) selectedColor else defaultColor))
        }
        icon.invalidate()
    }

    private fun resetAnimatedViews() {
        icon.scaleX = 1f
        icon.scaleY = 1f
        circleView.innerCircleRadiusProgress = 0f
        circleView.outerCircleRadiusProgress = 0f
        dotsView.currentProgress = 0f
    }

    private fun playLikeAnimation() {
        icon.scaleX = 0f
        icon.scaleY = 0f
        val outerCircle = ValueAnimator.ofFloat(0.1f, 1f).apply {
            duration = 250
            interpolator = DECELERATE
            addUpdateListener { circleView.outerCircleRadiusProgress = it.animatedValue as Float }
        }
        val innerCircle = ValueAnimator.ofFloat(0.1f, 1f).apply {
            duration = 200
            startDelay = 200
            interpolator = DECELERATE
            addUpdateListener { circleView.innerCircleRadiusProgress = it.animatedValue as Float }
        }
        val scaleY = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0.2f, 1f).apply {
            duration = 350
            startDelay = 250
            interpolator = OVERSHOOT
        }
        val scaleX = ObjectAnimator.ofFloat(icon, View.SCALE_X, 0.2f, 1f).apply {
            duration = 350
            startDelay = 250
            interpolator = OVERSHOOT
        }
        val dots = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900
            startDelay = 50
            interpolator = ACCELERATE_DECELERATE
            addUpdateListener { dotsView.currentProgress = it.animatedValue as Float }
        }
        animatorSet = AnimatorSet().apply {
            playTogether(outerCircle, innerCircle, scaleY, scaleX, dots)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    resetAnimatedViews()
                }

                override fun onAnimationEnd(animation: Animator) {
                    circleView.innerCircleRadiusProgress = 0f
                    circleView.outerCircleRadiusProgress = 0f
                    dotsView.currentProgress = 0f
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private val DECELERATE = DecelerateInterpolator()
        private val ACCELERATE_DECELERATE = AccelerateDecelerateInterpolator()
        private val OVERSHOOT = OvershootInterpolator(4f)
    }
}
