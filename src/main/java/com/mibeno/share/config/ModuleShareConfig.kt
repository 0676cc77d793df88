/*
 * Holds the share module's optional Facebook settings as a Parcelable, and prints them through
 * toString.
 */
package com.mibeno.share.config

import android.os.Parcelable
import com.mibeno.share.config.platform.PlatformFacebookShare
import kotlinx.parcelize.Parcelize

@Parcelize
class ModuleShareConfig(
    var facebook_share: PlatformFacebookShare? = null,
) : Parcelable {

    override fun toString() = "ModuleShareConfig(facebook_share=$facebook_share)"
}
