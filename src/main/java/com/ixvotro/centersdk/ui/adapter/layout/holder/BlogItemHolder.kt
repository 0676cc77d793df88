/*
 * Holds a blog card binding for a RecyclerView and, on creation, fixes the cover image height to
 * SizeController.getPx(204).
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutBlogCardItemBinding

class BlogItemHolder(
    itemViewBinding: LayoutBlogCardItemBinding
) : RecyclerView.ViewHolder(itemViewBinding.root) {

    val itemViewBinding = itemViewBinding

    init {
        // The cast throws if the cover is not inside a ConstraintLayout, and writing layoutParams
        // back applies the height.
        itemViewBinding.ivBlogCover.let { it ->
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = SizeController.getPx(204)
            }
        }
    }
}
