/*
 * Serializable reply that reads the game_id key into containerGames, a list of strings.
 */
package com.ixvotro.centersdk.entity.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserGameDataResponse(
    @SerialName("game_id")
    val containerGames: List<String>
)
