package com.mibeno.publication

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.utils.AssetsUtils
import com.mibeno.common.utils.InnerFileUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.StringUtils
import com.mibeno.publication.config.ModulePublicationConfig
import java.io.IOException
import okhttp3.ResponseBody

/**
 * 发行渠道接口类
 *
 * Reads the publication config, whose blocks (Transsion, Snowball) the other modules are set up
 * with.
 */
object SupportPublicationSdk {

    private val configFileName = "supportlib_publication_config"

    internal var publicationConfig: ModulePublicationConfig? = null

    /**
     * 初始化
     *
     * @param context Context
     * @param gson Gson 非必传，可以自定义Gson
     * @param publicationName 当前发行渠道
     * @param sdkDownloadPath 远程配置文件地址模板：路径后缀、包名、文件名、文件后缀
     * @param downloadPathSuffix 地址的路径后缀
     * @param downloadTag String 远程配置文件名前缀
     * @param downloadFileSuffix 文件名后缀
     * @param initCallback 读取本地配置后回调，带上各模块下载配置用的包名和发行配置
     */
    @JvmStatic
    fun init(
        context: Context,
        gson: Gson? = null,
        publicationName: String,
        sdkDownloadPath: String,
        downloadPathSuffix: String,
        downloadTag: String,
        downloadFileSuffix: String,
        initCallback: (packageName: String, publicationConfig: ModulePublicationConfig?) -> Unit
    ) {
        val publicationConfigFromAssets = AssetsUtils.readJsonFile(context, "$configFileName.json")
        val publicationConfigFromStorage = InnerFileUtils.readFileFromInnerSpace(
            context, fileName = "$configFileName.json"
        ) ?: ""
        // A previously downloaded config wins over the bundled asset.
        val config =
            if (publicationConfigFromStorage.isNotEmpty() && !publicationConfigFromStorage.isBlank() && "null" != publicationConfigFromStorage) publicationConfigFromStorage else publicationConfigFromAssets
        val gsonHelper = gson ?: Gson()
        try {
            publicationConfig = gsonHelper.fromJson(config, ModulePublicationConfig::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            try {
                publicationConfig = gsonHelper.fromJson(publicationConfigFromAssets, ModulePublicationConfig::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        LogUtils.i("SupportPublication", "publicationName:$publicationName, publicationConfig:$publicationConfig")
        initCallback.invoke(context.packageName, publicationConfig)
        // The downloaded config is saved for the next launch. With downloadTag "mini" and the
        // publication "transsion" the file name is "minitranssion_publication_config".
        getPublicationConfigFromNet(
            context,
            String.format(
                sdkDownloadPath,
                downloadPathSuffix,
                context.packageName,
                "%s%s_publication_config".format(downloadTag, publicationName),
                downloadFileSuffix
            ), publicationConfigFromStorage
        )
    }

    private fun getPublicationConfigFromNet(
        context: Context,
        downloadPath: String,
        publicationConfigFromStorage: String
    ) {
        LogUtils.i("SupportPublication", "start download publication config downloadPath:$downloadPath")
        OkHttpHelper.sendGetRequest(downloadPath,
            mapOf(), object : RequestCallback {
                override fun onFailure(errorMessage: String?) {
                    LogUtils.e("SupportPublication", "download publication config onFailure errorMessage:$errorMessage")
                }

                override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                    LogUtils.i("SupportPublication", "download publication config onResponse success:$success")
                    responseBody?.let { resBody ->
                        if (success) {
                            try {
                                val publicationConfigFromNet = StringUtils.replaceStringBlank(resBody.string())
                                if (!TextUtils.isEmpty(publicationConfigFromNet) && publicationConfigFromNet != publicationConfigFromStorage) {
                                    InnerFileUtils.saveFileToInnerSpace(
                                        context,
                                        fileName = "$configFileName.json",
                                        content = publicationConfigFromNet
                                    )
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
