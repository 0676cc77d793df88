/*
 * Calendar-based date helpers that use the device's default time zone and locale.
 */
package com.mibeno.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * 完整日期时间格式，例如 2024-05-01 13:45:09
     */
    @JvmField
    val DATE_FORMATTER_FULL_PATTERN = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 两个时间是否在同一天（本地时区）
     */
    @JvmStatic
    fun isTheSameDate(date: Date, otherDate: Date): Boolean {
        val calendar = Calendar.getInstance().apply { time = date }
        val otherCalendar = Calendar.getInstance().apply { time = otherDate }
        // Both YEAR and DAY_OF_YEAR must match, because DAY_OF_YEAR alone would equate, for
        // example, 1 March of two different years.
        return calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 时间是否在今天
     */
    @JvmStatic
    fun isCurrentDay(date: Date): Boolean {
        // Compares against the current moment, so the result for a fixed date changes at local
        // midnight.
        return isTheSameDate(date, Date())
    }
}
