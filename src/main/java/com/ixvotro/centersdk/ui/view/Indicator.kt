/*
 * Builds a row of indicator dots inside the given root, one ImageView per page, and marks one as
 * current by setting it selected and widening it. setRes must run before setSelected, because
 * setSelected does nothing while imageList is null. onDestroy empties both the list and the root.
 */
package com.ixvotro.centersdk.ui.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class Indicator(root: ViewGroup) {
    private var imageList: ArrayList<ImageView>? = null
    var root: ViewGroup
    /**
     * Index 0 holds the normal dot size and index 1 the selected width, both copied in by setRes
     * and read back by setSelected.
     */
    private val indicatorSizeArray = IntArray(2)

    init {
        this.root = root
    }

    fun onDestroy() {
        if (imageList != null) {
            imageList!!.clear()
        }
        root.removeAllViews()
    }

    fun setRes(
        context: Context,
        size: Int,
        rightMargin: Int,
        indicatorNormalSize: Int,
        indicatorSelectedSize: Int,
        indicatorRes: Int
    ) {
        // Starting from an empty root means a second setRes call replaces the old dots instead of
        // adding more.
        root.removeAllViews()
        imageList = ArrayList<ImageView>()
        indicatorSizeArray[0] = indicatorNormalSize
        indicatorSizeArray[1] = indicatorSelectedSize
        for (i in 0 until size) {
            val imageView = ImageView(context)
            val params =
                LinearLayout.LayoutParams(indicatorNormalSize, indicatorNormalSize)
            params.setMargins(0, 0, rightMargin, 0)
            imageView.setLayoutParams(params)
            imageView.setImageResource(indicatorRes)
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            imageList?.add(imageView)
            root.addView(imageView)
        }
    }

    fun setSelected(position: Int) {
        if (imageList != null) {
            var i = 0
            for (imageView in imageList!!) {
                // Position wraps by the dot count, so with 3 dots position 7 gives 7 % 3 = 1 and
                // selects the second dot; with no dots the loop body never runs, so no modulo by
                // zero happens.
                val isSelected = i == position % imageList!!.size
                imageView.setSelected(isSelected)
                val params = imageView.getLayoutParams() as LinearLayout.LayoutParams
                params.width = indicatorSizeArray[if (isSelected) 1 else 0]
                // Height always stays at the normal size, so only the selected dot's width
                // changes.
                params.height = indicatorSizeArray[0]
                imageView.setLayoutParams(params)
                i++
            }
        }
    }
}
