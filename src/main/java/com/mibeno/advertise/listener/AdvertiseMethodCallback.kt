package com.mibeno.advertise.listener

/**
 * The host's side of the calls the advertise module can't answer itself: ad revenue and web game
 * events to track, and the share and pay requests of a web game. Results of share and pay come
 * back through SupportAdvertiseSdk.invokeJs*Callback.
 */
interface AdvertiseMethodCallback {
    fun trackEvent(eventName: String, params: Map<String, Any>?)

    fun share(picRes: String, gifRes: String?, videoRes: String?)

    fun getAvailableGoods()

    fun pay(productId: String, orderId: String)

    fun queryUnConsumeOrder()

    fun consume(orderId: String, payType: String)
}
