package com.mibeno.pay.config.pay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Reply of the pay server's unconsumed-order query.
 */
@Parcelize
class SupportOrder(var supportUnConsumeOrders: List<SupportUnConsumeOrder>? = null) : Parcelable {

    override fun toString(): String = "SupportOrder(supportUnConsumeOrders=$supportUnConsumeOrders)"
}
