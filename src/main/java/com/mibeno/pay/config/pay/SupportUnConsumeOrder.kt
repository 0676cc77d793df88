package com.mibeno.pay.config.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 未消耗的订单, as the pay server lists it.
 */
@Parcelize
data class SupportUnConsumeOrder(
    var userId: String?,
    var cpOrderId: String?,
    var sdkOrderId: String?,
    var productId: String?,
    var payType: String?,
    var gameId: String?,
    var orderState: Int,
    var quantity: Int,
    var ext: String?
) : Parcelable
