/*
 * Mutable, parcelable settings record holding an enable flag (false by default), an app id and a
 * client token.
 */
package com.mibeno.track.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The string fields default to empty rather than null, but they are nullable vars, so callers may
 * still set null.
 */
@Parcelize
data class PlatformFacebookAppEvents(var enable : Boolean = false,
                                     var appid: String? = "",
                                     var client_token: String? = "") : Parcelable {

    // Printed under a shorter name than the class itself
    override fun toString(): String =
        "PlatformFacebook(enable=$enable, appid=$appid, client_token=$client_token)"
}
