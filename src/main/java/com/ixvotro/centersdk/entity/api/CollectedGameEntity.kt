/*
 * Room row for the "collected_games" table, stored with an integer order; gameId, in column
 * game_id, is the primary key, so each game appears at most once.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "collected_games")
data class CollectedGameEntity(
    @PrimaryKey @ColumnInfo(name = "game_id") val gameId: String,
    val order: Int
) {
    override fun toString(): String {
        return "CollectedGameEntity(gameId='$gameId', order=$order)"
    }
}
