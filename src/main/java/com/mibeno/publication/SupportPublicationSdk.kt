package com.mibeno.publication

import android.content.Context
import com.google.gson.Gson
import com.mibeno.common.utils.ModuleConfigUtils
import com.mibeno.common.utils.LogUtils
import com.mibeno.publication.config.ModulePublicationConfig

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
        val publicationConfigFromStorage = ModuleConfigUtils.readStoredConfig(context, "$configFileName.json")
        // A previously downloaded config wins over the bundled asset.
        publicationConfig = ModuleConfigUtils.parseConfig(context, gson, "$configFileName.json", ModulePublicationConfig::class.java, publicationConfigFromStorage)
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
    ) =
        ModuleConfigUtils.downloadConfig(context, "SupportPublication", downloadPath, "$configFileName.json", publicationConfigFromStorage)
}
