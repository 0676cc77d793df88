/*
 * Share result callbacks naming the platform: success, failure with an error message, or
 * cancellation.
 */
package com.mibeno.share.listener

import com.mibeno.share.constant.enumeration.SupportShareMediation

/**
 * 分享结果回调
 */
interface SupportShareListener {
    fun shareSuccess(supportShareMediation: SupportShareMediation)

    fun shareFailed(supportShareMediation: SupportShareMediation, errorMessage: String)

    fun shareCanceled(supportShareMediation: SupportShareMediation)
}
