/*
 * Describes a game's app id and download path, saved as a Room row in table storage_game keyed by
 * app_id and also serialized with kotlinx.serialization. The transient localServerUrl is stored in
 * the database but skipped when serializing, so decoded objects get its default.
 */
package com.ixvotro.centersdk.entity.localserver

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * @desc：内存（内部存储）或外部存储里面游戏数据, localServerUrl filed @Transient 不序列化
 */
@Serializable
@Entity(tableName = "storage_game")
data class StorageGameEntity(
    @PrimaryKey
    @ColumnInfo(name = "app_id")
    @SerialName("app_id")
    var appId: String,
    @ColumnInfo(name = "download_path")
    @SerialName("download_path")
    var downloadPath: String,
    @ColumnInfo(name = "local_server_url")
    @Transient
    var localServerUrl: String = ""
) {
    /**
     * Lists all three fields, including localServerUrl, which serialized output leaves out.
     */
    override fun toString(): String {
        return "StorageGameEntity(appId='$appId', downloadPath='$downloadPath', localServerUrl='$localServerUrl')"
    }
}
