package com.tallanex.minigamepay.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 可购买商品. orderNum is the game's own order number, set before initiatePayment.
 */
@Parcelize
data class AvailableGoods(var goodsId: String, var goodsName: String, var amount: String,
                          var currencyCode: String, var currencySymbol: String,
                          var orderNum: String, var ext: String) : Parcelable
