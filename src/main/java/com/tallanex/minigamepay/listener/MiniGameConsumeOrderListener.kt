/*
 * Reports the result of consuming an order, keyed by cpOrderId.
 */
package com.tallanex.minigamepay.listener

/**
 * 订单消耗回调
 */
interface MiniGameConsumeOrderListener {
    fun consumeOrderSucceed(cpOrderId: String)

    fun consumeOrderFailed(cpOrderId: String, errorMessage: String?)
}
