/*
 * Parcelable Facebook settings: enable defaults to false, appid and client_token to empty strings.
 */
package com.mibeno.share.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlatformFacebookShare(
    var enable: Boolean = false,
    var appid: String? = "",
    var client_token: String? = "",
) : Parcelable
