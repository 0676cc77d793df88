package com.mibeno.pay.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Web payment (Xsolla) switch; no Xsolla adapter is in the build, so it is never registered.
 */
@Parcelize
class PlatformXsollarPay(var enable: Boolean = false) : Parcelable {

    override fun toString(): String = "PlatformXsollarPay(enable=$enable)"
}
