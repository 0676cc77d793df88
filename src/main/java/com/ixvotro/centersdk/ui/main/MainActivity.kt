package com.ixvotro.centersdk.ui.main

/**
 * Tab indices 0 to 4, each value distinct.
 */
const val TAB_HOME = 0  //底部标签页，首页
const val TAB_RANK = 1   //底部标签页，榜单
const val TAB_COLLECTION = 2  //底部标签页，收藏
const val TAB_ACCOUNT = 3  //底部标签页，账号（头像）
const val TAB_LOGIN = 4  //底部标签页，登陆
