/*
 * Collects log tags, the debounce target name and the UTM query parameter names.
 */
package com.ixvotro.centersdk.constants

internal object CustomConstant {
    const val TAG = "minigamecenter" //通用Tag

    //日志TAG
    const val TAG_TEST = "testlog" //测试日志Tag
    /**
     * TAG_SDK and TAG_CENTER_SDK carry different strings despite the same description, so
     * filtering logs by one misses lines written with the other.
     */
    const val TAG_SDK = "sdklog" //SDK日志Tag
    const val TAG_APP_DATA = "appdatalog" //数据或者其他的常规数据日志Tag
    const val TAG_CACHE = "cachevalue" //缓存数据日志Tag
    const val TAG_MEDIA_PLAYER = "mediaplayerlog" //播放器日志Tag
    const val TAG_H5_PAGE = "h5page" //H5页面日志Tag
    const val TAG_LOCALSERVER = "localserver" //本地服务日志TAG
    const val TAG_DOWNLOAD = "downloadlog" //下载日志TAG
    const val TAG_CENTER_REQUEST_LOG = "centerrequestlog" //中心请求日志TAG
    const val TAG_DEBOUNCE = "debouncelog" //防抖Tag
    const val TAG_CENTER_SDK = "centersdklog" //SDK日志Tag

    /**
     * 防抖目标页面类型
     */
    const val DEBOUNCE_TARGET_PAGE_ADAPTER = "Adapter"

    /**
     * utm参数
     */
    const val UTM_PARAMS_SOURCE = "utm_source"
    /**
     * The five names follow the common UTM campaign-tracking convention and keep its lowercase
     * spelling.
     */
    const val UTM_PARAMS_MEDIUM = "utm_medium"
    const val UTM_PARAMS_CAMPAIGN = "utm_campaign"
    const val UTM_PARAMS_CONTENT = "utm_content"
    const val UTM_PARAMS_TERM = "utm_term"
}
