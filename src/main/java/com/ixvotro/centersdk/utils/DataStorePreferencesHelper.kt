/*
 * Wraps one DataStore Preferences file per helper and reads or writes typed values by string key
 * through suspending calls. The companion holds a single current helper. getInstance makes one for
 * a default file if none exists, and init replaces it when given a different name. Each helper
 * creates its DataStore lazily on its first read or write, using double-checked locking. The store
 * is built with the application context, so it keeps no activity alive.
 */
package com.ixvotro.centersdk.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.first

/**
 * 键值存储工具类：基于 androidx DataStore Preferences，一个文件对应一个实例
 */
class DataStorePreferencesHelper private constructor(private val name: String) {
    /**
     * Volatile, so a thread that skips the lock still sees a store that is fully created.
     */
    @Volatile
    private var dataStore: DataStore<Preferences>? = null

    /**
     * One DataStore per file for the whole process, created with the application context.
     */
    private fun store(context: Context): DataStore<Preferences> =
        dataStore ?: synchronized(this) {
            dataStore ?: PreferenceDataStoreFactory.create {
                context.applicationContext.preferencesDataStoreFile(name)
            }.also { dataStore = it }
        }

    /**
     * Takes one snapshot of the file through first(); a key that is absent gives defaultValue.
     */
    private suspend fun <T> read(context: Context, key: Preferences.Key<T>, defaultValue: T): T =
        store(context).data.first()[key] ?: defaultValue

    private suspend fun <T> save(context: Context, key: Preferences.Key<T>, value: T) {
        // edit writes the change as a single transaction and suspends until it is stored.
        store(context).edit { it[key] = value }
    }

    suspend fun getIntValue(context: Context, key: String, defaultValue: Int = 0) =
        read(context, intPreferencesKey(key), defaultValue)

    suspend fun getBooleanValue(context: Context, key: String, defaultValue: Boolean = false) =
        read(context, booleanPreferencesKey(key), defaultValue)

    suspend fun getLongValue(context: Context, key: String, defaultValue: Long = 0L) =
        read(context, longPreferencesKey(key), defaultValue)

    suspend fun getStringValue(context: Context, key: String, defaultValue: String = "") =
        read(context, stringPreferencesKey(key), defaultValue)

    suspend fun saveBooleanValue(context: Context, key: String, value: Boolean) =
        save(context, booleanPreferencesKey(key), value)

    suspend fun saveLongValue(context: Context, key: String, value: Long) =
        save(context, longPreferencesKey(key), value)

    suspend fun saveStringValue(context: Context, key: String, value: String) =
        save(context, stringPreferencesKey(key), value)

    companion object {
        private const val DEFAULT_NAME = "MiniGameCenterPreferencesDataStore"

        @Volatile
        private var helper: DataStorePreferencesHelper? = null

        /**
         * Names the preferences file; a later call with another name starts a new instance.
         */
        @JvmStatic
        fun init(name: String) {
            synchronized(this) {
                // A call with the same name keeps the existing helper and its open store.
                if (helper?.name != name) helper = DataStorePreferencesHelper(name)
            }
        }

        /**
         * Before init the default file is used, so early readers (the debug environment) work.
         */
        @JvmStatic
        fun getInstance(): DataStorePreferencesHelper =
            helper ?: synchronized(this) { helper ?: DataStorePreferencesHelper(DEFAULT_NAME).also { helper = it } }

        // The property form of getInstance; @JvmName makes the Java getter instance().
        val instance: DataStorePreferencesHelper
            @JvmName("instance") get() = getInstance()
    }
}
