/*
 * Tag row stored in Room and decoded with kotlinx.serialization; the JSON key "types" fills type,
 * and id is the table's primary key.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Entity(tableName = "tags")
@Serializable
data class TagEntity(
    @PrimaryKey
    var id: Int,
    val name: String,
    val icon: String,
    @SerialName("types")
    val type: Int
) {
    override fun toString(): String {
        return "TagEntity(id=$id, name='$name', icon='$icon', type=$type)"
    }
}
