package com.ixvotro.centersdk.utils

import android.content.Context
import android.os.Environment
import android.support.v4.media.a_2
import android.util.Log
import androidx.collection.ArrayMap
import backup.BackupStrategy
import backup.ThresholdStrategy
import callbacks.IndexedCallback
import callbacks.IndexedWriter
import fileprinter.FilePrinter
import fileprinter.FilePrinterBuilder
import flattener.DateFiller
import flattener.LevelFiller
import flattener.ParameterFiller
import flattener.PatternFlattener
import flattener.TextFiller
import holders.PrinterHolder
import logging.FixedFileNameGenerator
import logging.LogConfigBuilder
import logging.Logger
import platform.Platform
import printer.ConsolePrinter
import printer.Printer
import strategies.IndexedStrategy
import strategywrapper.BackupStrategyWrapper
import java.io.File
import java.util.regex.Matcher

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
        val configBuilder = LogConfigBuilder()
        configBuilder.logLevel = Int.MIN_VALUE
        configBuilder.tag = "X-LOG"
        // Only this later level and tag take effect; the two assignments above are overwritten.
        configBuilder.logLevel = if (debug) Int.MIN_VALUE else Int.MAX_VALUE
        configBuilder.tag = "minigamecenter"
        configBuilder.formatter = IndexedCallback(16)
        val config = configBuilder.build()
        val printers = arrayOfNulls<Printer>(2)
        //打印在控制台
        val consolePrinter = ConsolePrinter()
        consolePrinter.splitEnabled = true
        // Long messages are split into console chunks of at most 4000 characters, which is under
        // the logcat line limit.
        consolePrinter.maxChunkSize = 4000
        printers[0] = consolePrinter
        //写到文件
        val logRoot = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            // Uses the app's external Downloads folder when storage is mounted and the internal
            // files folder otherwise; both paths get a package-name subfolder and then "Log".
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.packageName)
        else
            File(context.filesDir, context.packageName)
        val fileBuilder = FilePrinterBuilder()
        fileBuilder.folderPath = File(logRoot, "Log").absolutePath
        fileBuilder.fileNameGenerator = IndexedCallback(21)
        fileBuilder.cleanStrategy = ThresholdStrategy(86400000L)
        val backupStrategy: BackupStrategy = IndexedCallback(20)
        // The strategy is wrapped only if it is not already a BackupStrategyWrapper, so it is
        // never wrapped twice.
        fileBuilder.backupStrategy =
            if (backupStrategy !is BackupStrategyWrapper) BackupStrategyWrapper(backupStrategy) else backupStrategy
        val pattern = "{d} {l}/{t}: {m}"
        val flattener = PatternFlattener()
        flattener.pattern = pattern
        //解析格式中 {} 内的参数
        val parameters = ArrayList<String>(4)
        // Collects the text inside each pair of braces; this pattern yields d, l, t and m.
        val matcher: Matcher = PatternFlattener.parameterPattern.matcher(pattern)
        while (matcher.find()) {
            parameters.add(matcher.group(1))
        }
        val fillers = ArrayList<ParameterFiller>(parameters.size)
        for (parameter in parameters) {
            val wrapped = a_2.k("{", parameter, "}")
            val trimmed = parameter.trim()
            //d: 时间, l/L: 级别, t: 标记, m: 内容
            val filler: ParameterFiller? = when {
                // A format after "d " overrides the default; for example, "{d HH:mm}" formats
                // dates with "HH:mm".
                trimmed.startsWith("d ") && trimmed.length > 2 -> DateFiller(wrapped, trimmed.substring(2))
                trimmed == "d" -> DateFiller(wrapped, "yyyy-MM-dd HH:mm:ss.SSS")
                trimmed == "l" -> LevelFiller(wrapped, false)
                trimmed == "L" -> LevelFiller(wrapped, true)
                trimmed == "t" -> TextFiller(wrapped, 1)
                trimmed == "m" -> TextFiller(wrapped, 0)
                else -> null
            }
            if (filler != null) {
                fillers.add(filler)
            }
        }
        flattener.parameterFillers = fillers
        // Unknown parameters are skipped. The call throws only when none are recognized, which
        // cannot happen with the four in this pattern.
        if (fillers.size == 0) {
            throw IllegalArgumentException("No recognizable parameter found in the pattern $pattern")
        }
        fileBuilder.flattener = flattener
        // The file name generator, backup and clean strategies were all set above, so of these
        // fallbacks only the writer default is applied.
        if (fileBuilder.fileNameGenerator == null) {
            val fileNameGenerator = FixedFileNameGenerator()
            fileNameGenerator.fileName = "log"
            fileBuilder.fileNameGenerator = fileNameGenerator
        }
        if (fileBuilder.backupStrategy == null) {
            fileBuilder.backupStrategy = BackupStrategyWrapper(ThresholdStrategy(1048576L))
        }
        if (fileBuilder.cleanStrategy == null) {
            fileBuilder.cleanStrategy = IndexedStrategy(20)
        }
        if (fileBuilder.writer == null) {
            fileBuilder.writer = IndexedWriter(5)
        }
        printers[1] = FilePrinter(fileBuilder)
        // A repeated init only warns; the config and printers below are still replaced.
        if (com.bumptech.glide.f_2.c) {
            Platform.current.warn("XLog is already initialized, do not initialize again")
        }
        com.bumptech.glide.f_2.c = true
        com.bumptech.glide.f_2.a = config
        com.bumptech.glide.f_2.b = PrinterHolder(printers, 9)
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
            var logger = loggerMap[tag]
            if (null == logger) {
                logger = com.bumptech.glide.f_2.Q(tag).build()
                loggerMap[tag] = logger
            }
            if (null != throwable) {
                logger.logThrowable(Log.DEBUG, message, throwable)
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
            var logger = loggerMap[tag]
            if (null == logger) {
                logger = com.bumptech.glide.f_2.Q(tag).build()
                loggerMap[tag] = logger
            }
            if (null != throwable) {
                logger.logThrowable(Log.ERROR, message, throwable)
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
            var logger = loggerMap[tag]
            if (null == logger) {
                logger = com.bumptech.glide.f_2.Q(tag).build()
                loggerMap[tag] = logger
            }
            if (null != throwable) {
                logger.logThrowable(Log.INFO, message, throwable)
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
            var logger = loggerMap[tag]
            if (null == logger) {
                logger = com.bumptech.glide.f_2.Q(tag).build()
                loggerMap[tag] = logger
            }
            if (null != throwable) {
                logger.logThrowable(Log.VERBOSE, message, throwable)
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
            var logger = loggerMap[tag]
            if (null == logger) {
                logger = com.bumptech.glide.f_2.Q(tag).build()
                loggerMap[tag] = logger
            }
            if (null != throwable) {
                logger.logThrowable(Log.WARN, message, throwable)
            } else {
                logger.log(Log.WARN, message)
            }
        }
    }
}
