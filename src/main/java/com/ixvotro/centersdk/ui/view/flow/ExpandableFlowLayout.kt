package com.ixvotro.centersdk.ui.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity

/**
 * The search-history flow: one chip (`layout_search_history_item`) per keyword, wrapped into rows.
 * Collapsed, it shows at most `default_show_row` rows and ends the last one with the expand view
 * (`expand_view_res`); tapping that view shows every row. Expanded, the expand view (turned upside
 * down) ends the last row and collapses the layout again.
 */
class ExpandableFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var expand: Boolean
    private val showRow: Int
    private val horizontalDivider: Int
    private val verticalDivider: Int
    private val expandView: AppCompatImageView
    private var elementClickCallback: ((String) -> Unit)? = null

    /** Left/top of each child decided in [onMeasure]; a child missing here is not shown. */
    private val childPositions = HashMap<View, IntArray>()

    /** True when the content needs more rows than [showRow], so the expand view is useful. */
    private var overflow = false

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.ExpandableFlowLayout)
        expand = t.getBoolean(R.styleable.ExpandableFlowLayout_default_expand_status, false)
        showRow = t.getInt(R.styleable.ExpandableFlowLayout_default_show_row, 2).coerceAtLeast(1)
        horizontalDivider = t.getDimensionPixelSize(R.styleable.ExpandableFlowLayout_element_divider_horizontal, 0)
        verticalDivider = t.getDimensionPixelSize(R.styleable.ExpandableFlowLayout_element_divider_vertical, 0)
        val expandWidth = t.getDimensionPixelSize(
            R.styleable.ExpandableFlowLayout_expand_view_width, LayoutParams.WRAP_CONTENT
        )
        val expandHeight = t.getDimensionPixelSize(
            R.styleable.ExpandableFlowLayout_expand_view_height, LayoutParams.WRAP_CONTENT
        )
        val expandRes = t.getResourceId(R.styleable.ExpandableFlowLayout_expand_view_res, 0)
        t.recycle()
        expandView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(expandWidth, expandHeight)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (expandRes != 0) {
                setImageResource(expandRes)
            }
            setOnClickListener { setExpand(!expand) }
        }
        addView(expandView)
    }

    fun setElementClickCallback(callback: (String) -> Unit) {
        elementClickCallback = callback
    }

    fun setExpand(expand: Boolean) {
        if (this.expand != expand) {
            this.expand = expand
            requestLayout()
        }
    }

    /**
     * Rebuilds one chip per entry, in list order; null or empty leaves only the (hidden) expand
     * view.
     */
    fun setData(data: List<SearchHistoryEntity>?) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        data?.forEach { entity ->
            val item = inflater.inflate(R.layout.layout_search_history_item, this, false)
            val textView = item.findViewById<TextView>(R.id.tv_search_keyword) ?: item as? TextView
            textView?.text = entity.keyword
            item.setOnClickListener { elementClickCallback?.invoke(entity.keyword) }
            addView(item)
        }
        addView(expandView)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val available = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight
        val elements = (0 until childCount).map { getChildAt(it) }.filter { it !== expandView }
        elements.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        measureChild(expandView, widthMeasureSpec, heightMeasureSpec)

        // Rows of the full content.
        val rows = mutableListOf<MutableList<View>>()
        var rowWidth = 0
        elements.forEach { child ->
            val w = child.measuredWidth
            if (rows.isEmpty() || (rowWidth + horizontalDivider + w > available && rows.last().isNotEmpty())) {
                rows.add(mutableListOf(child))
                rowWidth = w
            } else {
                rowWidth += horizontalDivider + w
                rows.last().add(child)
            }
        }
        overflow = rows.size > showRow
        val shownRows = if (!overflow || expand) rows else rows.subList(0, showRow).map { it.toMutableList() }
        // The expand view ends the last shown row; chips are dropped from that row until it fits,
        // and it starts a new row of its own when even an empty row is too narrow.
        var expandOwnRow = false
        if (overflow && shownRows.isNotEmpty()) {
            val last = shownRows.last()
            fun lastRowWidth() = last.sumOf { it.measuredWidth } + horizontalDivider * last.size
            while (last.isNotEmpty() && lastRowWidth() + expandView.measuredWidth > available) {
                if (expand) {
                    expandOwnRow = true
                    break
                }
                last.removeAt(last.size - 1)
            }
        }

        childPositions.clear()
        var top = paddingTop
        var maxWidth = 0
        shownRows.forEachIndexed { index, row ->
            var left = paddingLeft
            var rowHeight = 0
            val withExpand = overflow && index == shownRows.size - 1 && !expandOwnRow
            val rowViews = if (withExpand) row + expandView else row
            rowViews.forEach { child ->
                childPositions[child] = intArrayOf(left, top)
                left += child.measuredWidth + horizontalDivider
                rowHeight = maxOf(rowHeight, child.measuredHeight)
            }
            // Centre the expand view on the chips of its row.
            if (withExpand) {
                childPositions[expandView]?.let { it[1] = top + (rowHeight - expandView.measuredHeight) / 2 }
            }
            maxWidth = maxOf(maxWidth, left - horizontalDivider - paddingLeft)
            top += rowHeight + verticalDivider
        }
        if (expandOwnRow) {
            childPositions[expandView] = intArrayOf(paddingLeft, top)
            top += expandView.measuredHeight + verticalDivider
        }
        val contentHeight = if (childPositions.isEmpty()) 0 else top - verticalDivider - paddingTop
        expandView.rotation = if (expand) 180f else 0f

        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else maxWidth + paddingLeft + paddingRight
        setMeasuredDimension(width, resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val position = childPositions[child]
            if (position == null) {
                // Children beyond the collapsed rows take no space.
                child.layout(0, 0, 0, 0)
                child.visibility = View.INVISIBLE
            } else {
                child.visibility = View.VISIBLE
                child.layout(position[0], position[1],
                    position[0] + child.measuredWidth, position[1] + child.measuredHeight)
            }
        }
    }
}
