package com.mibeno.pay.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Web payment (Xsolla) switch; the Xsolla adapter takes part only when it is set.
 */
@Parcelize
class PlatformXsollarPay(var enable: Boolean = false) : Parcelable {

    override fun toString(): String = "PlatformXsollarPay(enable=$enable)"
}
