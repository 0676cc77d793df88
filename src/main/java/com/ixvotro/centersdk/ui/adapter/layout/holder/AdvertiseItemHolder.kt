/*
 * Holds an inflated advertise card binding for a RecyclerView item, with no size changes of its
 * own.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.databinding.LayoutAdvertiseCardItemBinding

class AdvertiseItemHolder(itemViewBinding: LayoutAdvertiseCardItemBinding) :
    RecyclerView.ViewHolder(itemViewBinding.root) {

    val itemViewBinding = itemViewBinding
}
