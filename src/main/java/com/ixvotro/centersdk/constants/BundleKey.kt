/*
 * Names the keys under which values are put into and read from bundles, intents and fragment
 * results, including messages passed between the main process and subprocesses. A sender and its
 * receiver only meet if both use the same constant.
 */
package com.ixvotro.centersdk.constants

internal object BundleKey {
    const val APP_ID = "appId"
    const val LOG_LEVEL = "logLevel"
    const val GAME_STATUS_DATA_TYPE = "gameStatusDataType"
    const val RANK_TYPE = "rankType"
    const val BLOG_ID = "blogId"
    const val TEXTS_TYPE = "textsType"
    const val FROM_INTENT = "fromIntent"
    const val GUIDE_PAGE = "guidePage"
    const val SINGLE_LOGIN_PAGE = "singleLoginPage"
    const val PROCESS_INIT = "processInit"
    const val PROCESS_EVENT_TYPE = "processEventType"
    const val PROCESS_EVENT_NAME = "processEventName"
    const val FRAGMENT_TAG = "fragmentTag"

    const val GAME_ENTRANCES = "gameEntrances"
    const val WEB_URL = "webUrl"
    const val DOMAIN_WHITELIST = "domainWhitelist"
    internal const val SUBPROCESS_EVENT_H5_AD_CLICK_PARAMS = "h5AdClickParams" //h5广告点击参数

    //主进程与子进程回调通知相关
    const val FRAGMENT_RESULT_KEY_METHOD = "methodName"
    const val FRAGMENT_RESULT_KEY_PARAMS_REFRESH_HOMEPAGE_DATA = "refreshHomepageData"
    const val FRAGMENT_RESULT_KEY_PARAMS_CHANGE_HOME_TAG_NAME = "changeHomeTagName"
    const val FRAGMENT_RESULT_KEY_PARAMS_DIALOG_TYPE = "dialogType"
    const val FRAGMENT_RESULT_KEY_PARAMS_TAB_INDEX = "tabIndex"
    const val FRAGMENT_RESULT_KEY_PARAMS_TAG_ID = "tagId"
    const val FRAGMENT_RESULT_KEY_PARAMS_PAUSE_VIDEO = "pauseVideo"
}
