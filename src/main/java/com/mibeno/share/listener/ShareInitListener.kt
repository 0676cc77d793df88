/*
 * Share init callbacks naming the platform: when its SDK starts initialising and when that
 * succeeds.
 */
package com.mibeno.share.listener

import com.mibeno.share.constant.enumeration.SupportShareMediation

/**
 * 分享SDK初始化回调
 */
interface ShareInitListener {
    fun onStartInitSdk(supportShareMediation: SupportShareMediation)

    fun onShareSdkInitSuccess(supportShareMediation: SupportShareMediation)
}
