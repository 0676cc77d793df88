/*
 * Serves both as a JSON model and a Room row in the rank table: JSON supplies rank and game_id,
 * while id and rankType are skipped there.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Entity(tableName = "rank")
data class RankInfoEntity(
    @Transient @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @SerialName("rank") @ColumnInfo(name = "ranking_order") var rankingOrder: Int,
    @Transient @ColumnInfo(name = "rank_type") var rankType: Int = 1,
    @SerialName("game_id") @ColumnInfo(name = "game_id") var gameId: String,
) {
    override fun toString(): String =
        "RankInfoEntity(id=$id, rankingOrder=$rankingOrder, rankType=$rankType, gameId='$gameId')"
}
