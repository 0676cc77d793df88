/*
 * Parcelable holder for the Google and Facebook platform login settings; each is null when that
 * platform is not configured.
 */
package com.mibeno.login.config

import android.os.Parcelable
import com.mibeno.login.config.platform.PlatformFacebookLogin
import com.mibeno.login.config.platform.PlatformGoogleLogin
import kotlinx.parcelize.Parcelize

@Parcelize
class ModuleLoginConfig(
    var google_login: PlatformGoogleLogin? = null,
    var facebook_login: PlatformFacebookLogin? = null,
) : Parcelable {
    override fun toString(): String =
        "ModuleLoginConfig(google_login=$google_login, facebook_login=$facebook_login)"
}
