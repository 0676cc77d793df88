/*
 * A GridLayoutManager whose scrolling is turned off by default. Each axis scrolls only when its
 * flag is true and GridLayoutManager would allow scrolling on that axis anyway, which follows the
 * grid's orientation.
 */
package com.ixvotro.centersdk.ui.view.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class DisableScrollGridLayoutManager : GridLayoutManager {
    /**
     * Both flags start false, so a new instance reports no scrolling on either axis until a caller
     * sets one.
     */
    var canScrollVertically = false
    var canScrollHorizontally = false

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
    constructor(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(
        context,
        spanCount,
        orientation,
        reverseLayout
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun canScrollHorizontally(): Boolean {
        return canScrollHorizontally && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return canScrollVertically && super.canScrollVertically()
    }
}
