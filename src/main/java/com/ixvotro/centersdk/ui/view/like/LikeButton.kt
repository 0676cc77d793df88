/*
 * Builds a checkable icon button from an inflated layout holding the icon, a CircleView and a
 * DotsView. The constructor reads the styleable attributes once, makes two tinted copies of one
 * base drawable for the checked and unchecked looks, and sizes the icon, ring and dots from
 * icon_size. isChecked swaps the drawable with no animation and cancels any running burst.
 * setButtonCheck sets the state the same way and, only when checking, plays five animators
 * together on the ring, dots and icon scale. A cancel, from a state change or from detaching,
 * returns all three to rest.
 */
package com.ixvotro.centersdk.ui.view.like

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.utils.LikeButtonUtils

/**
 * A like (thumb-up) or collect (heart) toggle: an icon tinted by state over a burst ring
 * ([CircleView]) and flying dots ([DotsView]) that play when it becomes checked.
 *
 * Attributes (styleable LikeButton): `icon_type` picks the icon from [LikeButtonUtils.icons],
 * `icon_drawable` replaces its image, `icon_default_color` / `icon_selected_color` its tints,
 * `icon_size` sizes the icon (the ring matches it, the dots spread to `anim_scale_factor` times
 * it), `circle_start_color` / `circle_end_color` and `dots_primary_color` /
 * `dots_secondary_color` colour the burst, `is_checked` gives the starting state, `is_enabled`
 * whether it takes touches, and `auto_set_listener` makes a click toggle it by itself.
 */
class LikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val dotsView: DotsView
    private val circleView: CircleView

    private var likeDrawable: Drawable? = null
    private var unLikeDrawable: Drawable? = null
    /**
     * Dots view side as a multiple of icon_size; for example, a 24 px icon with the default 3
     * gives 72 px.
     */
    private var animationScaleFactor = 3f
    /**
     * The burst playing now or last played, kept so that a state change or detaching can cancel
     * it.
     */
    private var animatorSet: AnimatorSet? = null
    private var checked = false

    /**
     * The checked state. Setting it shows the matching icon at once, without the burst; use
     * [setButtonCheck] to animate.
     */
    var isChecked: Boolean
        get() = checked
        set(value) {
            checked = value
            // Cancelling stops a burst in progress; the reset after it also clears the views when
            // no burst was running.
            animatorSet?.cancel()
            resetAnimatedViews()
            icon.setImageDrawable(if (value) likeDrawable else unLikeDrawable)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_like_button, this, true)
        icon = ViewCompat.requireViewById<ImageView>(this, R.id.icon)
        dotsView = ViewCompat.requireViewById<DotsView>(this, R.id.dots)
        circleView = ViewCompat.requireViewById<CircleView>(this, R.id.circle)
        // Turning off clipping lets the ring and dots draw past this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false

        val array = context.obtainStyledAttributes(attrs, R.styleable.LikeButton, defStyleAttr, 0)
        try {
            val iconSize = array.getDimensionPixelSize(R.styleable.LikeButton_icon_size, -1)
            animationScaleFactor = array.getFloat(R.styleable.LikeButton_anim_scale_factor, 3f)
            // An index outside the enum falls back to Heart instead of throwing.
            val typeIndex = array.getInt(R.styleable.LikeButton_icon_type, IconType.Heart.ordinal)
            val iconType = IconType.values().getOrElse(typeIndex) { IconType.Heart }
            // A type without an entry in the icon list falls back to the first entry.
            val iconChoice = LikeButtonUtils.icons.firstOrNull { it.iconType == iconType }
                ?: LikeButtonUtils.icons.first()
            // A custom icon_drawable replaces only the image; the default tints still come from
            // the chosen icon entry.
            val baseDrawable = array.getDrawable(R.styleable.LikeButton_icon_drawable)
                ?: ContextCompat.getDrawable(context, iconChoice.iconResourceId)
            val defaultColor = array.getColor(
                R.styleable.LikeButton_icon_default_color,
                ContextCompat.getColor(context, iconChoice.defaultColorRes)
            )
            val selectedColor = array.getColor(
                R.styleable.LikeButton_icon_selected_color,
                ContextCompat.getColor(context, iconChoice.selectedColorRes)
            )
            // tint() makes a separate mutated copy for each state, so the two tints do not
            // overwrite each other through shared state.
            unLikeDrawable = baseDrawable?.let { tint(it, defaultColor) }
            likeDrawable = baseDrawable?.let { tint(it, selectedColor) }

            // Burst colours that are not set follow the icon tints: the ring and primary dots use
            // the selected colour, and the secondary dots use the default one.
            circleView.startColor = array.getColor(R.styleable.LikeButton_circle_start_color, selectedColor)
            circleView.endColor = array.getColor(R.styleable.LikeButton_circle_end_color, selectedColor)
            dotsView.primaryColor = array.getColor(R.styleable.LikeButton_dots_primary_color, selectedColor)
            dotsView.secondaryColor = array.getColor(R.styleable.LikeButton_dots_secondary_color, defaultColor)

            // Without a positive icon_size, the sizes from the inflated layout stay.
            if (iconSize > 0) {
                icon.layoutParams = icon.layoutParams.also {
                    it.width = iconSize
                    it.height = iconSize
                }
                circleView.setSize(iconSize, iconSize)
                val dotsSize = (iconSize * animationScaleFactor).toInt()
                dotsView.setSize(dotsSize, dotsSize)
            }

            isEnabled = array.getBoolean(R.styleable.LikeButton_is_enabled, true)
            isChecked = array.getBoolean(R.styleable.LikeButton_is_checked, false)
            if (array.getBoolean(R.styleable.LikeButton_auto_set_listener, false)) {
                // The click goes through setButtonCheck, so a click into the checked state plays
                // the burst.
                setOnClickListener { setButtonCheck(!isChecked) }
            }
        } finally {
            array.recycle()
        }
    }

    /**
     * Sets the checked state; becoming checked plays the burst (ring, dots and a bounce of the
     * icon), becoming unchecked just swaps the icon.
     */
    fun setButtonCheck(check: Boolean) {
        isChecked = check
        if (!check) return
        icon.animate().cancel()
        // The icon stays at scale 0 until its scale animators start after their 250 ms delay.
        icon.scaleX = 0f
        icon.scaleY = 0f
        circleView.innerCircleRadiusProgress = 0f
        circleView.outerCircleRadiusProgress = 0f
        dotsView.currentProgress = 0f

        // Timeline in ms: the outer circle grows from 0 to 250, the hole opens from 200 to 400 so
        // the ring thins away, the icon bounces from 250 to 600, and the dots run from 50 to 950.
        val outerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
        }
        val innerCircleAnimator = ObjectAnimator.ofFloat(circleView, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f).apply {
            duration = 200
            startDelay = 200
            interpolator = DecelerateInterpolator()
        }
        // Tension 4 makes the icon swell past full size before settling at 1; both axes share one
        // interpolator instance.
        val overshoot = OvershootInterpolator(4f)
        val starScaleYAnimator = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0.2f, 1f).apply {
            duration = 350
            startDelay = 250
            interpolator = overshoot
        }
        val starScaleXAnimator = ObjectAnimator.ofFloat(icon, View.SCALE_X, 0.2f, 1f).apply {
            duration = 350
            startDelay = 250
            interpolator = overshoot
        }
        val dotsAnimator = ObjectAnimator.ofFloat(dotsView, DotsView.DOTS_PROGRESS, 0f, 1f).apply {
            duration = 900
            startDelay = 50
            interpolator = AccelerateDecelerateInterpolator()
        }
        animatorSet = AnimatorSet().apply {
            playTogether(outerCircleAnimator, innerCircleAnimator, starScaleYAnimator, starScaleXAnimator, dotsAnimator)
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // Only a cancel resets. A burst that finishes leaves the hole fully open and the
                // dots at progress 1, where both rings have size 0 and alpha 0, so nothing shows.
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    resetAnimatedViews()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // If a burst is running when the view leaves the window, cancelling it fires the listener,
        // which returns the views to rest.
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    private fun resetAnimatedViews() {
        circleView.innerCircleRadiusProgress = 0f
        circleView.outerCircleRadiusProgress = 0f
        dotsView.currentProgress = 0f
        icon.scaleX = 1f
        icon.scaleY = 1f
    }

    private fun tint(drawable: Drawable, color: Int): Drawable {
        // newDrawable gives a fresh instance, and mutate keeps its tint from reaching other users
        // of the same resource; a drawable with no constant state is mutated in place.
        val copy = DrawableCompat.wrap(drawable.constantState?.newDrawable()?.mutate() ?: drawable.mutate())
        DrawableCompat.setTint(copy, color)
        return copy
    }
}
