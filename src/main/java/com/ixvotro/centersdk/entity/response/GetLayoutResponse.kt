/*
 * Holds page layouts decoded by kotlinx.serialization; @JsonNames lets the JSON key be either
 * "layouts" or "layout", and toString prints only that list.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class GetLayoutResponse(
    @JsonNames("layout")
    val layouts: List<PageLayoutEntity>
) {
    override fun toString(): String {
        return "GetLayoutResponse(layouts=$layouts)"
    }
}
