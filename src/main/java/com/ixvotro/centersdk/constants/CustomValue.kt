/*
 * Shared values for tab and tag switching, lifecycle and cross-process event names, rank and tag
 * types, operation and button codes, dialog types, entry-page labels, H5 event values and image
 * scale modes. Several are format templates filled with %s or %d arguments, and several numeric
 * groups are small consecutive codes that other code switches on.
 */
package com.ixvotro.centersdk.constants

internal object CustomValue {
    const val CHANGE_TAB = "changeTab"
    const val CHANGE_HOME_TAG = "changeHomeTag"
    const val CHANGE_VIDEO_STATUS = "status"
    const val REFRESH_HOME_DATA = "refreshHomeData"

    //生命周期类型名
    internal const val LIFECYCLE_EVENT_ON_PAUSE = "OnPause" // 前台切到后台
    internal const val LIFECYCLE_EVENT_ON_RESUME = "OnResume" // 从后台切到前台
    internal const val LIFECYCLE_EVENT_ON_DESTROY = "OnDestroy" // 销毁

    //子进程跟主进程交互事件类型
    internal const val SUBPROCESS_EVENT_TYPE_SAVE_DOMAIN_WHITELIST =
        "saveDomainWhitelist" //保存广告域名白名单
    internal const val SUBPROCESS_EVENT_TYPE_H5_TRACK = "h5Track"
    internal const val SUBPROCESS_EVENT_TYPE_LIFE_CYCLE = "lifeCycleEvent"  //生命周期回调
    internal const val SUBPROCESS_EVENT_TYPE_REPORT_PLAYED_GAME = "reportPlayGame"  //上报游戏游玩
    internal const val DIALOG_FRAGMENT_DISMISS = "dialogFragmentDismiss"    //通知Dialog关闭

    //子进程跟子进程交互Action
    internal const val ACTION_SUBPROCESS_EVENT =
        "com.ixvotro.center.SUBPROCESS_EVENT" //子进程之间通信的自定义消息通知Action
    internal const val ACTION_OPEN_URL_EVENT = "openUrlEvent"

    //游戏排行类型
    const val RANK_TYPE_HOT = 1
    /**
     * Each rank type pairs with a name, 1 with Hot and 2 with New, and the names are the words
     * placed into the %s templates in this object; for example the tracking suffix turns Hot into
     * HotGame.
     */
    const val RANK_NAME_HOT = "Hot"
    const val RANK_TYPE_NEW = 2
    const val RANK_NAME_NEW = "New"

    //首页推荐tag类型
    const val TAG_TYPE_LOCAL = 0
    const val TAG_TYPE_GAME = 1
    const val TAG_TYPE_BLOG = 2
    const val TAG_TYPE_BRAND = 3

    //首页默认tag
    const val DEFAULT_TAG_HOME = "Home"
    const val DEFAULT_TAG_ALL = "All"
    const val DEFAULT_TAG_ALL_ID = -1

    //通用跟踪事件增加后缀
    const val TRACK_EVENT_RANK_TYPE = "%sGame" //排行榜游戏跟踪事件后缀参数

    //操作类型
    const val OPERATE_TYPE_THUMB_UP = 1
    const val OPERATE_TYPE_COLLECT = 2
    const val OPERATE_TYPE_PLAY = 3

    // 自定义常量

    /**
     * 行为操作按钮类型
     */
    // 确认按钮
    const val BEHAVIOR_CONFIRM = 1
    // 取消按钮
    const val BEHAVIOR_CANCEL = 2

    /**
     * Dialog Fragment 类型
     */
    const val DIALOG_TYPE_TIPS = "tipsDialog"    //提示Dialog
    const val DIALOG_TYPE_GAME_OPERATION_GUIDE = "gameOperationGuideDialog"    //游戏操作引导Dialog
    const val DIALOG_TYPE_LOADING = "loadingDialog"    //加载弹窗Dialog
    const val DIALOG_TYPE_RETAINING = "retainingDialog"    //挽留弹窗Dialog

    /**
     * 跳转入口页面标识
     */
    const val ENTRANCES_HOME_TAG_PAGE = "HomeTagPage%d"    //首页Tag跳转标识("HomeTagPage0","HomeTagPage1","HomeTagPage2",...)
    /**
     * Filled with a rank name, so Hot gives HotDataPage here and HotRankPage with the next
     * template. The home tag template above takes an integer index instead, so 0 gives
     * HomeTagPage0.
     */
    const val ENTRANCES_GAME_DATA_PAGE = "%sDataPage"   //游戏数据页面标识("HotDataPage","NewDataPage")
    const val ENTRANCES_RANK_PAGE = "%sRankPage"   //游戏排行榜页面标识("HotRankPage","NewRankPage")
    const val ENTRANCES_BLOG_INFO_PAGE = "BlogInfoPage"  //博客文章详情页面标识
    const val ENTRANCES_HOME_PLAY_BUTTON = "HomePagePlayButton"    //首页Play按钮跳转标识
    const val ENTRANCES_GAME_INFO_PAGE = "GameInfoPage"    //游戏详情页面标识
    const val ENTRANCES_SEARCH_PAGE = "SearchPage"    //搜索页面标识
    const val ENTRANCES_RETAINING_DIALOG = "GameInfoPageRetainingDialog"    //页面挽留Dialog标识

    /**
     * 跳转H5事件类型
     */
    internal const val H5_EVENT_PARAMS_ACTION_STATUS_START = "start"  //开始播放
    internal const val H5_EVENT_PARAMS_ACTION_SHOW = "show"  //展示html广告
    internal const val H5_TRACK_EVENT_AD_CLICK = "h5_ad_click" //H5广告点击事件

    //对应 Glide.transform(?) 里的参数类型
    const val GLIDE_SCALE_TYPE_CENTER_CROP = 0    //中心剪切
    /**
     * The four codes 0 to 3 line up with Glide's centerCrop, centerInside, circleCrop and
     * fitCenter transformations, in that order.
     */
    const val GLIDE_SCALE_TYPE_CENTER_INSIDE = 1    //缩放图像以匹配视图的边界。不缩放小于视图边界的图像。
    const val GLIDE_SCALE_TYPE_CIRCLE_CROP = 2
    const val GLIDE_SCALE_TYPE_FIT_CENTER = 3
}
