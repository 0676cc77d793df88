package com.tallanex.minigamepay.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 未消耗的订单
 */
@Parcelize
data class UnConsumeOrder(var userId: String?, var cpOrderId: String?, var sdkOrderId: String?,
                          var productId: String?, var payType: String?, var gameId: String?,
                          var orderState: Int, var quantity: Int, var ext: String?) : Parcelable
