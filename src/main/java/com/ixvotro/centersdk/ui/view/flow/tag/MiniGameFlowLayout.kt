/*
 * Places children in two passes. onMeasure walks the children that are not gone, adding up the
 * widest line and the summed line heights. onLayout walks them again against the final width and
 * rebuilds allLines, lineHeights and lineWidths before it places anything. Every child's size
 * includes its margins, so margins are the only gaps. The three lists are cleared at the start of
 * each layout and are read only inside it.
 */
package com.ixvotro.centersdk.ui.view.flow.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.ixvotro.centersdk.R

/**
 * A flow layout: children are laid out left to right and wrap to a new line when the next one does
 * not fit. Each line is aligned by the `tag_gravity` attribute (left, center or right); in a
 * right-to-left layout left and right swap. Children's margins count as gaps.
 */
open class MiniGameFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** The visible children of each line, filled by [onLayout]. */
    private val allLines = mutableListOf<MutableList<View>>()
    /**
     * Kept index for index with allLines: each line's tallest margin-inclusive child height and
     * its summed margin-inclusive width.
     */
    private val lineHeights = mutableListOf<Int>()
    private val lineWidths = mutableListOf<Int>()

    /** -1 left, 0 center, 1 right (the enum values of `tag_gravity`). */
    var tagGravity: Int = GRAVITY_LEFT
        set(value) {
            // Left offsets are computed only in onLayout, so a new gravity needs a new layout
            // pass.
            field = value
            requestLayout()
        }

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.MiniGameFlowLayout)
        // Assigned through the setter, so the attribute value also requests a layout; any value
        // other than 0 or 1 takes the left branch in onLayout.
        tagGravity = t.getInt(R.styleable.MiniGameFlowLayout_tag_gravity, GRAVITY_LEFT)
        t.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // The padded width lines may fill; under UNSPECIFIED the break test below skips it, so
        // every child is measured onto one line.
        val available = sizeWidth - paddingLeft - paddingRight

        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            // With zero used space, each child may take the whole spec minus padding and its own
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Example: available 300, children 120, 120 and 100 wide; 240 + 100 > 300, so the
            // third starts line two, width ends as 240 and height sums both lines. lineWidth > 0
            // keeps a too-wide first child on its own line.
            if (lineWidth + childWidth > available && lineWidth > 0 && modeWidth != MeasureSpec.UNSPECIFIED) {
                width = maxOf(width, lineWidth)
                height += lineHeight
                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth += childWidth
                lineHeight = maxOf(lineHeight, childHeight)
            }
        }
        // The last line is never closed inside the loop, so it is counted here.
        width = maxOf(width, lineWidth)
        height += lineHeight

        // Any mode other than EXACTLY reports the content size plus padding, without comparing it
        // to the spec size.
        setMeasuredDimension(
            if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width + paddingLeft + paddingRight,
            if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height + paddingTop + paddingBottom
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        allLines.clear()
        lineHeights.clear()
        lineWidths.clear()
        // Breaks here follow the width the parent actually assigned, not the measure spec.
        val available = width - paddingLeft - paddingRight

        var lineViews = mutableListOf<View>()
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // An empty line always takes the child, so one wider than the space sits alone and
            // runs past the edge.
            if (lineWidth + childWidth > available && lineViews.isNotEmpty()) {
                allLines.add(lineViews)
                lineHeights.add(lineHeight)
                lineWidths.add(lineWidth)
                lineViews = mutableListOf()
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
            lineViews.add(child)
        }
        if (lineViews.isNotEmpty()) {
            allLines.add(lineViews)
            lineHeights.add(lineHeight)
            lineWidths.add(lineWidth)
        }

        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        var top = paddingTop
        allLines.forEachIndexed { index, views ->
            val currentLineWidth = lineWidths[index]
            var left = when (tagGravity) {
                // Example: available 300 and line width 240 give an offset of 30 from the left
                // padding; a line wider than the space gets a negative offset.
                GRAVITY_CENTER -> paddingLeft + (available - currentLineWidth) / 2
                // In a right-to-left layout, right gravity moves to the left padding, mirroring
                // the default branch.
                GRAVITY_RIGHT -> if (rtl) paddingLeft else paddingLeft + available - currentLineWidth
                else -> if (rtl) paddingLeft + available - currentLineWidth else paddingLeft
            }
            // In a right-to-left layout the first child of a line is placed rightmost.
            val ordered = if (rtl) views.asReversed() else views
            // Each child is shifted by its left margin, then the cursor advances by its full
            // margin-inclusive width.
            for (child in ordered) {
                val lp = child.layoutParams as MarginLayoutParams
                val childLeft = left + lp.leftMargin
                val childTop = top + lp.topMargin
                child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
                left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            }
            // Lines stack with no extra spacing, each advancing by its tallest child's
            // margin-inclusive height.
            top += lineHeights[index]
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout depend on.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Params of any other kind fail this check and are converted through generateLayoutParams(p)
     * when the child is added.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    companion object {
        const val GRAVITY_LEFT = -1
        const val GRAVITY_CENTER = 0
        const val GRAVITY_RIGHT = 1
    }
}
