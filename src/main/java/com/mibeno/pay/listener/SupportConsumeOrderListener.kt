/*
 * Reports, for each game order id, whether consuming that order succeeded.
 */
package com.mibeno.pay.listener

/**
 * 订单消耗回调
 */
interface SupportConsumeOrderListener {
    fun consumeOrderSucceed(cpOrderId: String)

    fun consumeOrderFailed(cpOrderId: String, errorMessage: String?)
}
