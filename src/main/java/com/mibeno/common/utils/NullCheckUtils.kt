/*
 * Answers whether a possibly null list holds at least one element.
 */
package com.mibeno.common.utils

object NullCheckUtils {

    /**
     * 列表不为null且不为空
     */
    @JvmStatic
    fun isListNotNullAndNotEmpty(list: List<*>?): Boolean {
        return !list.isNullOrEmpty()
    }
}
