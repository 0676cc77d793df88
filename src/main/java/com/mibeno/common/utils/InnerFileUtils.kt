package com.mibeno.common.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

/**
 * Files in the app's internal storage (context.filesDir).
 */
object InnerFileUtils {

    /**
     * 读取内部存储中的文件，文件不存在或读取失败时返回null
     */
    @JvmStatic
    fun readFileFromInnerSpace(context: Context, fileName: String): String? {
        val file = File(context.filesDir, fileName)
        if (!file.isFile) {
            return null
        }
        return try {
            file.readText()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存文本到内部存储，覆盖旧文件；content为null时不写入
     */
    @JvmStatic
    fun saveFileToInnerSpace(context: Context, fileName: String, content: String?) {
        if (content == null) {
            return
        }
        try {
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(content.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes a data URI such as "data:image/png;base64,iVBO..." into a file in the cache folder
     * and returns its content URI from the app's FileProvider ("<package>.fileprovider"), for
     * sharing. Returns null when the text is not base64 image data or cannot be saved.
     */
    @JvmStatic
    fun saveBase64Image(context: Context, base64Data: String): Uri? {
        val dataIndex = base64Data.indexOf("base64,")
        if (dataIndex < 0) {
            return null
        }
        val mimeType = base64Data.substringAfter("data:", "").substringBefore(';').substringBefore(',')
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "png"
        return try {
            val bytes = Base64.decode(base64Data.substring(dataIndex + "base64,".length), Base64.DEFAULT)
            val dir = File(context.cacheDir, "share_image")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "image_${System.currentTimeMillis()}.$extension")
            file.writeBytes(bytes)
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
