/*
 * Holds a grid card binding for a RecyclerView and, on creation, gives the brand text the height
 * SizeController.getPx(24), as the banner holder does.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGridsCardItemBinding

class GridsItemHolder(
    itemViewBinding: LayoutGridsCardItemBinding
) : RecyclerView.ViewHolder(itemViewBinding.root) {

    val itemViewBinding = itemViewBinding

    init {
        itemViewBinding.tvBrand.let {
            // The cast throws ClassCastException if the brand view is not inside a
            // ConstraintLayout.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = SizeController.getPx(24)
            }
        }
    }
}
