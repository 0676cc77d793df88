/*
 * A Parcelable Google login setting with an enable flag and a server client id.
 */
package com.mibeno.login.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlatformGoogleLogin(
    var enable: Boolean,
    var server_client_id : String?
) : Parcelable {
    /**
     * Defaults are disabled, with an empty id rather than null.
     */
    constructor() : this(
        false,
        ""
    )
}
