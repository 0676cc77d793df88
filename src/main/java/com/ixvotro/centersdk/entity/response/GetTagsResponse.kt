/*
 * Serializable reply holding the tag list read from the tags key.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.TagEntity
import kotlinx.serialization.Serializable

@Serializable
data class GetTagsResponse(
    val tags: List<TagEntity>
)
