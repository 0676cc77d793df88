/*
 * Gives the Media3 cache its own SQLite database file, opened through the application context. The
 * inherited SQLiteOpenHelper accessors provide the database handles that DatabaseProvider
 * requires. onCreate and onUpgrade do nothing, so the helper itself creates no tables when the
 * file is first made or its version changes.
 */
package com.ixvotro.centersdk.repository.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider

/**
 * Exoplayer cache database provider
 */
@UnstableApi
internal class MiniGameMediaDatabaseProvider(
    context: Context,
    databaseName: String = "minigame_center_exoplayer_internal.db",
    version: Int = 1
) : SQLiteOpenHelper(context.applicationContext, databaseName, null, version),
    DatabaseProvider {

    override fun onCreate(db: SQLiteDatabase?) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

}
