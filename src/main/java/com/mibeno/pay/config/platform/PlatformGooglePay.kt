package com.mibeno.pay.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Google Play Billing goods ids, grouped by how a purchase is settled: consumed, acknowledged, or
 * acknowledged as a subscription.
 */
@Parcelize
class PlatformGooglePay(
    var enable: Boolean = false,
    var consumable_goods: List<String>? = null,
    var not_consumable_goods: List<String>? = null,
    var subscription_goods: List<String>? = null
) : Parcelable {

    override fun toString(): String =
        "PlatformGooglePay(enable=$enable, consumable_goods=$consumable_goods, " +
                "not_consumable_goods=$not_consumable_goods, subscription_goods=$subscription_goods)"
}
