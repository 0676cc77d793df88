/*
 * A Parcelable Facebook login setting with an enable flag, an app id and a client token.
 */
package com.mibeno.login.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlatformFacebookLogin(
    var enable: Boolean,
    var appid: String?,
    var client_token: String?
) : Parcelable {
    /**
     * Defaults are disabled, with empty strings.
     */
    constructor() : this (
        false,
        "",
        ""
    )
}
