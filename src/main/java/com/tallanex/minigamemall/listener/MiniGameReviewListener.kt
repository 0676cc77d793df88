/*
 * Tells the game that the in-app review flow has finished.
 */
package com.tallanex.minigamemall.listener

/**
 * 应用内评价流程结束回调
 */
interface MiniGameReviewListener {
    fun onReviewComplete()
}
