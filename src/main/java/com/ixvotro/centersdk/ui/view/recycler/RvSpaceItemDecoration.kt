/*
 * Adds fixed gaps around RecyclerView items, with separate gaps at the start and end of the list.
 * The layoutManagerType given at construction is one of the companion constants, and it picks
 * which of three private methods getItemOffsets calls. Each method casts the parent's layout
 * manager and returns without changing outRect if the cast fails. The linear path sets only the
 * gap after each item plus the two list edges, and mirrors them for right-to-left locales. The
 * grid and staggered paths split each space in half between neighbours, set the parent's side
 * padding to the same halves, and choose the first-row and last-row edge gaps from the item's
 * position.
 */
package com.ixvotro.centersdk.ui.view.recycler

import android.graphics.Rect
import android.view.View
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.util.Locale

class RvSpaceItemDecoration : RecyclerView.ItemDecoration {
    private var leftSpace = 0
    private var topSpace = 0
    private var rightSpace = 0
    private var bottomSpace = 0
    /**
     * Gap before the first item: on top in vertical lists, and at the start side in horizontal
     * ones.
     */
    private var topOrStartEdgeSpace = 0
    /**
     * Gap after the last item: at the bottom in vertical lists, and at the end side in horizontal
     * ones.
     */
    private var bottomOrEndEdgeSpace = 0
    /**
     * Number of leading positions that the staggered path leaves with no offsets at all.
     */
    private var headItemCount = 0
    private var layoutManagerType = 0
    /**
     * Read once when the decoration is created, from the default locale rather than from the
     * RecyclerView's own layout direction.
     */
    private val isRtl =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * 用于上下左右固定间隙的初始化
     * @param layoutManagerType 布局管理器的类型，LINEAR（0）、GRID（1）、STAGGERED_GRID（2）
     * @param space 列表Item内容的间隙
     * @param edgeSpace 列表第一个Item和最后一个Item与父布局之间的间隙
     */
    constructor(
        layoutManagerType: Int,
        space: Int,
        edgeSpace: Int = 0,
        headItemCount: Int = 0
    ) {
        // One space value fills all four sides, and edgeSpace is used for both list ends.
        leftSpace = space
        topSpace = space
        rightSpace = space
        bottomSpace = space
        topOrStartEdgeSpace = edgeSpace
        bottomOrEndEdgeSpace = edgeSpace
        this.headItemCount = headItemCount
        this.layoutManagerType = layoutManagerType
    }

    /**
     * 用于上下左右不同间隙的初始化
     * @param layoutManagerType 布局管理器的类型，LINEAR（0）、GRID（1）、STAGGERED_GRID（2）
     * @param leftSpace 每个Item在左边的间隙
     * @param topSpace 每个Item在上边的间隙
     * @param rightSpace 每个Item在右边的间隙
     * @param bottomSpace 每个Item在底部的间隙
     * @param edgeSpace 列表第一个Item和最后一个Item与父布局之间的间隙
     */
    constructor(
        layoutManagerType: Int,
        leftSpace: Int,
        topSpace: Int,
        rightSpace: Int,
        bottomSpace: Int,
        edgeSpace: Int = 0,
        headItemCount: Int = 0
    ) {
        // Each side gets its own gap, and edgeSpace is still shared by both list ends.
        this.leftSpace = leftSpace
        this.topSpace = topSpace
        this.rightSpace = rightSpace
        this.bottomSpace = bottomSpace
        topOrStartEdgeSpace = edgeSpace
        bottomOrEndEdgeSpace = edgeSpace
        this.headItemCount = headItemCount
        this.layoutManagerType = layoutManagerType
    }

    /**
     * 用于首尾边缘不同间隙的初始化
     * @param layoutManagerType 布局管理器的类型，LINEAR（0）、GRID（1）、STAGGERED_GRID（2）
     * @param space 列表Item内容的间隙
     * @param topOrStartEdgeSpace 列表第一个Item与父布局之间的间隙
     * @param bottomOrEndEdgeSpace 列表最后一个Item与父布局之间的间隙
     * @param headItemCount 头布局个数，用于StaggeredGrid
     */
    constructor(
        layoutManagerType: Int,
        space: Int,
        topOrStartEdgeSpace: Int = 0,
        bottomOrEndEdgeSpace: Int = 0,
        headItemCount: Int = 0
    ) {
        // Same single space on all sides as the first constructor, but the two list ends take
        // separate edge gaps.
        leftSpace = space
        topSpace = space
        rightSpace = space
        bottomSpace = space
        this.topOrStartEdgeSpace = topOrStartEdgeSpace
        this.bottomOrEndEdgeSpace = bottomOrEndEdgeSpace
        this.headItemCount = headItemCount
        this.layoutManagerType = layoutManagerType
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Dispatch depends only on the type given at construction, not on the layout manager
        // actually attached.
        when (layoutManagerType) {
            LINEAR -> { //线性布局管理器
                setLinerLayoutSpaceItemDecoration(outRect, view, parent)
            }
            GRID -> { //网格布局管理器
                setGridLayoutLayoutSpaceItemDecoration(outRect, view, parent)
            }
            STAGGERED_GRID -> { //指定瀑布流布局管理器
                setStaggeredGridLayoutSpaceItemDecoration(outRect, view, parent)
            }
            else -> {
                // Any other type falls back to the base ItemDecoration, which leaves every offset
                // at zero.
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    /**
     * 设置线性布局管理器的间隙
     */
    private fun setLinerLayoutSpaceItemDecoration(outRect: Rect, view: View, parent: RecyclerView) {
        val linearLayoutManager =
            parent.layoutManager as? LinearLayoutManager ?: return
        // With no adapter this is -1, so no child matches the last-item test.
        val lastItemPosition = (parent.adapter?.itemCount ?: 0) - 1
        if (linearLayoutManager.orientation == RecyclerView.VERTICAL) { //垂直间距
            // Only the first item gets a top gap. Every item except the last also gets bottomSpace
            // below it, so for 3 items with space 8 and edge 16 the bottoms are 8, 8, 16 and the
            // first top is 16.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = topOrStartEdgeSpace
            }
            //最后一个item的底部间隙
            if (parent.getChildLayoutPosition(view) == lastItemPosition) {
                outRect.bottom = bottomOrEndEdgeSpace
            } else {
                //隐藏的item不设置间隙
                if (view.visibility == View.VISIBLE) {
                    outRect.bottom = bottomSpace
                }
            }
        } else { //水平间距
            // The horizontal gap between items comes from bottomSpace, not from leftSpace or
            // rightSpace. In RTL the first item's edge goes on its right and following gaps go on
            // the left.
            if (isRtl) { // RTL 模式
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.right = topOrStartEdgeSpace
                }
                //最后一个item的左边间隙
                if (parent.getChildLayoutPosition(view) == lastItemPosition) {
                    outRect.left = bottomOrEndEdgeSpace
                } else {
                    //隐藏的item不设置间隙
                    if (view.visibility == View.VISIBLE) {
                        outRect.left = bottomSpace
                    }
                }
            } else { // LTR 模式
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = topOrStartEdgeSpace
                }
                //最后一个item的右边间隙
                if (parent.getChildLayoutPosition(view) == lastItemPosition) {
                    outRect.right = bottomOrEndEdgeSpace
                } else {
                    //隐藏的item不设置间隙
                    if (view.visibility == View.VISIBLE) {
                        outRect.right = bottomSpace
                    }
                }
            }
        }
    }

    /**
     * 设置网格布局管理器的间隙
     */
    private fun setGridLayoutLayoutSpaceItemDecoration(outRect: Rect, view: View, parent: RecyclerView) {
        val gridLayoutManager =
            parent.layoutManager as? GridLayoutManager ?: return
        val totalItemNum = gridLayoutManager.itemCount
        val spanCount = gridLayoutManager.spanCount
        // Items in the final, partly filled row; 0 means the last row is full. For example, 10
        // items with spanCount 3 give 1.
        val lastItemNum = totalItemNum % spanCount
        val position = parent.getChildAdapterPosition(view)
        //设置parent的左右内边距
        parent.setPadding(
            leftSpace / 2,
            parent.paddingTop,
            rightSpace / 2,
            parent.paddingBottom
        )
        // The padding set just above uses the same halves as each item's left and right offsets.
        // Outer columns therefore sit a full half-plus-half from the parent edge, and neighbours
        // are (leftSpace + rightSpace) / 2 apart. The padding call runs again for every item that
        // is measured.
        if (gridLayoutManager.orientation == RecyclerView.VERTICAL) {
            //垂直滚动
            outRect.top = if (position < spanCount) { //第一排的item
                topOrStartEdgeSpace
            } else { //其它item
                topSpace / 2
            }
            // With spanCount 3 and 10 items, only position 9 passes 9 > 8 and gets the end edge.
            // With 9 items the test is position > 5, so positions 6, 7 and 8 get it.
            if (lastItemNum == 0) {
                //最后一排的item
                outRect.bottom = if (position > (totalItemNum - 1 - spanCount)) {
                    bottomOrEndEdgeSpace
                } else { //其它item
                    bottomSpace / 2
                }
            } else {
                //最后一排的item
                outRect.bottom = if (position > (totalItemNum - 1 - lastItemNum)) {
                    bottomOrEndEdgeSpace
                } else { //其它item
                    bottomSpace / 2
                }
            }
        } else {
            //水平滚动
            outRect.top = if (position % spanCount == 0) { //第一排位置的item
                topOrStartEdgeSpace
            } else { //其它item
                topSpace / 2
            }
            // In horizontal grids each column holds spanCount positions. With spanCount 3,
            // positions 0, 3 and 6 get the start edge on top, and positions 2, 5 and 8 get the end
            // edge at the bottom.
            outRect.bottom = if ((position + 1) % spanCount == 0) {//最后一排位置的item
                bottomOrEndEdgeSpace
            } else { //其它item
                bottomSpace / 2
            }
        }
        // Side halves apply to every item in both orientations, whatever its row or column.
        outRect.left = leftSpace / 2
        outRect.right = rightSpace / 2
    }

    /**
     * 设置瀑布流网格布局管理器的间隙
     */
    private fun setStaggeredGridLayoutSpaceItemDecoration(outRect: Rect, view: View, parent: RecyclerView) {
        val layoutManager =
            parent.layoutManager as? StaggeredGridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)

        //有头布局时，跳过该位置的item不设置间隙
        if (headItemCount != 0) {
            // Header positions return before any offset or padding is set, so headers touch the
            // parent edges.
            if (position in 0 until headItemCount) {
                return
            }
        }
        // Positions below still count the headers. With one header and spanCount 2, position 1
        // gets the top edge while position 2 gets topSpace / 2.
        val totalItemNum = layoutManager.itemCount
        val spanCount = layoutManager.spanCount
        val lastItemNum = totalItemNum % spanCount
        //设置parent的左右内边距
        parent.setPadding(
            leftSpace / 2,
            parent.paddingTop,
            rightSpace / 2,
            parent.paddingBottom
        )
        // Rows are worked out from adapter position alone, the same way as in the grid path. The
        // span a staggered item actually lands in is never consulted.
        if (layoutManager.orientation == RecyclerView.VERTICAL) { //垂直间距
            //计算第一排位置的item上间隙
            outRect.top = if (position < spanCount) { //第一排位置的item
                topOrStartEdgeSpace
            } else { //其它item
                topSpace / 2
            }
            if (lastItemNum == 0) {
                //计算最后一排位置的item下间隙
                outRect.bottom = if (position > (totalItemNum - 1 - spanCount)) {
                    bottomOrEndEdgeSpace
                } else {
                    bottomSpace / 2
                }
            } else {
                //计算最后一排位置的item下间隙
                outRect.bottom = if (position > (totalItemNum - 1 - lastItemNum)) {
                    bottomOrEndEdgeSpace
                } else {
                    bottomSpace / 2
                }
            }
        } else { //水平间距
            //计算第一排位置的item上间隙
            outRect.top = if (position % spanCount == 0) {  //第一排位置的item
                topOrStartEdgeSpace
            } else {
                topSpace / 2
            }
            //计算最后一排位置的item下间隙
            outRect.bottom = if ((position + 1) % spanCount == 0) {
                bottomOrEndEdgeSpace
            } else {
                bottomSpace / 2
            }
        }
        //每个Item的水平间隙
        outRect.left = leftSpace / 2
        outRect.right = rightSpace / 2
    }

    companion object {
        /**
         * These values are what the constructors' layoutManagerType argument is compared against
         * in getItemOffsets.
         */
        const val LINEAR = 0 //线性布局管理器
        const val GRID = 1 //网格布局管理器
        const val STAGGERED_GRID = 2 //指定瀑布流布局管理器
    }
}
