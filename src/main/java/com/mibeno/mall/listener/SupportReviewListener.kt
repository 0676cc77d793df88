/*
 * Called once per startGoogleReview, whether the flow succeeded or failed.
 */
package com.mibeno.mall.listener

/**
 * 应用内评价流程结束回调
 */
interface SupportReviewListener {
    fun onReviewComplete()
}
