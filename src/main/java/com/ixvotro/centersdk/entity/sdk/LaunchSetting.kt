/*
 * Holds launch settings decoded from JSON; launch_via_web must be present, while a missing
 * launch_url becomes an empty string.
 */
package com.ixvotro.centersdk.entity.sdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LaunchSetting(
    @SerialName("launch_via_web") val launchViaWeb: Boolean,
    @SerialName("launch_url") val launchURL: String = ""
) {
    override fun toString(): String {
        return "LaunchSetting(launchViaWeb=$launchViaWeb, launchURL='$launchURL')"
    }
}
