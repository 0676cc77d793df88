/*
 * Reads a text asset line by line into one string and drops the line breaks, so a file with the
 * lines "{", "\"a\":1" and "}" gives "{\"a\":1}".
 */
package com.mibeno.common.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetsUtils {

    @JvmStatic
    fun readJsonFile(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        // A null or blank name gives an empty string.
        fileName?.let {
            if (it.isNotBlank()) {
                try {
                    // use closes the reader and the asset stream even when reading throws.
                    BufferedReader(InputStreamReader(context.assets.open(it))).use { reader ->
                        var mLine: String? = reader.readLine()
                        while (mLine != null) {
                            stringBuilder.append(mLine)
                            mLine = reader.readLine()
                        }
                    }
                } catch (e: IOException) {
                    // After an IOException the method returns whatever was read before it, which
                    // may be empty.
                    e.printStackTrace()
                }
            }
        }

        return stringBuilder.toString()
    }
}
