package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * <pre>
 *     desc   : 广告数量
 * </pre>
 */
@Serializable
data class GetAdvertiseSettingResponse(
    @SerialName("ads") val advertiseSettings: List<AdvertiseSettingEntity>,
    val total: Int
)
