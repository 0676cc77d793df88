/*
 * Holds the six install referrer fields, serializable with kotlinx.serialization, and builds a
 * game link query string from them, using the caller's entrance value when the campaign is blank.
 */
package com.ixvotro.centersdk.entity.referrer

import kotlinx.serialization.Serializable

@Serializable
data class InstallReferrerEntity(
    var installVersion: String = "",
    var utmSource: String = "",
    var utmMedium: String = "",
    var utmCampaign: String = "",
    var utmTerm: String = "",
    var utmContent: String = ""
) {
    /**
     * utm_source and utm_medium always appear, even when empty. Example: gameLink "g", source "a",
     * medium "b", blank campaign and entrance "home" gives
     * "g?utm_source=a&utm_medium=b&utm_campaign=home".
     */
    fun appendReferrerParamsToGameLink(gameLink: String, entrance: String): String {
        val referrer = StringBuilder()
        referrer.append(gameLink + "?")
        referrer.append("utm_source=$utmSource")
        referrer.append("&utm_medium=$utmMedium")
        val campaign =
            if (utmCampaign.isNotEmpty() && utmCampaign.isNotBlank()) utmCampaign else entrance
        referrer.append("&utm_campaign=$campaign")
        // Term and content are left out entirely when blank.
        if (utmTerm.isNotEmpty() && utmTerm.isNotBlank()) {
            referrer.append("&utm_term=$utmTerm")
        }
        if (utmContent.isNotEmpty() && utmContent.isNotBlank()) {
            referrer.append("&utm_content=$utmContent")
        }
        return referrer.toString()
    }

    /**
     * Lists all six fields in declaration order.
     */
    override fun toString(): String {
        return "InstallReferrerEntity(installVersion='$installVersion', utmSource='$utmSource', " +
            "utmMedium='$utmMedium', utmCampaign='$utmCampaign', utmTerm='$utmTerm', utmContent='$utmContent')"
    }
}
