/*
 * Holds blogs decoded by kotlinx.serialization; the JSON key "total" fills totalPage, and decoding
 * fails if either field is absent.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.BlogEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBlogsResponse(
    val blogs: List<BlogEntity>,
    @SerialName("total")
    val totalPage: Int
) {
    override fun toString(): String {
        return "GetBlogsEntity(blogs=$blogs, totalPage=$totalPage)"
    }
}
