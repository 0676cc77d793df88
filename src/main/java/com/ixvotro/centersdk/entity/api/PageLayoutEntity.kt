/*
 * Holds one page layout decoded from JSON with kotlinx.serialization, where three properties read
 * differently named keys; no property has a default, so decoding fails if any key is absent.
 */
package com.ixvotro.centersdk.entity.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageLayoutEntity(
    var type: Int,
    var name: String,
    @SerialName("tagline")
    var subTitle: String,
    @SerialName("page_id")
    var pageId: Int,
    var options: String,
    @SerialName("select_items")
    var containerItem: List<String>,
) {
    override fun toString(): String =
        "PageLayoutEntity(type=$type, name='$name', subTitle='$subTitle', pageId=$pageId, options='$options', containerItem=$containerItem)"
}
