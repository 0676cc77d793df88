/*
 * Builds a flow of selectable tags from a TagAdapter, wrapping each item view in a TagView
 * container and tracking which positions are checked. Setting tagAdapter, or a change to the
 * adapter's preCheckData, clears the selection and rebuilds every child through changeAdapter.
 * Clicks go through doSelect, which enforces maxSelectCount, flips the container's checked state,
 * calls the adapter's select hooks and passes the live position list to
 * onMultipleSelectedListener. doSelect finds the previous container by index, because each child's
 * index equals its adapter position.
 */
package com.ixvotro.centersdk.ui.view.flow.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ixvotro.centersdk.R
import com.mibeno.common.utils.DensityUtil

class MiniGameTagFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MiniGameFlowLayout(context, attrs, defStyleAttr), OnDataChangeListener {

    /**
     * Checked positions in the order they were selected. getSelectedItem returns this same list
     * and the multi-select listener receives it, so callers see later changes.
     */
    private val selectedItemPosition = arrayListOf<Int>()
    private var horizontalDividerHeight: Int
    private var verticalDividerHeight: Int
    var onMultipleSelectedListener: OnMultipleSelectedListener? = null
    var onTagClickListener: OnTagClickListener? = null

    /**
     * Read from XML with a default of -1. Any value of zero or below means no limit, and 1 makes
     * doSelect move the selection instead of adding to it.
     */
    var maxSelectCount: Int

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.MiniGameTagFlowLayout)
        maxSelectCount = t.getInt(R.styleable.MiniGameTagFlowLayout_max_select_count, -1)
        // Used as the right margin of each tag container, with a default of 8dp.
        horizontalDividerHeight = t.getDimensionPixelSize(
            R.styleable.MiniGameTagFlowLayout_horizontal_divider_height,
            DensityUtil.dp2Px(8)
        )
        // Used as the bottom margin of each tag container, with a default of 16dp.
        verticalDividerHeight =
            t.getDimensionPixelSize(
                R.styleable.MiniGameTagFlowLayout_vertical_divider_height,
                DensityUtil.dp2Px(16)
            )
        t.recycle()
    }

    /**
     * Rebuilds all children from the current adapter and leaves the layout empty when there is no
     * adapter. A position starts checked if it is in preCheckData; otherwise the adapter's
     * setItemSelected decides.
     */
    private fun changeAdapter() {
        removeAllViews()
        val adapter: TagAdapter<Any> = tagAdapter ?: return
        val preCheck: ArrayList<Int>? = adapter.preCheckData
        for (i in 0 until adapter.tagCount) {
            val tagView: View = adapter.getItemView(this, i, adapter.getItem(i))
            val tagContainerLayout = TagView(context)
            tagView.apply {
                // Lets the item view take its drawable state from its TagView container.
                this.isDuplicateParentStateEnabled = true
                val lp =
                    ViewGroup.MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        layoutParams?.height ?: LayoutParams.WRAP_CONTENT
                    )
                lp.setMargins(0, 0, horizontalDividerHeight, verticalDividerHeight)
                tagContainerLayout.layoutParams = lp
                tagContainerLayout.addView(this)
            }
            addView(tagContainerLayout)
            if (preCheck != null && preCheck.contains(i)) {
                setChildChecked(tagContainerLayout, i)
            } else if (adapter.setItemSelected(i, adapter.getItem(i))) {
                setChildChecked(tagContainerLayout, i)
            }
            tagView.isClickable = true
            // The listener is set on the item view, not on the container. Selection runs before
            // onTagClick, so the click callback sees the updated state.
            tagView.setOnClickListener {
                doSelect(tagContainerLayout, i)
                onTagClickListener?.onTagClick(this, i, tagContainerLayout)
            }
        }
        preCheck?.also {
            selectedItemPosition.addAll(it)
        }
    }

    /**
     * Example with maxSelectCount 2 and positions 0 and 3 checked: tapping 5 returns early without
     * notifying the listener, while tapping 3 unchecks it and reports [0].
     */
    private fun doSelect(tagContainerLayout: TagView, i: Int) {
        if (!tagContainerLayout.isChecked) {
            // Single-select mode: move the selection from the previous tag to this one
            if (maxSelectCount == 1 && selectedItemPosition.size == 1) {
                val preIndex: Int = selectedItemPosition.iterator().next()
                (getChildAt(preIndex) as? TagView)?.also { setChildUnChecked(it, preIndex) }
                setChildChecked(tagContainerLayout, i)
                selectedItemPosition.remove(preIndex)
                selectedItemPosition.add(i)
            } else {
                if (maxSelectCount > 0 && selectedItemPosition.size >= maxSelectCount) {
                    return
                }
                setChildChecked(tagContainerLayout, i)
                selectedItemPosition.add(i)
            }
        } else {
            setChildUnChecked(tagContainerLayout, i)
            selectedItemPosition.remove(i)
        }
        onMultipleSelectedListener?.onMultipleSelected(selectedItemPosition)
    }

    private fun setChildChecked(view: TagView, position: Int) {
        view.isChecked = true
        tagAdapter?.onItemSelected(view.tagView, position)
    }

    private fun setChildUnChecked(view: TagView, position: Int) {
        view.isChecked = false
        tagAdapter?.onItemUnSelected(view.tagView, position)
    }

    override fun onChanged() {
        selectedItemPosition.clear()
        changeAdapter()
    }

    /**
     * Assigning an adapter registers this layout for its preCheckData changes, drops any previous
     * selection and rebuilds all children.
     */
    var tagAdapter: TagAdapter<Any>? = null
        set(adapter) {
            field = adapter
            adapter?.onDataChangeListener = this
            selectedItemPosition.clear()
            changeAdapter()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (0 until childCount).forEach {
            val tagView = getChildAt(it) as? TagView
            // Hides the container when its item view is gone, so its margins take no space, and
            // shows it again once the item view is no longer gone.
            if (tagView != null && tagView.visibility != View.GONE && tagView.tagView.visibility == View.GONE) {
                tagView.visibility = View.GONE
            } else if (tagView != null && tagView.visibility == View.GONE && tagView.tagView.visibility != View.GONE) {
                tagView.visibility = View.VISIBLE
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun getSelectedItem(): MutableList<Int> {
        return selectedItemPosition
    }
}
