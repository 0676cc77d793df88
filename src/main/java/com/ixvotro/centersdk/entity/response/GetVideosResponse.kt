/*
 * Holds the list of videos decoded from a get-videos response body.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.VideoEntity

import kotlinx.serialization.Serializable

/**
 * Decoding fails if the videos field is missing, since it has no default.
 */
@Serializable
data class GetVideosResponse(
    val videos: List<VideoEntity>
)
