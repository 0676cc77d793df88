/*
 * Holds an activity's id, name and cover, each nullable, serializable through
 * kotlinx.serialization.
 */
package com.ixvotro.centersdk.entity.account

import kotlinx.serialization.Serializable

@Serializable
data class ActivityEntity(
    val id: String?,
    val name: String?,
    val cover: String?
)
