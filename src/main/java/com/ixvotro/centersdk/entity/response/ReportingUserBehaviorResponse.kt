package com.ixvotro.centersdk.entity.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 上报用户行为返回体实体类
 * @param dataCount 数量，序列化名为 count
 */
@Serializable
data class ReportingUserBehaviorResponse(
    @SerialName("count")
    val dataCount: Int
)
