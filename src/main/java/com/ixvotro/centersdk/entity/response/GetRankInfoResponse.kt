/*
 * Serializable rank-info reply that maps the games list and the refresh_ts string, and derives a
 * numeric refresh timestamp from that string on each read.
 */
package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.mibeno.common.utils.StringUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRankInfoResponse(
    @SerialName("games")
    var containerGames: List<RankInfoEntity>,
    @SerialName("refresh_ts")
    var lastServerRefreshTime: String
){
    /**
     * Converts the string with toLong only when StringUtils.isNumeric accepts it, otherwise -1;
     * e.g. "1700" gives 1700, "abc" gives -1.
     */
    val lastRefreshTimeStamp: Long
        get() = if (StringUtils.isNumeric(lastServerRefreshTime)) lastServerRefreshTime.toLong() else -1

    // Only the games are listed; the refresh time is left out.
    override fun toString(): String {
        return "GetRankInfoResponse(containerGames=$containerGames)"
    }
}
