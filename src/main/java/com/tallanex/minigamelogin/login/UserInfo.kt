package com.tallanex.minigamelogin.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 第三方登录用户信息, in the field order of the login module's SupportUserInfo.
 */
@Parcelize
data class UserInfo(
    var userId: String?,
    var userName: String?,
    var userToken: String?,
    var userAccessToken: String?,
    var userPhotoUrl: String?,
    var userEmail: String?,
    var userGivenName: String?,
    var userFamilyName: String?
) : Parcelable
