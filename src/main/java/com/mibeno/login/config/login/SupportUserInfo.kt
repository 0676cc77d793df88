/*
 * Holds one user's id, name, tokens, photo URL, email and name parts as a mutable record that
 * @Parcelize makes Parcelable.
 */
package com.mibeno.login.config.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportUserInfo(
    var userId: String?,
    var userName: String?,
    var userToken:String?,
    var userAccessToken: String?,
    var userPhotoUrl: String?,
    var userEmail: String?,
    var userGivenName: String?,
    var userFamilyName: String?,
) : Parcelable {
    /**
     * The no-argument constructor sets every field to an empty string, not null.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )
}
