/*
 * Supplies tag data and item views to a MiniGameTagFlowLayout, with optional hooks for selection
 * changes and for the initial checked state.
 */
package com.ixvotro.centersdk.ui.view.flow.tag

import android.view.View

abstract class TagAdapter<T> {

    private val tagData: List<T>
    var onDataChangeListener: OnDataChangeListener? = null
    /**
     * Assigning pre-checked positions makes the registered layout clear its selection and rebuild
     * with these positions checked.
     */
    var preCheckData: ArrayList<Int>? = null
        set(data) {
            field = data
            notifyDataChanged()
        }

    constructor(tagData: List<T>) {
        this.tagData = tagData
    }

    val tagCount: Int
        get() = tagData.size

    fun getItem(position: Int): T {
        return tagData[position]
    }

    private fun notifyDataChanged() {
        onDataChangeListener?.onChanged()
    }

    abstract fun getItemView(flowLayout: MiniGameFlowLayout, position: Int, t: T): View

    open fun onItemSelected(view: View, position: Int) {}
    open fun onItemUnSelected(view: View, position: Int) {}
    /**
     * Checked only for positions absent from preCheckData.
     */
    open fun setItemSelected(position: Int, t: T): Boolean {
        return false
    }
}
