package com.tallanex.minigamelogin.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * mediationCode is the platform id the game server expects for this login platform.
 */
@Parcelize
data class LoginMediation(val mediationName: String, val mediationCode: Int) : Parcelable {
    override fun toString(): String {
        return "LoginMediation(mediationName='$mediationName', mediationCode=$mediationCode)"
    }
}
