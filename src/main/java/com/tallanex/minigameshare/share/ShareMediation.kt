/*
 * Names a share mediation by name and numeric code, and @Parcelize generates the Parcelable code
 * so it can travel in an Intent or Bundle.
 */
package com.tallanex.minigameshare.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareMediation(val mediationName: String, val mediationCode: Int) : Parcelable {
    override fun toString(): String {
        return "ShareMediation(mediationName='$mediationName', mediationCode=$mediationCode)"
    }
}
