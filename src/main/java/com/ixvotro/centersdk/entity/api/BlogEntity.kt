/*
 * Room row for the "blogs" table, keyed by id, which kotlinx.serialization can also encode and
 * decode; tagId is stored in column tag_id.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(
    tableName = "blogs",
)
@Serializable
data class BlogEntity(
    @PrimaryKey
    var id: String,
    var title: String,
    var desc: String,
    var cover: String,
    var content: String,
    @ColumnInfo(name = "tag_id")
    var tagId: Int,
) {
    /**
     * Lists every property, so a property added to the constructor must be added here too.
     */
    override fun toString(): String {
        return "BlogEntity(id='$id', title='$title', desc='$desc', cover='$cover', content='$content', tagId=$tagId)"
    }
}
