/*
 * Stores played games as Room rows in played_games, with game_id as primary key, so each game has
 * at most one row.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 已玩过的游戏列表实体类
 */
@Entity(tableName = "played_games")
data class PlayedGameEntity(
    @PrimaryKey @ColumnInfo(name = "game_id") val gameId: String, val order: Int
) {
    override fun toString(): String = "PlayedGameEntity(gameId='$gameId', order=$order)"
}
