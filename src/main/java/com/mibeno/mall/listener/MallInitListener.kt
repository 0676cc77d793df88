/*
 * initMallModule sends the review callbacks once, when it creates the review manager. The update
 * callbacks belong to the helpers that receive this listener.
 */
package com.mibeno.mall.listener

import com.mibeno.mall.constant.enumeration.MallMediation

/**
 * 应用商店SDK(评价、更新)初始化回调
 */
interface MallInitListener {
    fun onStartInitReviewSdk(mediation: MallMediation)

    fun onStartInitUpdateSdk(mediation: MallMediation)

    fun onReviewSdkInitSuccess(mediation: MallMediation)

    fun onUpdateSdkInitSuccess(mediation: MallMediation)
}
