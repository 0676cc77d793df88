/*
 * A LinearLayoutManager that reports scrolling on an axis only when that axis's flag is true and
 * the base class would scroll that way, which depends on the list's orientation.
 */
package com.ixvotro.centersdk.ui.view.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class DisableScrollLinearLayoutManager : LinearLayoutManager {
    /**
     * Both flags start false, so scrolling stays off on both axes until a caller turns one on.
     */
    var canScrollVertically = false
    var canScrollHorizontally = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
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
