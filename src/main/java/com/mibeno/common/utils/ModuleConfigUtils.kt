package com.mibeno.common.utils

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.RequestCallback
import java.io.IOException
import okhttp3.ResponseBody

/**
 * A module's config file: the copy downloaded at an earlier launch wins over the bundled asset,
 * and a newer copy is downloaded for the next launch.
 */
object ModuleConfigUtils {
    /** The downloaded copy of fileName, or "" when there is none. */
    @JvmStatic
    fun readStoredConfig(context: Context, fileName: String): String =
        InnerFileUtils.readFileFromInnerSpace(context, fileName = fileName) ?: ""

    /** Parses the stored copy, else the asset; a stored copy that fails to parse falls back to the asset. */
    @JvmStatic
    fun <T> parseConfig(context: Context, gson: Gson?, fileName: String, clazz: Class<T>, fromStorage: String): T? {
        val fromAssets = AssetsUtils.readJsonFile(context, fileName)
        val config = if (fromStorage.isNotEmpty() && !fromStorage.isBlank() && "null" != fromStorage) fromStorage else fromAssets
        val gsonHelper = gson ?: Gson()
        return try {
            gsonHelper.fromJson(config, clazz)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            try {
                gsonHelper.fromJson(fromAssets, clazz)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
    }

    /** Downloads downloadPath and saves it as fileName when it differs from the stored copy. */
    @JvmStatic
    fun downloadConfig(context: Context, tag: String, downloadPath: String, fileName: String, fromStorage: String) {
        LogUtils.i(tag, "start download config downloadPath:$downloadPath")
        OkHttpHelper.sendGetRequest(downloadPath, mapOf(), object : RequestCallback {
            override fun onFailure(errorMessage: String?) {
                LogUtils.e(tag, "download config onFailure errorMessage:$errorMessage")
            }

            override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                LogUtils.i(tag, "download config onResponse success:$success")
                responseBody?.let { resBody ->
                    if (success) {
                        try {
                            val fromNet = StringUtils.replaceStringBlank(resBody.string())
                            if (!TextUtils.isEmpty(fromNet) && fromNet != fromStorage) {
                                InnerFileUtils.saveFileToInnerSpace(context, fileName = fileName, content = fromNet)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }
}
