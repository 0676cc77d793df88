/*
 * Holds the platform's reply after a third-party login, with kotlinx.serialization mapping the
 * JSON keys portrait, name and operate_list onto avatar, username and userOperateData. The operate
 * list may be missing and then stays null.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.UserOperateDataEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 当前类用于 ：
 *  * 第三方登录以后，平台返回的数据
 */
@Serializable
data class TripartiteLoginResponse(
    var uid: String,
    /**
     * 平台给出的token
     */
    var token: String,
    /**
     * 平台用户头像地址
     */
    @SerialName("portrait")
    var avatar: String,
    @SerialName("name")
    var username: String,
    @SerialName("operate_list")
    var userOperateData: List<UserOperateDataEntity>? = null,
) {
    /**
     * Prints every property, quoting the strings in single quotes. The operate list appears
     * through its own toString, or as null when it is absent.
     */
    override fun toString(): String {
        return "TripartiteLoginResponse(uid='$uid', token='$token', avatar='$avatar', username='$username', userOperateData=$userOperateData)"
    }
}
