package com.mibeno.common.utils

import android.util.Log

/**
 * Logcat output of the SDK modules, written only while logging is enabled (off until
 * [setLogEnable] turns it on).
 */
object LogUtils {
    private var logEnable = false

    /**
     * 开启或关闭日志输出
     */
    @JvmStatic
    fun setLogEnable(enable: Boolean) {
        logEnable = enable
    }

    /**
     * Whether logging is on. Modules also use it as their debug switch.
     */
    @JvmStatic
    fun isEnabledDebug(): Boolean {
        return logEnable
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (logEnable) {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (logEnable) {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (logEnable) {
            Log.e(tag, msg)
        }
    }
}
