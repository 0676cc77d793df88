/*
 * Keeps one process-wide media cache on disk and uses it both to prefetch the start of videos and
 * to play them. The constructor builds a SimpleCache capped at 50 MiB with least-recently-used
 * eviction, plus a CacheDataSource factory that reads from that cache and falls back to OkHttp.
 * cacheMedia asks each URL's size with a HEAD request, then writes a leading slice through a
 * CacheWriter tracked by URL, so cancelCache and release can stop it. getMediaSourceFactory gives
 * players a source backed by the same cache, so prefetched bytes are reused. Until init runs, and
 * after release, every other call does nothing or returns null.
 */
package com.ixvotro.centersdk.controller

import android.content.Context
import android.os.Environment
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.ixvotro.centersdk.repository.local.MiniGameMediaDatabaseProvider
import com.ixvotro.centersdk.utils.XLogUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

@UnstableApi
internal class MediaCacheController(context: Context) {

    private val cache: Cache
    private val cacheDataSourceFactory: CacheDataSource.Factory
    private val cacheDataSource: CacheDataSource

    /**
     * Writers keyed by media URL so cancelCache and release can reach them; caching the same URL
     * again overwrites its entry.
     */
    private val cacheTask = ConcurrentHashMap<String, CacheWriter>()

    companion object {
        @Volatile private var cacheController: MediaCacheController? = null

        // Double-checked locking: the volatile field makes the finished instance visible to other
        // threads, and later calls with another context are ignored.
        fun init(context: Context) {
            // multi thread lock
            if (cacheController == null) {
                synchronized(MediaCacheController::class.java) {
                    if (cacheController == null) {
                        cacheController = MediaCacheController(context)
                    }
                }
            }
        }

        // Cancels every tracked writer before releasing the cache they write into, then clears the
        // instance so a later init builds a new one.
        fun release() {
            cacheController?.let { controller ->
                // 释放所有缓存任务
                controller.cacheTask.values.forEach { cacheTask ->
                    cacheTask.cancel()
                }
            }
            cacheController?.cache?.release()
            cacheController = null
        }

        fun cancelCache(mediaUrl: String) {
            cacheController?.let { controller ->
                val cacheTask = controller.cacheTask[mediaUrl]
                cacheTask?.cancel()
            }
        }

        fun cacheMedia(mediaSources: List<String>) {
            for (mediaUrl in mediaSources) {
                cacheMedia(mediaUrl)
            }
        }
        // Blocks on a HEAD request and then on cache(), so call it off the main thread. One writer
        // at a time: they share one data source.
        @Synchronized
        fun cacheMedia(mediaUrl: String) {
            cacheController?.let { controller ->
                val mediaResourceSize = controller.getMediaResourceSize(mediaUrl)
                // A size of 0 means unknown (non-200 reply, missing header or error), and -1 is
                // the unset length, so the writer reads to end of stream; a size of 10,000,000
                // bytes gives 500,000 bytes to cache.
                val cacheLength = if(mediaResourceSize == 0L) {
                    // 视频不支持Content-Length头返回，尝试直接缓存整个视频，不报错就行
                    -1L
                } else {
                    // 只缓存5%
                    (mediaResourceSize * 0.05).toLong()
                }
                val dataSpec = DataSpec.Builder().setUri(mediaUrl).setLength(cacheLength).build()
                // The 1 KiB array is the writer's copy buffer; the progress listener only logs.
                val cacheWriter = CacheWriter(controller.cacheDataSource, dataSpec, ByteArray(1024)) { requestLength, bytesCached, newBytesCached ->
                    XLogUtils.i("mediaplayerlog", "cache $mediaUrl requestLength:$requestLength, bytesCached:$bytesCached, newBytesCached:$newBytesCached")
                }
                // Registered before cache() starts blocking, so cancelCache on another thread can
                // stop this write while it runs.
                controller.cacheTask[mediaUrl] = cacheWriter
                // Exceptions are logged and swallowed, so the list overload goes on to the next
                // URL.
                try {
                    cacheWriter.cache()
                } catch (e: Exception) {
                    e.printStackTrace()
                    XLogUtils.e("mediaplayerlog", "cache $mediaUrl failed due to $e")
                }
            }
        }

        // Players built from this factory read through the same cache, so a prefetched slice comes
        // from disk and the rest from the network.
        fun getMediaSourceFactory(): MediaSource.Factory? {
            return cacheController?.let { controller ->
                ProgressiveMediaSource.Factory(controller.cacheDataSourceFactory)
            }
        }
    }

    init {
        // 获取应用程序外部存储缓存目录地址
        val cacheDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.packageName)
        } else {
            File(context.filesDir, context.packageName)
        }
        // 创建缓存实例
        cache = SimpleCache(File(cacheDir, "minigame_center_media_cache"), LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024L), MiniGameMediaDatabaseProvider(context))
        val httpClient = OkHttpClient.Builder().build()
        val okHttp3DataSourceFactory = OkHttpDataSource.Factory(httpClient)
        // FLAG_IGNORE_CACHE_ON_ERROR lets a read that hits a cache error carry on from the network
        // instead of failing.
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(okHttp3DataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        cacheDataSource = cacheDataSourceFactory.createDataSource()

    }

    /**
     * Returns Content-Length from a HEAD request, or 0 for a non-200 reply, a missing header (the
     * null string throws on toLong and is caught) or any network error.
     */
    private fun getMediaResourceSize(mediaUrl: String): Long {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(mediaUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connect()

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                return connection.getHeaderField("Content-Length").toLong()
            }
        } catch (e: Exception) {
            XLogUtils.e("mediaplayerlog", "get media resource size failed due to $e")
        } finally {
            // Runs on every path, including the early return and the caught error.
            connection?.disconnect()
        }
        return 0L
    }

}
