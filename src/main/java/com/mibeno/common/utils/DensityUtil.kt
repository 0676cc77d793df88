/*
 * Converts dp to pixels using the system-wide display density from Resources.getSystem().
 */
package com.mibeno.common.utils

import android.content.res.Resources

object DensityUtil {

    /**
     * dp转px，按系统屏幕密度四舍五入，例如密度2时 15dp 为 30px
     */
    @JvmStatic
    fun dp2Px(dpValue: Int): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
