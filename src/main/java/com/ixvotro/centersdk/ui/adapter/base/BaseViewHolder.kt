/*
 * Wraps an item binding in a ViewHolder and runs the optional setup function once, at
 * construction.
 */
package com.ixvotro.centersdk.ui.adapter.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseViewHolder<VB : ViewBinding>(val itemViewBinding: VB, initFunction: ((VB) -> Unit)? = null) :
    RecyclerView.ViewHolder(itemViewBinding.root) {

    init {
        initFunction?.invoke(itemViewBinding)
    }
}
