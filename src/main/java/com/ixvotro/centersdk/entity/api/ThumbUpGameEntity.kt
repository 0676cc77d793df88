/*
 * Room row for one thumbed-up game with an integer order value.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * game_id is the key, so each game has one row at most.
 */
@Entity(tableName = "thumb_up_games")
data class ThumbUpGameEntity(
    @ColumnInfo(name = "game_id")
    @PrimaryKey
    val gameId: String,
    val order: Int
) {
    override fun toString(): String {
        return "ThumbUpGameEntity(gameId='$gameId', order=$order)"
    }
}
