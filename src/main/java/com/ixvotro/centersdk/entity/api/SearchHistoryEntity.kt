package com.ixvotro.centersdk.entity.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var keyword: String,
    var timestamp: Long,
) {
    /**
     * Room ignores this constructor; id 0 lets insert assign a key.
     */
    @Ignore
    constructor(keyword: String) : this(0, keyword, 0)

    override fun toString(): String {
        return "LocalSearchHistory(id=$id, keyword='$keyword', timestamp=$timestamp)"
    }
}
