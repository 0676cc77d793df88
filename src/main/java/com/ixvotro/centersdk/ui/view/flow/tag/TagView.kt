package com.ixvotro.centersdk.ui.view.flow.tag

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

/**
 * The container MiniGameTagFlowLayout wraps around each tag item view. It is checkable and adds
 * the checked state to its drawable state, so an item view with duplicateParentState shows it.
 */
class TagView(context: Context) : FrameLayout(context), Checkable {

    private var checked = false

    /** The wrapped item view (the only child). */
    val tagView: View
        get() = getChildAt(0)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(states, CHECK_STATE)
        }
        return states
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        isChecked = !checked
    }

    companion object {
        private val CHECK_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
