/*
 * Offers two RecyclerView helpers: one diffs two lists off the main thread and applies the changes
 * to an adapter, and the other toggles change animations. The diff runs on the IO dispatcher in
 * the caller's scope. A second coroutine in the same scope then dispatches the result on Main, so
 * cancelling the scope before that drops the update.
 */
package com.ixvotro.centersdk.utils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecyclerViewUtils {
    /**
     * 使用 [DiffUtil] 计算 [oldData] 与 [newData] 的差异，并分发给 [targetAdapter]
     */
    fun <T> calculateDiff(
        newData: List<T>,
        oldData: List<T>,
        targetAdapter: RecyclerView.Adapter<*>,
        scope: CoroutineScope
    ) {
        scope.launch(Dispatchers.IO) {
            val diffCallback = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldData.size
                }

                override fun getNewListSize(): Int {
                    return newData.size
                }

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Items match only by equals, and contents use the same test, so a modified
                    // item shows up as a removal plus an insertion, never as a change.
                    return oldData[oldItemPosition] == newData[newItemPosition]
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    return oldData[oldItemPosition] == newData[newItemPosition]
                }
            }
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            scope.launch(Dispatchers.Main) {
                diffResult.dispatchUpdatesTo(targetAdapter)
            }
        }
    }

    /**
     * 设置是否开启修改元素的动画
     * @param recyclerView [RecyclerView]
     * @param enable true:启用，false:禁用
     */
    fun setItemAnimatorEnable(recyclerView: RecyclerView, enable: Boolean) {
        recyclerView.itemAnimator?.let {
            // A null animator skips this, while any animator that is not a DefaultItemAnimator
            // makes the cast throw.
            val defaultItemAnimator = it as DefaultItemAnimator
            defaultItemAnimator.supportsChangeAnimations = enable
        }
    }

}
