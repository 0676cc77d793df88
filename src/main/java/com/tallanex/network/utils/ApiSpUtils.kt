package com.tallanex.network.utils

import android.content.Context
import android.content.SharedPreferences

import java.util.Collections

import kotlin.jvm.JvmStatic

/**
 * Sharepreference工具类
 *
 */
object ApiSpUtils {

    /**
     * 当前类注释:Sharepreference实例
     */
    private lateinit var sharePreferences: SharedPreferences

    /**
     * 方法注释：初始化参数
     *
     * @param context 上下文对象
     */
    @JvmStatic
    fun init(context: Context) {
        // Every other method reads this lateinit field, so init must run first or they throw
        // UninitializedPropertyAccessException.
        sharePreferences = context.getSharedPreferences("NetworkLib", Context.MODE_PRIVATE)
    }


    /**
     * 方法注释：保存String类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putString(key: String, value: String) {
        // apply() writes to disk in the background; a following read in this process already sees
        // the new value.
        sharePreferences.edit().putString(key, value).apply()
    }


    /**
     * 方法注释：保存String集合类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putStringSet(key: String, value: Set<String>) {
        sharePreferences.edit().putStringSet(key, value).apply()
    }


    /**
     * 方法注释：保存Int类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putInt(key: String, value: Int) {
        sharePreferences.edit().putInt(key, value).apply()
    }


    /**
     * 方法注释：保存Float类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putFloat(key: String, value: Float) {
        sharePreferences.edit().putFloat(key, value).apply()
    }


    /**
     * 方法注释：保存Long类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putLong(key: String, value: Long) {
        sharePreferences.edit().putLong(key, value).apply()
    }


    /**
     * 方法注释：保存boolean类型的数据
     *
     * @param key   key
     * @param value value
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sharePreferences.edit().putBoolean(key, value).apply()
    }


    /**
     * 方法注释：获取String类型的数据
     *
     * @param key key
     * @return 返回保存的String数据
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String = ""): String =
        sharePreferences.getString(key, defaultValue)!!


    /**
     * 方法注释：获取Set<String>类型的数据
     *
     * @param key key
     * @return 返回保存的Set<String>对象
     */
    @JvmStatic
    fun getStringSet(key: String): Set<String> {
        // A missing key returns the non-null empty default, so the !! only guards the platform
        // type.
        return sharePreferences.getStringSet(key, Collections.emptySet())!!
    }


    /**
     * 方法注释：获取Int类型的数据
     *
     * @param key key
     * @return 返回保存的Int数据
     */
    @JvmStatic
    fun getInt(key: String) = sharePreferences.getInt(key, -1)


    /**
     * 方法注释：获取Float类型的数据
     *
     * @param key key
     * @return 返回保存的Float数据
     */
    @JvmStatic
    fun getFloat(key: String) = sharePreferences.getFloat(key, -1f)

    /**
     * 方法注释：获取Long类型的数据
     *
     * @param key key
     * @return 返回保存的Long数据
     */
    @JvmStatic
    fun getLong(key: String) = sharePreferences.getLong(key, -1L)


    /**
     * 方法注释：获取boolean类型的数据
     *
     * @param key key
     * @return 返回保存的Boolean数据
     */
    @JvmStatic
    fun getBoolean(key: String) = sharePreferences.getBoolean(key, false)


    /**
     * 方法注释：删除某个指定的key
     *
     * @param key key
     */
    @JvmStatic
    fun remove(key: String) {
        // After removal, getters return their defaults (-1, -1f, -1L, false, empty), which a
        // stored value of the same amount cannot be told apart from; use contains to check.
        sharePreferences.edit().remove(key).apply()
    }

    /**
     * 方法注释：判断key是否存在
     *
     * @param key key
     */
    @JvmStatic
    fun contains(key: String) = sharePreferences.contains(key)

    /**
     * 方法注释：清除sharepreference保存的数据
     */
    @JvmStatic
    fun clearAllData() {
        // Clears only the "NetworkLib" file opened in init, not other preference files.
        sharePreferences.edit().clear().apply()
    }


}
