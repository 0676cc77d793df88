/*
 * Pay callbacks. Changes to the goods list and to the unconsumed order list arrive as whole lists,
 * while payment outcomes and subscription status are reported per cpOrderId.
 */
package com.tallanex.minigamepay.listener

import com.tallanex.minigamepay.pay.AvailableGoods
import com.tallanex.minigamepay.pay.UnConsumeOrder

/**
 * 支付回调
 */
interface MiniGamePayListener {
    fun onAvailableGoodsChange(availableGoods: MutableList<AvailableGoods>)

    fun onCancelPay(cpOrderId: String)

    fun onPaidFailed(cpOrderId: String, sdkOrderId: String, payType: String, errorMessage: String)

    /**
     * A success reports the quantity bought along with the SDK order id and pay type.
     */
    fun onPaidSuccess(cpOrderId: String, sdkOrderId: String, quantity: Int, payType: String)

    fun onSubscriptionStatusChange(cpOrderId: String, available: Boolean)

    fun onUnConsumeOrderChange(unConsumeOrders: MutableList<UnConsumeOrder>)
}
