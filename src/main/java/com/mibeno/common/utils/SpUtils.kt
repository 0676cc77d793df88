package com.mibeno.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage of the SDK modules in one SharedPreferences file. Before [init] reads give
 * their defaults and writes are dropped.
 */
object SpUtils {
    private const val SP_NAME = "mibeno_common_sp"
    private var sharedPreferences: SharedPreferences? = null

    /**
     * 初始化，只有第一次调用生效
     */
    @JvmStatic
    fun init(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun isInit(): Boolean {
        return sharedPreferences != null
    }

    /**
     * Stores an Int, Long, Float, Boolean or String under its own type; any other value is
     * stored as its string form. The write is committed at once, so a process started right
     * after it reads the new value.
     */
    @JvmStatic
    fun put(key: String, value: Any) {
        sharedPreferences?.edit()?.apply {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }?.commit()
    }

    /**
     * The stored string, or null when there is none.
     */
    @JvmStatic
    fun getString(key: String): String? {
        return sharedPreferences?.getString(key, null)
    }

    @JvmStatic
    fun getString(key: String, defValue: String): String {
        return sharedPreferences?.getString(key, defValue) ?: defValue
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences?.getInt(key, defValue) ?: defValue
    }

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences?.getLong(key, defValue) ?: defValue
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences?.getBoolean(key, defValue) ?: defValue
    }
}
