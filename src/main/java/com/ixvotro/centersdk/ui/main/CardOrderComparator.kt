/*
 * Sorts card layout entries in ascending cardOrder, casting each element to CardLayoutEntity
 * before comparing.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.entity.home.CardLayoutEntity

/**
 * 用于对卡片按照 "cardOrder" 的值进行升序排序
 */
internal class CardOrderComparator<T> : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o1 as CardLayoutEntity).cardOrder, (o2 as CardLayoutEntity).cardOrder)
    }
}
