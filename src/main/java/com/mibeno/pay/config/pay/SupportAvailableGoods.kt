package com.mibeno.pay.config.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 可购买商品. amount is the store's formatted price; orderNum is the game's order number, which
 * PayHelper prefixes with the pay mediation before the purchase starts.
 */
@Parcelize
data class SupportAvailableGoods(
    var goodsId: String,
    var goodsName: String,
    var amount: String,
    var currencyCode: String,
    var currencySymbol: String,
    var orderNum: String,
    var ext: String
) : Parcelable
