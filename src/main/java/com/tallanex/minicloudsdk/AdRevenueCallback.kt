package com.tallanex.minicloudsdk

import com.mibeno.advertise.SupportAdvertiseSdk
import com.mibeno.advertise.constant.enumeration.JSCallbackType
import com.mibeno.advertise.listener.AdvertiseMethodCallback
import com.mibeno.pay.SupportPaySdk
import com.mibeno.pay.config.pay.SupportAvailableGoods

/**
 * Answers the advertise module's calls: ad revenue and web game events are tracked, web game
 * share and pay requests go to the share and pay modules. Their results come back through
 * MiniGameSdk's pay and share listeners, which hand them to the web game.
 */
internal class AdRevenueCallback : AdvertiseMethodCallback {

    override fun trackEvent(eventName: String, params: Map<String, Any>?) {
        MiniGameSdk.trackEvent(eventName, params)
    }

    override fun share(picRes: String, gifRes: String?, videoRes: String?) {
        MiniGameSdk.jsShareBase64(picRes, gifRes, videoRes)
    }

    /**
     * Goods not yet loaded arrive later through onAvailableGoodsChange.
     */
    override fun getAvailableGoods() {
        val availableGoods = SupportPaySdk.getAvailableGoods()
        if (availableGoods.isNotEmpty()) {
            SupportAdvertiseSdk.invokeJsSuccessCallback(JSCallbackType.PAY_AVAILABLE_GOODS, MiniGameSdk.gson.toJson(availableGoods))
        }
    }

    /**
     * Pays for the goods under the web game's order id.
     */
    override fun pay(productId: String, orderId: String) {
        val goods = SupportPaySdk.getGoodByGoodsId(productId)
        if (goods == null) {
            SupportAdvertiseSdk.invokeJsFailedCallback(JSCallbackType.PAY_PAYMENT, orderId, "goods $productId not found")
            return
        }
        SupportPaySdk.initiatePayment(
            SupportAvailableGoods(
                goods.goodsId,
                goods.goodsName,
                goods.amount,
                goods.currencyCode,
                goods.currencySymbol,
                orderId,
                goods.ext
            )
        )
    }

    override fun queryUnConsumeOrder() {
        SupportPaySdk.queryUnConsumeOrder()
    }

    override fun consume(orderId: String, payType: String) {
        SupportPaySdk.consumeOrder(orderId, payType)
    }
}
