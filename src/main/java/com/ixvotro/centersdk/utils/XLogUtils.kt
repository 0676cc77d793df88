package com.ixvotro.centersdk.utils

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.collection.ArrayMap
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.LevelFileNameGenerator
import java.io.File

/**
 * 日志输出工具类
 */
object XLogUtils {
    /**
     * Holds one logger per tag, built on first use and then reused; it grows with each distinct
     * tag.
     */
    private val loggerMap = ArrayMap<String, Logger>()

    /**
     * Stays false until init runs, so every log call before that does nothing.
     */
    var enableLog = false
        private set

    @JvmStatic
    fun init(debug: Boolean, context: Context) {
        enableLog = debug
        val config = LogConfiguration.Builder()
            .logLevel(if (debug) Int.MIN_VALUE else Int.MAX_VALUE)
            .tag("minigamecenter")
            .build()
        val printers = arrayOfNulls<Printer>(2)
        //打印在控制台
        // Long messages are split into console chunks of at most 4000 characters, which is under
        // the logcat line limit.
        printers[0] = AndroidPrinter(true, 4000)
        //写到文件
        val logRoot = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            // Uses the app's external Downloads folder when storage is mounted and the internal
            // files folder otherwise; both paths get a package-name subfolder and then "Log".
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.packageName)
        else
            File(context.filesDir, context.packageName)
        // One file per level name (TextsFragment reads them), files older than a day are cleaned.
        //d: 时间, l/L: 级别, t: 标记, m: 内容
        printers[1] = FilePrinter.Builder(File(logRoot, "Log").absolutePath)
            .fileNameGenerator(LevelFileNameGenerator())
            .cleanStrategy(FileLastModifiedCleanStrategy(86400000L))
            .backupStrategy(NeverBackupStrategy())
            .flattener(PatternFlattener("{d} {l}/{t}: {m}"))
            .build()
        // A repeated init only warns; the config and printers are still replaced.
        XLog.init(config, *printers.requireNoNulls())
    }

    /**
     * 调试日志
     *
     * @param tag 日志标记
     * @param message 日志内容
     * @param throwable 异常对象
     */
    @JvmOverloads
    @JvmStatic
    fun d(tag: String, message: String, throwable: Throwable? = null) {
        // When logging is disabled, no logger is built and nothing is cached.
        if (enableLog) {
            val logger = synchronized(loggerMap) { loggerMap.getOrPut(tag) { XLog.tag(tag).build() } }
            if (null != throwable) {
                logger.log(Log.DEBUG, message, throwable)
            } else {
                logger.log(Log.DEBUG, message)
            }
        }
    }

    /**
     * 错误日志
     *
     * @param tag 日志标记
     * @param message 日志内容
     * @param throwable 异常对象
     */
    @JvmOverloads
    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        if (enableLog) {
            val logger = synchronized(loggerMap) { loggerMap.getOrPut(tag) { XLog.tag(tag).build() } }
            if (null != throwable) {
                logger.log(Log.ERROR, message, throwable)
            } else {
                logger.log(Log.ERROR, message)
            }
        }
    }


    /**
     * 信息日志
     *
     * @param tag 日志标记
     * @param message 日志内容
     * @param throwable 异常对象
     */
    @JvmOverloads
    @JvmStatic
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        if (enableLog) {
            val logger = synchronized(loggerMap) { loggerMap.getOrPut(tag) { XLog.tag(tag).build() } }
            if (null != throwable) {
                logger.log(Log.INFO, message, throwable)
            } else {
                logger.log(Log.INFO, message)
            }
        }
    }


    /**
     * 详细日志
     *
     * @param tag 日志标记
     * @param message 日志内容
     * @param throwable 异常对象
     */
    @JvmOverloads
    @JvmStatic
    fun v(tag: String, message: String, throwable: Throwable? = null) {
        if (enableLog) {
            val logger = synchronized(loggerMap) { loggerMap.getOrPut(tag) { XLog.tag(tag).build() } }
            if (null != throwable) {
                logger.log(Log.VERBOSE, message, throwable)
            } else {
                logger.log(Log.VERBOSE, message)
            }
        }
    }

    /**
     * 警告日志
     *
     * @param tag 日志标记
     * @param message 日志内容
     * @param throwable 异常对象
     */
    @JvmStatic
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (enableLog) {
            val logger = synchronized(loggerMap) { loggerMap.getOrPut(tag) { XLog.tag(tag).build() } }
            if (null != throwable) {
                logger.log(Log.WARN, message, throwable)
            } else {
                logger.log(Log.WARN, message)
            }
        }
    }
}
