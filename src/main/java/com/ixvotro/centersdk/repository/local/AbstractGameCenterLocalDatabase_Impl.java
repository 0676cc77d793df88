/*
 * Room database for fifteen local tables, covering search history, user, tags, games and their
 * collected, played and thumbed-up lists, blogs, videos, page layouts, rank, ad settings and
 * stored games. Room calls createOpenHelper and createInvalidationTracker while building the
 * database; the open helper sends schema create, validate and open steps through a version-2
 * delegate. That delegate reaches protected RoomDatabase state through the static accessors here.
 * The single LocalDataDao is created lazily and shared, and clearAllTables empties every table in
 * one transaction.
 */
package com.ixvotro.centersdk.repository.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvotro.centersdk.repository.local.dao.LocalDataDao;

import app.db.LocalDataDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AbstractGameCenterLocalDatabase_Impl extends AbstractGameCenterLocalDatabase {
    /**
     * Volatile so the unlocked first read in localDataDao() sees an instance that another thread
     * has fully built.
     */
    public volatile LocalDataDao_Impl localDataDao;

    // Accessors to the protected RoomDatabase state, used by the open-helper delegate.
    public static List callbacksOf(AbstractGameCenterLocalDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(AbstractGameCenterLocalDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    /**
     * Lets the delegate start invalidation tracking on the database it has just opened; the
     * tracker from createInvalidationTracker watches that connection.
     */
    public static void initInvalidationTracker(AbstractGameCenterLocalDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.internalInitInvalidationTracker(mDatabase);
    }

    /**
     * Returns the same list as callbacksOf and databaseCallbacks; the three differ only in name.
     */
    public static List registeredCallbacks(AbstractGameCenterLocalDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List databaseCallbacks(AbstractGameCenterLocalDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final void clearAllTables() {
        // Throws on the main thread, because the deletes, the checkpoint and VACUUM all block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Every delete runs in one transaction; if any statement throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back, and every table
            // keeps its rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `search_history`");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `tags`");
            _db.execSQL("DELETE FROM `games`");
            _db.execSQL("DELETE FROM `collected_games`");
            _db.execSQL("DELETE FROM `played_games`");
            _db.execSQL("DELETE FROM `thumb_up_games`");
            _db.execSQL("DELETE FROM `blogs`");
            _db.execSQL("DELETE FROM `videos`");
            _db.execSQL("DELETE FROM `page_layout`");
            _db.execSQL("DELETE FROM `game_detail_page_layout`");
            _db.execSQL("DELETE FROM `blog_detail_page_layout`");
            _db.execSQL("DELETE FROM `rank`");
            _db.execSQL("DELETE FROM `advertise_setting`");
            _db.execSQL("DELETE FROM `storage_game`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the commit or rollback. The full WAL checkpoint moves logged
            // pages into the main file before VACUUM compacts it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when this connection is
            // still in one, for example when a caller holds an outer transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables and no view-to-table links. The table names must
        // match the tables that clearAllTables deletes from, or changes to a missing table won't
        // notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "search_history", "user", "tags", "games", "collected_games", "played_games", "thumb_up_games", "blogs", "videos", "page_layout", "game_detail_page_layout", "blog_detail_page_layout", "rank", "advertise_setting", "storage_game");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The two hash strings are what RoomOpenHelper compares with the identity stored in the
        // database file on open; if they don't match the schema, opening fails.
        RoomOpenHelper helper = new RoomOpenHelper(config, new LocalDatabaseVersion2Delegate(this), "f7e8f551fd8600cc99fa5c94d671883f", "6eb957f251323e0e05d825b0a5a3d499");
        // The configured factory builds the platform helper, with RoomOpenHelper as its callback
        // so that create, upgrade and open events reach the delegate.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(helper).build());
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, and getAutoMigrations below likewise returns an
        // empty list.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map specsByClass) {
        return new ArrayList();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // LocalDataDao is registered with an empty list, meaning it needs no type converters.
        typeConvertersMap.put(LocalDataDao.class, Collections.emptyList());
        return typeConvertersMap;
    }

    @Override
    public final LocalDataDao localDataDao() {
        LocalDataDao_Impl dao;
        // Fast path without taking the lock once the DAO exists.
        if (this.localDataDao != null) {
            return this.localDataDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the fast path still
            // create only one LocalDataDao_Impl.
            if (this.localDataDao == null) {
                this.localDataDao = new LocalDataDao_Impl(this);
            }
            dao = this.localDataDao;
        }
        return dao;
    }
}
