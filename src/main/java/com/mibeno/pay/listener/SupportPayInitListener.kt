/*
 * Pay init callbacks: whether the module is enabled, and each platform's init start and success.
 */
package com.mibeno.pay.listener

import com.mibeno.pay.constant.enumeration.PayMediation

/**
 * 支付初始化回调
 */
interface SupportPayInitListener {
    fun onPayModuleEnable(enable: Boolean)

    fun onPaySdkInitSuccess(payMediation: PayMediation)

    fun onStartInitSdk(payMediation: PayMediation)
}
