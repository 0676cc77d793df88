// Stand-in for me.jessyan.autosize.utils.AutoSizeUtils (the AndroidAutoSize screen-adaptation
// library): no registry serves that library. The conversions SizeController calls, done with the
// context's display metrics.
package me.jessyan.autosize.utils

import android.content.Context
import android.util.TypedValue

/**
 * dp/sp to px with the current display metrics, rounded to the nearest pixel.
 */
object AutoSizeUtils {

    @JvmStatic
    fun dp2px(context: Context, value: Int): Int {
        return (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
        ) + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(context: Context, value: Int): Int {
        return (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, value.toFloat(), context.resources.displayMetrics
        ) + 0.5f).toInt()
    }
}
