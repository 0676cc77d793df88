/*
 * Room row keyed by tag id that holds the tag's list of page layouts; Room needs a registered type
 * converter to store that List column.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "page_layout")
data class TagLayoutTabEntity(
    @ColumnInfo(name = "tag_id")
    @PrimaryKey
    var tagId: Int = 0,
    var layouts: List<PageLayoutEntity>
) {
    override fun toString(): String {
        return "LayoutTabEntity(tagId=$tagId, layouts=$layouts)"
    }
}
