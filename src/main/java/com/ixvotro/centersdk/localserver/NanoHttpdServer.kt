/*
 * Serves local HTTP requests by streaming either a file from the app's localGame folder or a
 * bundled asset, chosen by the request path. serve guesses a MIME type from the path's file
 * extension, picks the source and wraps the stream in a chunked 200 response. resolveInside keeps
 * file lookups inside the localGame folder. Any failure falls back to NanoHTTPD's own serve.
 */
package com.ixvotro.centersdk.localserver

import android.os.Environment

import com.ixvotro.centersdk.MinigameCenterSdk
import com.mibeno.common.utils.LogUtils

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URLConnection

class NanoHttpdServer(port: Int) : NanoHTTPD(port) {
    private val storagePath = "/storage"
    override fun serve(session: IHTTPSession?): Response {

        val mimeType: String = try {
            if (session != null) {
                URLConnection.getFileNameMap().getContentTypeFor(session.uri)
            } else {
                "*/*"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "*/*"
        }
        val uri = session?.uri
        return try {
            val context = MinigameCenterSdk.applicationContext
            LogUtils.i("localserver", "serve uri:$uri, mimeType:$mimeType")
            if (uri == null || context == null) {
                super.serve(session)
            } else {
                var inputStream: InputStream? = null
                // Paths under storagePath come from the local game folder, everything else from the assets
                if (uri.startsWith(storagePath)) {
                    // The folder sits under the app's external Downloads dir when external storage
                    // is mounted, otherwise under filesDir. For example, '/storage/g/index.html'
                    // loses '/storage' and resolves to localGame/g/index.html.
                    val baseDir = File(
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS
                        ) else context.filesDir,
                        "localGame"
                    )
                    inputStream = FileInputStream(
                        resolveInside(baseDir, uri.replace(storagePath, ""))
                    )
                } else {
                    // Dropping the leading slash turns '/web/a.js' into the asset name 'web/a.js'.
                    inputStream = context.assets.open(uri.substring(1))
                }
                newChunkedResponse(Response.Status.OK, mimeType, inputStream).apply {
                    addHeader("Access-Control-Allow-Origin", "https://games.example")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("localserver", "serve uri:$uri response general failure")
            super.serve(session)
        }
    }

    private fun resolveInside(baseDir: File, relativePath: String): File {
        val base = baseDir.canonicalFile
        val target = File(base, relativePath).canonicalFile
        // The added separator rejects sibling folders that share the prefix, such as localGame2.
        // Any '..' segments have already been collapsed by canonicalFile.
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw FileNotFoundException("$relativePath is not inside ${base.path}")
        }
        return target
    }
}
