/*
 * Room type converters that store list columns as JSON text, using the shared DataController.json
 * instance. There is one encode and one decode method for each element type: String, Int and
 * PageLayoutEntity. Each pair uses the same ListSerializer, so a list that is written can be read
 * back.
 */
package com.ixvotro.centersdk.repository.local.convert

import androidx.room.TypeConverter
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 *  Room DB custom data type conversion
 */
internal class MiniGameLocalObjectConvert {
    @TypeConverter
    fun fromStringList(targetData: List<String>): String =
        DataController.json.encodeToString(
            ListSerializer(String.serializer()),
            targetData
        )

    /**
     * Throws a kotlinx serialization exception if the stored text is not a JSON array of strings.
     * Room does not catch this, so the query reading the row fails.
     */
    @TypeConverter
    fun toStringList(roomValue: String): List<String> =
        DataController.json.decodeFromString(
            ListSerializer(String.serializer()),
            roomValue
        )

    @TypeConverter
    fun fromIntList(targetData: List<Int>): String =
        DataController.json.encodeToString(ListSerializer(Int.serializer()), targetData)

    @TypeConverter
    fun toIntList(roomValue: String): List<Int> =
        DataController.json.decodeFromString(ListSerializer(Int.serializer()), roomValue)

    /**
     * Uses the generated PageLayoutEntity serializer, so every field of that class is part of the
     * stored JSON.
     */
    @TypeConverter
    fun fromPageLayoutList(targetData: List<PageLayoutEntity>): String =
        DataController.json.encodeToString(
            ListSerializer(PageLayoutEntity.serializer()),
            targetData
        )

    @TypeConverter
    fun toPageLayoutList(roomValue: String): List<PageLayoutEntity> =
        DataController.json.decodeFromString(
            ListSerializer(PageLayoutEntity.serializer()),
            roomValue
        )
}
