/*
 * Prepares mini-game packages on device storage so that each can be served through a localhost URL
 * built from "storage/<appId>". Bundled games listed in a resource array are copied from the APK
 * assets into a folder per appId and unpacked there. Registered storage games whose localServerUrl
 * is empty are downloaded with OkDownload into the same layout and unpacked when the task ends.
 * Three maps are the shared state: storageGameInfoMap holds registered entities,
 * assetsGameServerUrlMap holds URLs of bundled games, and downloadTasks tracks enqueued downloads
 * by appId. addStorageGame must run before downloadGameZipResource for a game to be fetched, and a
 * successful unpack of a download posts the updated entity through the LiveData.
 */
package com.ixvotro.centersdk.download

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.ixvotro.centersdk.MinigameCenterSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.entity.localserver.StorageGameEntity
import com.mibeno.common.utils.LogUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Objects
import java.util.zip.ZipFile
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher

object LocalGameController {

    /**
     * 设置全局同一时刻极相应下载任务数
     *
     */
    init {
        // This is an exact class match, so a subclass of DownloadDispatcher throws; the error
        // surfaces at the first access of LocalGameController.
        // max(1, 2) always evaluates to 2.
        DownloadDispatcher.setMaxParallelRunningCount(max(1, 2))
    }

    /**
     * Receives a storage entity once its downloaded zip is unpacked and its localServerUrl is set;
     * postValue is used because unpacking runs on an IO coroutine.
     */
    private val updateStorageGameEvent = MutableLiveData<StorageGameEntity>()
    /**
     * Registered games keyed by appId; registering the same appId again replaces the earlier
     * entity.
     */
    private val storageGameInfoMap = ArrayMap<String, StorageGameEntity>()
    /**
     * URLs of bundled asset games keyed by appId, filled when the folder already has content or
     * after a successful unpack from assets.
     */
    private val assetsGameServerUrlMap = ArrayMap<String, String>()
    /**
     * Enqueued tasks keyed by appId; used to avoid enqueuing a game twice and to keep a running
     * download's folder from being cleared.
     */
    private val downloadTasks = ArrayMap<String, DownloadTask>()
    fun getUpdateStorageGameEvent() = updateStorageGameEvent
    /**
     * Copies game/<appId>.zip from assets to <save folder>/<appId>/<appId>.zip and unpacks it
     * there; e.g. appId "abc" reads "game/abc.zip" and writes localGame/abc/abc.zip. A folder that
     * already holds any file counts as installed, so only the URL is recorded. Runs on the
     * caller's thread.
     */
    private fun copyAssetFileToStorage(context: Context, appId: String) {
        val gameZipFileName = "$appId.zip"
        val folder = File(getSaveFolderPath(context), appId)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, gameZipFileName)
        LogUtils.i("downloadlog", "copyAssetFileToStorage gameZipFile:$file")
        // listFiles() returns null when the folder cannot be listed; isNullOrEmpty treats that
        // like an empty folder, so the copy is attempted.
        if (!folder.listFiles().isNullOrEmpty()) {
            assetsGameServerUrlMap[appId] = "http://localhost:localPortPlaceholder/%s/index.html".format(
                "storage/$appId",

            )
        } else {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = context.assets.open("game/$gameZipFileName")
                outputStream = FileOutputStream(file)
                val buffer = ByteArray(1024)
                var length: Int
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while (inputStream.read(buffer).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                LogUtils.i("downloadlog", "copyAssetFileToStorage move done")
                inputStream?.close()
                outputStream?.close()
                // Being in finally, the unpack runs after the streams close whether or not the
                // copy threw, and unzipFile deletes the zip afterwards.
                unzipFile(file, appId, true)
            }
        }
    }

    /**
     * Only registers the game; nothing is fetched until downloadGameZipResource runs.
     */
    fun addStorageGame(storageGameEntity: StorageGameEntity) {
        storageGameInfoMap[storageGameEntity.appId] = storageGameEntity
    }

    fun downloadGameZipResource() {
        // Returns without doing anything when the SDK has no application context yet.
        val context = MinigameCenterSdk.applicationContext ?: return
        storageGameInfoMap.values.forEach { storageGameEntity ->
            if (storageGameEntity.localServerUrl.isEmpty()) {
                LogUtils.i("downloadlog", "downloadGameZipResource downloadPath:${storageGameEntity.downloadPath}")
                    // Takes the text after the last '/', e.g. "a/b/game.zip" gives "game.zip";
                    // with no '/' lastIndexOf gives -1, so the start index is 0 and the whole path
                    // is used.
                    val fileName = storageGameEntity.downloadPath.substring(storageGameEntity.downloadPath.lastIndexOf("/") + 1)
                    val file = File(getSaveFolderPath(context), storageGameEntity.appId)
                    if (!file.exists()) file.mkdirs()
                    // Leftovers from an earlier unfinished download or unpack are cleared unless a
                    // task for this game is still tracked.
                    if (!downloadTasks.containsKey(storageGameEntity.appId)) file.listFiles()?.forEach { it.deleteRecursively() }
                    // The download is started only for an empty app folder.
                    if (file.listFiles().isNullOrEmpty()) {
                        // Entries in downloadTasks are removed only when a download ends without
                        // completing, so such an appId can be enqueued again.
                        if (!downloadTasks.containsKey(storageGameEntity.appId)) {
                            // One connection, callbacks on OkDownload's own threads instead of the
                            // UI thread, and setPassIfAlreadyCompleted(false) so an existing
                            // completed file is fetched again rather than reported as done.
                            val task = DownloadTask.Builder(storageGameEntity.downloadPath, Uri.fromFile(file))
                                .setReadBufferSize(8192).setFlushBufferSize(32768).setSyncBufferIntervalMillis(2000)
                                .setFilename(fileName).setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(false)
                                .setConnectionCount(1).build()
                            // The String tag is how the listener maps a finished task back to its
                            // appId; taskEnd casts it with as String.
                            task.tag = storageGameEntity.appId
                            downloadTasks[storageGameEntity.appId] = task
                            // Hand the task to the shared download dispatcher
                            task.enqueue(downloadListener)
                        }
                    }
            }
        }
    }

    /**
     * Prefers the bundled-game URL, then the registered entity's localServerUrl; null when the
     * appId is in neither map.
     */
    fun getGameLocalServerUrl(appId: String) = (assetsGameServerUrlMap[appId] ?: storageGameInfoMap[appId]?.localServerUrl)

    fun handleAssetsGameZip() {
        val context = MinigameCenterSdk.applicationContext ?: return
        // Each string in R.array.assets_game is an appId whose zip is expected under the assets
        // "game" folder.
        val assetsGames = context.resources.getStringArray(R.array.assets_game)
        assetsGames.takeIf { it.isNotEmpty() }?.forEach { appId ->
            copyAssetFileToStorage(context, appId)
        }
    }

    /**
     * One listener shared by every enqueued task; since UI-thread callbacks are off, these methods
     * run on OkDownload's worker threads, and most of them only log.
     */
    private val downloadListener = object : DownloadListener {
        override fun taskStart(task: DownloadTask) {
            LogUtils.i("downloadlog", "${task.tag} download task start")
        }

        /**
         * @param cause please look up [EndCause].
         */
        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task end $cause, error:${realCause?.message}")
            // The cast relies on every task coming from downloadGameZipResource, which always sets
            // a String appId tag.
            if (cause != EndCause.COMPLETED) downloadTasks.remove(task.tag as String)
            // The unpack is launched for every end cause whenever the task reports a file;
            // unzipFile logs errors and deletes the source file either way.
            task.file?.let { file ->
                GlobalScope.launch(Dispatchers.IO) {
                    unzipFile(file, task.tag as String)
                }
            }
        }

        override fun connectTrialStart(
            task: DownloadTask,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectTrialEnd(
            task: DownloadTask,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun downloadFromBeginning(
            task: DownloadTask,
            info: BreakpointInfo,
            cause: ResumeFailedCause
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task downloadFromBeginning")
        }

        override fun downloadFromBreakpoint(
            task: DownloadTask,
            info: BreakpointInfo
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task downloadFromBreakpoint")
        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun fetchStart(
            task: DownloadTask,
            blockIndex: Int,
            contentLength: Long
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task fetchStart contentLength:$contentLength")
        }

        override fun fetchProgress(
            task: DownloadTask,
            blockIndex: Int,
            increaseBytes: Long
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task fetchProgress increaseBytes:$increaseBytes")
        }

        override fun fetchEnd(
            task: DownloadTask,
            blockIndex: Int,
            contentLength: Long
        ) {
            LogUtils.i("downloadlog", "${task.tag} download task fetchEnd contentLength:$contentLength")
        }
    }

    /**
     * All per-app folders sit under "localGame", inside the app-specific external Downloads folder
     * when external storage is mounted, otherwise inside internal filesDir.
     */
    private fun getSaveFolderPath(context: Context): File {
        return File(
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            } else {
                context.filesDir
            }, "localGame"
        )
    }

    /**
     * Extracts each entry into the folder holding zipSource, then records the local URL: into
     * assetsGameServerUrlMap when fromAssets, otherwise onto the registered entity, which is then
     * posted. The zip itself is deleted in finally whenever its parent path exists.
     */
    private fun unzipFile(zipSource: File, appId: String, fromAssets: Boolean = false) {
        LogUtils.i("downloadlog", "unzipFile appId:$appId, fromAssets:$fromAssets, isMainThread:${Looper.myLooper() == Looper.getMainLooper()}")
        // A missing parent gives an empty path, which skips extraction and only logs an error.
        val parentPath = zipSource.parentFile?.absolutePath ?: ""
        var zipFile: ZipFile? = null
        if (parentPath.isNotEmpty()) {
            try {
                zipFile = ZipFile(zipSource)
                val entries = zipFile.entries()
                val bufSize = 1024
                val buffer = ByteArray(bufSize)
                // Set by any failed entry write; extraction still continues with the remaining
                // entries, but no URL is recorded.
                var failed = false
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val zipEntryPath = entry.name
                    val entryFile = File(parentPath + File.separator + zipEntryPath)
                    // Names such as "../x" canonicalize to a path outside the target folder, so
                    // such entries are skipped instead of written elsewhere.
                    if (!isInsideFolder(File(parentPath), entryFile)) {
                        LogUtils.e("downloadlog", "unzip skip entry outside target folder: $zipEntryPath")
                        continue
                    }
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        // Only file entries are checked for "__MACOSX"; directory entries with
                        // that name are still created.
                        if (zipEntryPath.contains("__MACOSX")) {
                            continue
                        }
                        //防止出现资源包内的目录结构不规则(相对开始目录向下的层级少)；
                        val targetFolder =
                            File(parentPath + File.separator + zipEntryPath).parentFile
                        if (targetFolder?.exists() == false) {
                            targetFolder.mkdirs()
                        }
                        val writeFile = File(parentPath + File.separator + zipEntryPath)
                        // createNewFile returns false for an existing file; the FileOutputStream
                        // below truncates it anyway.
                        writeFile.createNewFile()
                        var bos: BufferedOutputStream? = null
                        var bis: BufferedInputStream? = null
                        try {
                            bos = BufferedOutputStream(FileOutputStream(writeFile))
                            bis = BufferedInputStream(zipFile.getInputStream(entry))
                            var size: Int
                            // The one 1024-byte buffer is reused across all entries.
                            while (bis.read(buffer, 0, bufSize).also { size = it } != -1) {
                                bos.write(buffer, 0, size)
                            }
                        } catch (t: Throwable) {
                            failed = true
                            LogUtils.e("downloadlog", "unzip file failed due to ${t.message}")
                            t.printStackTrace()
                        }
                        // These closes are outside a finally, so an exception from close goes to
                        // the outer catch and ends extraction.
                        bis?.close()
                        bos?.close()
                    }
                }
                // The URL is set once, after every file of the archive was written.
                if (!failed) {
                    if (fromAssets) {
                        assetsGameServerUrlMap[appId] = "http://localhost:localPortPlaceholder/%s/index.html".format(
                            "storage/$appId",
                        )
                    } else {
                        // An appId that is not registered gets no URL and no event.
                        storageGameInfoMap[appId]?.let { storageGameEntity ->
                            storageGameEntity.localServerUrl = "http://localhost:localPortPlaceholder/%s/index.html".format(
                                "storage/$appId"
                            )
                            updateStorageGameEvent.postValue(storageGameEntity)
                        }
                    }
                }
            } catch (t: Throwable) {
                LogUtils.e("downloadlog", "unzip file failed due to ${t.message}")
                t.printStackTrace()
            } finally {
                LogUtils.i("downloadlog", "zip file finally call")
                zipFile?.close()
                // Runs even after a failure, so a broken archive has to be copied or downloaded
                // again.
                zipSource.delete()
            }
        } else {
            LogUtils.e("downloadlog", "unzip file failed due to source file can't found")
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so the check compares real locations; appending
     * the separator keeps "/x/game" from matching "/x/gameX".
     */
    private fun isInsideFolder(folder: File, target: File): Boolean {
        val folderPath = folder.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == folderPath || targetPath.startsWith(folderPath + File.separator)
    }

}
