/*
 * Precomputes pixel values for dp 1 to 350 and sp 12 to 29 once through AutoSizeUtils, so getPx is
 * only a list lookup. getPx needs init to have run, or it throws on the null instance.
 */
package com.ixvotro.centersdk.controller

import android.content.Context
import me.jessyan.autosize.utils.AutoSizeUtils

internal class SizeController(context: Context) {

    private val dpList: MutableList<Int>
    private val spList: MutableList<Int>

    companion object{
        // 单例模式，提前计算，减少运行时的计算
        @Volatile private var sizeController: SizeController? = null
        fun init(context: Context) {
            // multi thread lock
            if (sizeController == null) {
                synchronized(SizeController::class.java) {
                    if (sizeController == null) {
                        sizeController = SizeController(context)
                    }
                }
            }
        }
        // precomputed px for a dp (or sp) value, -1 when out of range
        fun getPx(value: Int, sp: Boolean = false): Int{
            return if(sp) {
                // Index is value minus 12, so sp 12 is index 0, and sp 11 or 30 falls outside and
                // gives -1.
                sizeController!!.spList.getOrElse(value - 12){ -1 }
            } else {
                // dp 1 is index 0; dp 0 or 351 gives -1.
                sizeController!!.dpList.getOrElse(value - 1){ -1 }
            }
        }
    }
    init {
        dpList = mutableListOf()
        spList = mutableListOf()
        // 计算出px
        for(i in 1..350) {
            val dpValue = AutoSizeUtils.dp2px(context, i)
            dpList.add(dpValue)
        }
        for(i in 12..29) {
            val spValue = AutoSizeUtils.sp2px(context, i)
            spList.add(spValue)
        }
    }
}
