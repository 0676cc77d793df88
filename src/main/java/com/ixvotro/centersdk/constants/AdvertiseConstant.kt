/*
 * Holds the string codes that say where, when and in what form an advertisement appears: page and
 * button anchors, the anchor kind, the opening moment, the ad type and the ad size. Each group is
 * a closed set of values that other code compares against.
 */
package com.ixvotro.centersdk.constants

internal object AdvertiseConstant {

    // 广告中心页面锚点
    const val ANCHOR_PAGE_HOME = "PAGE_HOME" //首页锚点
    const val ANCHOR_PAGE_COLLECTION = "PAGE_COLLECTION" //收藏页面锚点
    const val ANCHOR_PAGE_RANKING = "PAGE_RANKING" //排行榜页面锚点
    const val ANCHOR_PAGE_ACCOUNT = "PAGE_ACCOUNT" //账号页面锚点
    const val ANCHOR_PAGE_GAME_INFO = "PAGE_GAME_INFO" //游戏详情页面锚点
    const val ANCHOR_PAGE_BLOG_INFO = "PAGE_BLOG_INFO" //博客详情页面锚点
    const val ANCHOR_PAGE_LOGIN = "PAGE_LOGIN" //登录页面锚点
    const val ANCHOR_PAGE_SEARCH = "PAGE_SEARCH"    //搜索页面锚点

    // 广告中心按钮锚点
    const val ANCHOR_BUTTON_HOME = "BUTTON_HOME" //首页底部TabIcon锚点
    const val ANCHOR_BUTTON_COLLECTION = "BUTTON_COLLECTION" //收藏TabIcon锚点
    const val ANCHOR_BUTTON_RANK = "BUTTON_RANKING" //排行榜TabIcon锚点
    const val ANCHOR_BUTTON_ACCOUNT = "BUTTON_ACCOUNT" //账号TabIcon锚点
    const val ANCHOR_BUTTON_PLAY = "BUTTON_PLAY" //游戏详情页面播放按钮锚点

    // 广告中心锚点类型
    const val ANCHOR_POINT_PAGE = "PAGE" //广告中心页面锚点类型
    const val ANCHOR_POINT_BUTTON = "BUTTON" //广告中心按钮锚点类型

    // 广告开屏时机
    const val TIME_POINT_BEFORE_LOADING = "BEFORE_LOADING" //游戏列表加载之前
    const val TIME_POINT_AFTER_LOADING = "AFTER_LOADED" //游戏列表加载之后
    const val TIME_POINT_AFTER_BUTTON_CLICK = "AFTER_BUTTON_CLICK" //按钮点击之后
    const val TIME_POINT_ON_PAGE_SHOW = "ON_PAGE_SHOW" //页面显示时

    // 广告类型
    const val ADVERTISE_TYPE_INTERSTITIAL_AD = "INTERSTIITIAL_AD" //插页广告
    const val ADVERTISE_TYPE_NATIVE_AD = "NATIVE_AD" //原生广告
    // 广告尺寸
    const val ADVERTISE_SIZE_FULL_SCREEN = "FULL_SCREEN" //全屏尺寸
    const val ADVERTISE_SIZE_MIDDLE = "MIDDLE" //中尺寸
    const val ADVERTISE_SIZE_SMALL = "SMALL" //小尺寸
}
