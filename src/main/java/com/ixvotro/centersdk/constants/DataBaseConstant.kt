/*
 * Names the local database file, its schema version and its fifteen tables, which cover users,
 * catalog content, page layouts, search history, advertise settings and per-user game actions.
 */
package com.ixvotro.centersdk.constants

internal object DataBaseConstant {
    internal const val DATABASE_NAME = "MinigameCenterData.db"
    internal const val DATABASE_VERSION = 2

    internal const val TABLE_USER = "user"     //保存用户信息
    internal const val TABLE_TAGS = "tags"    //保存分类
    internal const val TABLE_GAMES = "games"    //保存游戏信息
    internal const val TABLE_STORAGE_GAME = "storage_game"  //保存存储的游戏信息
    internal const val TABLE_BLOGS = "blogs"  //保存博客信息
    internal const val TABLE_PAGE_LAYOUT = "page_layout"  //保存页面布局信息
    internal const val TABLE_GAME_DETAIL_PAGE_LAYOUT =
        "game_detail_page_layout"    //保存游戏详情页面布局信息
    internal const val TABLE_BLOG_DETAIL_PAGE_LAYOUT =
        "blog_detail_page_layout"    //保存博客详情页面布局信息
    internal const val TABLE_SEARCH_HISTORY = "search_history"  //搜索历史
    internal const val TABLE_PLAYED_GAMES = "played_games"  //记录点击过游戏
    internal const val TABLE_ADVERTISE_SETTING = "advertise_setting"  //保存广告设置
    internal const val TABLE_THUMB_UP_GAMES = "thumb_up_games"    //记录用户点赞游戏
    internal const val TABLE_COLLECTED_GAMES = "collected_games"    //记录用户收藏游戏
    internal const val TABLE_RANK = "rank"    //排行
    /**
     * Each table name must stay unique, since all of them live in the one file named by
     * DATABASE_NAME.
     */
    internal const val TABLE_VIDEOS = "videos"
}
