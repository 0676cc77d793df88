/*
 * Chooses server settings by environment. A mutable TYPE selects one of four rows in a private
 * table, and five read-only properties look up their field in the current row on every access.
 * Changing TYPE therefore switches the base URL, path prefix, assets and markdown hosts and
 * default CID together, with nothing cached to clear. Fixed addresses for the online center, the
 * local game server and two remote JSON checks sit beside them.
 */
package com.ixvotro.centersdk.constants

import android.util.Log

internal object ApiConstant {

    private const val BASE_URL = "baseUrl"  //接口请求地址
    private const val PATTERN_HEADER = "patternHeader"  //接口地址拼接的前缀
    private const val DEFAULT_CID = "defaultCid"    //广告CID
    private const val ASSETS_URL = "assetsUrl"  //资源地址
    private const val MARKDOWN_URL = "markdownUrl"  //协议地址

    const val GAME_CENTER_URL = "https://mobile3.arcade.example" //在线游戏链接
    const val LOCAL_SERVER_PORT_PLACEHOLDER = "localPortPlaceholder"  //本地游戏ServerPort占位符
    /**
     * Template with two slots: the placeholder token must be replaced by the local server's port,
     * then the single %s is filled with a path segment, giving a page named index.html under that
     * segment.
     */
    const val LOCAL_SERVER_URL = "http://localhost:${LOCAL_SERVER_PORT_PLACEHOLDER}/%s/index.html"  //本地游戏资源Url头
    /**
     * The two %s slots are filled in order: first the segment after game/, then the value of the
     * gameurl query parameter.
     */
    const val LOCAL_PLAY_URL_HEADER =
        "https://mobile3.arcade.example/offline/game/%s/play?gameurl=%s"  //本地游戏资源Url，隐藏在WebView打开的H5

    /**
     * Keyed by the TYPE_* values, and each row has the same five keys. The two production-side
     * rows share a base URL, assets host and empty path prefix, and differ only in markdown host
     * and default CID.
     */
    private val API_PARAMS_MAP = mapOf(
        //测试平台
        TYPE_DEV to mapOf(
            BASE_URL to "https://app.arcade-work.example:19443/dev/",
            PATTERN_HEADER to "/dev",
            ASSETS_URL to "https://res.arcade.example/gc-assets",
            MARKDOWN_URL to "https://go10.arcade.example",
            DEFAULT_CID to "3055",
        ),
        //产品测试平台
        TYPE_TEST to mapOf(
            BASE_URL to "https://app.arcade-work.example:19443/stage/",
            PATTERN_HEADER to "/stage",
            ASSETS_URL to "https://res.arcade.example/gc-assets",
            MARKDOWN_URL to "https://go10.arcade.example",
            DEFAULT_CID to "3182",
        ),
        //线网验证平台
        TYPE_PRODUCE_TEST to mapOf(
            BASE_URL to "https://gw2.arcade.example/",
            PATTERN_HEADER to "",
            ASSETS_URL to "https://res.arcade.example/gc-assets",
            MARKDOWN_URL to "https://mobile2.arcade.example/debug",
            DEFAULT_CID to "3182",
        ),
        //生产平台/正式平台
        TYPE_PRODUCE to mapOf(
            BASE_URL to "https://gw2.arcade.example/",
            PATTERN_HEADER to "",
            ASSETS_URL to "https://res.arcade.example/gc-assets",
            MARKDOWN_URL to "https://mobile2.arcade.example",
            DEFAULT_CID to "3181",
        ),
    )

    //最新的环境列表
    val ENVIRONMENT_TYPE_ARRAY = arrayOf(TYPE_DEV, TYPE_TEST, TYPE_PRODUCE_TEST, TYPE_PRODUCE)

    // 0=测试环境、1=预发布环境、2=线网验证网络、3=正式环境
    const val TYPE_DEV = 0
    const val TYPE_TEST = 1
    const val TYPE_PRODUCE_TEST = 2
    const val TYPE_PRODUCE = 3

    /**
     * Defaults to production; the setter logs every assignment, including one that sets the same
     * value again.
     */
    var TYPE = TYPE_PRODUCE
        set(value) {
            field = value
            Log.i(CustomConstant.TAG_APP_DATA, "environment change current type:$field")
        }

    //广告域名白名单检测地址
    const val CHECK_AD_DOMAIN_WHITELIST = "https://sdk.gamestore.example/api/android/com.ixvotro.center/domain_whitelist.json"
    //存储游戏信息检测地址
    const val STORAGE_GAME = "https://sdk.gamestore.example/api/android/game-zip/storage_game.json"
    //存储游戏参数
    const val STORAGE_PARAMS = "storage/"

    val baseUrl: String
        get() {
            // A TYPE outside 0..3 has no row, so this getter and the other four return an empty
            // string rather than failing.
            return API_PARAMS_MAP[TYPE]?.get(BASE_URL) ?: ""
        }

    val patternHeader: String
        get() {
            return API_PARAMS_MAP[TYPE]?.get(PATTERN_HEADER) ?: ""
        }

    val defaultCid: String
        get() {
            return API_PARAMS_MAP[TYPE]?.get(DEFAULT_CID) ?: ""
        }

    val assetsUrl: String
        get() {
            return API_PARAMS_MAP[TYPE]?.get(ASSETS_URL) ?: ""
        }

    val markdownUrl: String
        get() {
            return API_PARAMS_MAP[TYPE]?.get(MARKDOWN_URL) ?: ""
        }
}
