/*
 * Parcelable holder for the pay config with snake_case properties: the server path and one
 * optional block per platform. Each block defaults to null, and toString prints all three for
 * logging.
 */
package com.mibeno.pay.config

import android.os.Parcelable
import com.mibeno.pay.config.platform.PlatformGooglePay
import com.mibeno.pay.config.platform.PlatformXsollarPay
import kotlinx.parcelize.Parcelize

/**
 * supportlib_pay_config.json: the pay server and one block per pay platform.
 */
@Parcelize
class ModulePayConfig(
    var pay_server_path: String? = null,
    var google_pay: PlatformGooglePay? = null,
    var xsollar_pay: PlatformXsollarPay? = null
) : Parcelable {

    override fun toString(): String =
        "ModulePayConfig(pay_server_path=$pay_server_path, google_pay=$google_pay, xsollar_pay=$xsollar_pay)"
}
