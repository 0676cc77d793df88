/*
 * Defines the Room database that caches the SDK's fifteen entity tables and hands out one shared
 * instance of it. getInstance builds the database lazily through buildDatabase, using
 * double-checked locking on the class object. buildDatabase first deletes a database file that has
 * a different name, then opens or creates the current file and logs when its tables are first
 * created. All table reads and writes go through the DAO returned by localDataDao. With schema
 * version 2 and destructive fallback, a version change that has no migration drops and recreates
 * every table, so the cached data is lost.
 */
package com.ixvotro.centersdk.repository.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixvotro.centersdk.entity.api.AdvertiseSettingEntity
import com.ixvotro.centersdk.entity.api.BlogDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.CollectedGameEntity
import com.ixvotro.centersdk.entity.api.GameDetailLayoutTabEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.PlayedGameEntity
import com.ixvotro.centersdk.entity.api.RankInfoEntity
import com.ixvotro.centersdk.entity.api.SearchHistoryEntity
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.api.TagLayoutTabEntity
import com.ixvotro.centersdk.entity.api.ThumbUpGameEntity
import com.ixvotro.centersdk.entity.api.UserInfoEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity
import com.ixvotro.centersdk.repository.local.convert.MiniGameLocalObjectConvert
import com.ixvotro.centersdk.repository.local.dao.LocalDataDao
import com.ixvotro.centersdk.utils.XLogUtils

/**
 *  Library local data
 */
@Database(
    entities = [SearchHistoryEntity::class,
        UserInfoEntity::class,
        TagEntity::class,
        GameInfoEntity::class,
        CollectedGameEntity::class,
        PlayedGameEntity::class,
        ThumbUpGameEntity::class,
        BlogEntity::class,
        VideoEntity::class,
        TagLayoutTabEntity::class,
        GameDetailLayoutTabEntity::class,
        BlogDetailLayoutTabEntity::class,
        RankInfoEntity::class,
        AdvertiseSettingEntity::class,
        StorageGameEntity::class
    ],
    version = 2,
    exportSchema = false
)
/**
 * Lets Room store List<String>, List<Int> and List<PageLayoutEntity> columns as JSON text.
 */
@TypeConverters(MiniGameLocalObjectConvert::class)
internal abstract class AbstractGameCenterLocalDatabase : RoomDatabase() {

    abstract fun localDataDao(): LocalDataDao

    companion object {

        /**
         * Volatile, so a thread that sees a non-null value in the unlocked first check also sees
         * the fully built database.
         */
        @Volatile
        var gameCenterLocalDataBase: AbstractGameCenterLocalDatabase? = null

        private const val databaseName = "MinigameCenterData.db"
        private fun buildDatabase(context: Context): AbstractGameCenterLocalDatabase {
            // Runs on each build, which happens once per process. It logs true only if a file
            // under that name existed and was removed.
            XLogUtils.i(
                "appdatalog", "delete old database status:${
                    context.deleteDatabase("MinigameCenter.db")
                }"
            )
            val database =
                Room.databaseBuilder(
                    context,
                    AbstractGameCenterLocalDatabase::class.java,
                    databaseName
                )
                    .addCallback(object : Callback() {
                        // Room calls this only when it creates the tables of a new database file,
                        // not on later opens.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            XLogUtils.i(
                                "appdatalog", "create database version:${db.version}"
                            )
                        }
                    })
                    .fallbackToDestructiveMigration()
                    .build()
            return database
        }

        fun getInstance(context: Context): AbstractGameCenterLocalDatabase {
            if (gameCenterLocalDataBase == null) {
                synchronized(AbstractGameCenterLocalDatabase::class) {
                    // The second check inside the lock stops a second build when two threads both
                    // passed the first check while the field was null.
                    if (gameCenterLocalDataBase == null) {
                        gameCenterLocalDataBase = buildDatabase(context)
                    }
                }
            }
            // Here the field is non-null, because the check above either found it set or built it
            // under the lock.
            return gameCenterLocalDataBase!!
        }
    }

}
