package com.mibeno.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build

object ScreenUtils {

    /**
     * Screen size in pixels as [width, height] of the upright (portrait) screen, the shorter side
     * first, whatever the current orientation; e.g. [1080, 2340] also in landscape.
     */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(
            minOf(metrics.widthPixels, metrics.heightPixels),
            maxOf(metrics.widthPixels, metrics.heightPixels)
        )
    }

    /**
     * 屏幕真实尺寸（包括状态栏和导航栏），按当前方向
     */
    @JvmStatic
    fun getRealScreenSize(activity: Activity): Point {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = activity.windowManager.maximumWindowMetrics.bounds
            Point(bounds.width(), bounds.height())
        } else {
            Point().also {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRealSize(it)
            }
        }
    }
}
