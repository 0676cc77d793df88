package com.ixvotro.centersdk.entity.api

import androidx.room.Ignore
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户操作数据实体
 */
@Serializable
data class UserOperateDataEntity(
    @SerialName("game_id")
    @Ignore
    val containerGameIds: List<String>,
    @SerialName("operate_type")
    @Ignore
    val operateType: Int
)
