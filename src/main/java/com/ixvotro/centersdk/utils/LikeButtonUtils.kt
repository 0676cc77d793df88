/*
 * Supplies the two like-button icon definitions plus float helpers that clamp a value into a range
 * or map it linearly from one range to another.
 */
package com.ixvotro.centersdk.utils

import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.ui.view.like.Icon
import com.ixvotro.centersdk.ui.view.like.IconType
import kotlin.math.max
import kotlin.math.min

object LikeButtonUtils {

    /**
     * Each read builds a fresh list holding one Thumb icon and one Heart icon.
     */
    @JvmStatic
    val icons: List<Icon>
        get() = arrayListOf(
            Icon(
                IconType.Thumb,
                R.mipmap.icon_thumb_up,
                R.color.white,
                R.color.color_blue_0097FF
            ),
            Icon(
                IconType.Heart,
                R.mipmap.icon_collect,
                R.color.white,
                R.color.color_red_FF5D5D
            )
        )

    @JvmStatic
    fun clamp(value: Float, low: Float, high: Float): Float {
        // If low exceeds high, the result is always high.
        return min(max(value, low), high)
    }

    @JvmStatic
    fun mapValueFromRangeToRange(
        value: Float,
        fromLow: Float,
        fromHigh: Float,
        toLow: Float,
        toHigh: Float
    ): Float {
        // Fraction of the way from fromLow to fromHigh, not clamped: value 5 in 0..10 gives 0.5,
        // which becomes 150 for 100..200, while value 15 gives 250.
        val magnitudeOfInputRange: Float = (value - fromLow) / (fromHigh - fromLow)
        return (toHigh - toLow) * magnitudeOfInputRange + toLow
    }
}
