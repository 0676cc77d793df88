/*
 * Reports how a share ended (success, failure with a message, or cancel), naming the share
 * platform.
 */
package com.tallanex.minigameshare.listener

import com.tallanex.minigameshare.share.ShareMediation

/**
 * 分享结果回调
 */
interface MiniGameShareListener {
    fun shareSuccess(shareMediation: ShareMediation)

    fun shareFailed(shareMediation: ShareMediation, errorMessage: String)

    fun shareCanceled(shareMediation: ShareMediation)
}
