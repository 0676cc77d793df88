/*
 * Holds the home list footer binding and, on creation, sets the footer spacer height to
 * SizeController.getPx(16).
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutHomeItemFooterBinding

class FooterItemHolder(
    itemViewBinding: LayoutHomeItemFooterBinding
) : RecyclerView.ViewHolder(itemViewBinding.root) {

    val itemViewBinding = itemViewBinding

    init {
        // The cast needs RecyclerView layout params on the spacer, or it throws
        // ClassCastException.
        itemViewBinding.spaceFooter.let {
            it.layoutParams = (it.layoutParams as RecyclerView.LayoutParams).apply {
                height = SizeController.getPx(16)
            }
        }
    }
}
