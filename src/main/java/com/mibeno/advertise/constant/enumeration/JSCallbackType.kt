package com.mibeno.advertise.constant.enumeration

/**
 * The JS bridge requests whose result goes back to the web game.
 */
enum class JSCallbackType {
    SHARE,
    ADVERTISE_INTERSTITIAL,
    ADVERTISE_REWARDED_VIDEO,
    ADVERTISE_BANNER,
    ADVERTISE_BANNER_HIDE,
    PAY_AVAILABLE_GOODS,
    PAY_UN_CONSUME_ORDER,
    PAY_PAYMENT,
    PAY_CONSUME
}
