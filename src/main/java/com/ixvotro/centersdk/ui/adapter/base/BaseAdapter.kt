/*
 * Generic RecyclerView adapter that keeps rows in an in-memory list and builds holders from a
 * binding the subclass inflates. onCreateViewHolder passes the optional viewHolderInitCallback to
 * each new BaseViewHolder. addData appends and setNewData replaces, each sending matching range
 * notifications.
 */
package com.ixvotro.centersdk.ui.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.common.OnItemClickListener

abstract class BaseAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseViewHolder<VB>>() {
    /**
     * getItemCount reads this list's size, so any direct change must be followed by a notify call.
     */
    val containerData = arrayListOf<T>()

    open var onItemClickListener: OnItemClickListener<T>? = null

    open var viewHolderInitCallback: ((VB) -> Unit)? = null

    open fun addData(newData: List<T>?) {
        // Taken before adding, this is the first inserted position: 3 rows plus 2 new notifies an
        // insert at 3 for 2.
        val currentDataCount = itemCount
        if (!newData.isNullOrEmpty()) {
            containerData.addAll(newData)
            notifyItemRangeInserted(currentDataCount, newData.size)
        }
    }

    override fun getItemCount() = containerData.size

    open fun setNewData(newData: List<T>?) {
        // ArrayList equality compares elements in order, so equal contents skip both steps and
        // send no notifications.
        if (containerData != newData) {
            // 先清空并刷新列表
            val currentDatCount = itemCount
            if (currentDatCount != 0) {
                containerData.clear()
                notifyItemRangeRemoved(0, currentDatCount)
            }
            if (!newData.isNullOrEmpty()) {
                containerData.addAll(newData)
                notifyItemRangeInserted(0, itemCount)
            }
        }
    }

    abstract fun initItemViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): VB

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemViewBinding = initItemViewBinding(layoutInflater, parent)
        return BaseViewHolder(itemViewBinding, viewHolderInitCallback)
    }
}
