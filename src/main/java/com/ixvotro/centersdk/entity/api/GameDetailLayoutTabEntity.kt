/*
 * Room row for the "game_detail_page_layout" table, one per app_id, holding that app's list of
 * page layouts.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "game_detail_page_layout")
data class GameDetailLayoutTabEntity(
    @PrimaryKey
    @ColumnInfo(name = "app_id")
    var appId: String,
    var layouts: List<PageLayoutEntity>
) {
    override fun toString(): String {
        return "GameDetailLayoutTabEntity(appId=$appId, layouts=$layouts)"
    }
}
