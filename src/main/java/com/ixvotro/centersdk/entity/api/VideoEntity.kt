/*
 * Holds one video record that kotlinx.serialization reads from JSON and Room stores in the videos
 * table, keyed by id; the JSON key url maps to column video_url.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "videos")
data class VideoEntity(
    @PrimaryKey
    var id: String,
    var title: String,
    @SerialName("url")
    @ColumnInfo(name = "video_url")
    var videoUrl: String,
    @ColumnInfo(name = "tag_id")
    var tagId: Int,
    var cover: String,
    @SerialName("game_id")
    @ColumnInfo(name = "game_id")
    var gameId: Int,
) {
    /**
     * Lists every field; only id is wrapped in quotes.
     */
    override fun toString(): String {
        return "VideoEntity(id='$id', title=$title, videoUrl=$videoUrl, tagId=$tagId, cover=$cover, gameId=$gameId)"
    }
}
