/*
 * Room entity for the "user" table, keyed by uid stored in column "id", with realName mapped to
 * "real_name" and the optional profile fields defaulting to empty strings.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用户信息实体数据
 */
@Entity("user")
data class UserInfoEntity(
    @ColumnInfo("id")
    @PrimaryKey var uid: String,
    var token: String,
    var avatar: String,
    var username: String,

    /*** 真实姓名 */
    @ColumnInfo("real_name")
    var realName: String = "",

    /*** 生日 */
    var birthday: String = "",
    // 个人说明
    var motto: String = "",
    var email: String = "",

    /*** 地区 */
    var area: String = "",

) {
    /**
     * Lists all nine properties in declaration order, each value wrapped in single quotes, token
     * included.
     */
    override fun toString(): String {
        return "UserInfoEntity(uid='$uid', token='$token', avatar='$avatar', username='$username', realName='$realName', birthday='$birthday', motto='$motto', email='$email', area='$area')"
    }
}
