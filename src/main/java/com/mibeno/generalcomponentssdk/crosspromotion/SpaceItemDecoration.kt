package com.mibeno.generalcomponentssdk.crosspromotion

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] px between the items of a linear list laid out in [orientation]
 * (RecyclerView.HORIZONTAL = 0, RecyclerView.VERTICAL = 1). With [includeEdge] the first item's
 * leading side and the last item's trailing side get the space too. Example: 3 horizontal items,
 * space 16, includeEdge: 16 | item | 16 | item | 16 | item | 16.
 */
class SpaceItemDecoration(
    private val space: Int,
    private val includeEdge: Boolean,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val itemCount = parent.adapter?.itemCount ?: 0
        // Every item but the first gets the space before it; the edges only with includeEdge.
        val leading = if (position > 0 || includeEdge) space else 0
        val trailing = if (includeEdge && position == itemCount - 1) space else 0
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(leading, 0, trailing, 0)
        } else {
            outRect.set(0, leading, 0, trailing)
        }
    }
}
