/*
 * Holds one advertising setting that is parsed from JSON and also stored as a row in the
 * advertise_setting table, so the JSON key, column name and property name can all differ; for
 * example, JSON "types" fills advertiseType, saved as column advertise_type.
 */
package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any JSON key is absent.
 */
@Serializable
@Entity(tableName = "advertise_setting")
data class AdvertiseSettingEntity(
    @PrimaryKey
    var id: String,
    @SerialName("function")
    @ColumnInfo(name = "function_name")
    var functionName: String,
    @SerialName("function_type")
    @ColumnInfo(name = "function_type")
    var functionType: String,
    @SerialName("types")
    @ColumnInfo(name = "advertise_type")
    var advertiseType: String,
    var size: String,
    @SerialName("timing_point")
    @ColumnInfo(name = "time_point")
    var timePoint: String,
    @SerialName("name")
    var desc: String
) {
    /**
     * Lists all seven properties in declaration order.
     */
    override fun toString(): String {
        return "AdvertiseSettingEntity(id='$id', functionName='$functionName', functionType='$functionType', " +
            "advertiseType='$advertiseType', size='$size', timePoint='$timePoint', desc='$desc')"
    }
}
