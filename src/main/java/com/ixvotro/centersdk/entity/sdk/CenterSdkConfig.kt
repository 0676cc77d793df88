/*
 * Describes SDK configuration decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.ixvotro.centersdk.entity.sdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so absent keys decode as null.
 */
@Serializable
data class CenterSdkConfig(
    @SerialName("launch_setting") val launchSetting: LaunchSetting? = null,
    @SerialName("max_small_native_ad_unit") val maxSmallNativeAdUnit: List<String>? = null,
    @SerialName("max_medium_native_ad_unit") val maxMediumNativeAdUnit: List<String>? = null
)
