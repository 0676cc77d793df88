/*
 * Draws a uniformly random Int below a bound from Kotlin's default generator.
 */
package com.mibeno.common.utils

import kotlin.random.Random

object RandomUtils {

    /**
     * 随机整数，范围 [0, bound)；bound必须大于0
     */
    @JvmStatic
    fun getRandomIntValueIn0ToBound(bound: Int): Int {
        return Random.nextInt(bound)
    }
}
