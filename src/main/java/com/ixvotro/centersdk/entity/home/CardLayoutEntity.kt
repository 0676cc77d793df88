/*
 * Holds one card's title, order, layout codes, optional video, game, blog and item lists, and a
 * callback taking a game or blog. getCardLayoutType combines homeCardLayoutType with
 * layoutDisplayType: for codes 23 and 24 a matching display string yields a four-digit sub-code,
 * and any other input returns the stored code unchanged. The hand-written toString replaces the
 * data-class one.
 */
package com.ixvotro.centersdk.entity.home

import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.VideoEntity

/**
 * Generated equals and hashCode cover every constructor property, including callback and the
 * lists, and all are var, so changing one alters equality.
 */
data class CardLayoutEntity(

    // 卡片标题
    var cardTitle: String,

    // 卡片顺序
    var cardOrder: Int,

    // icon
    var icon: String?,

    // 卡片布局类型
    var homeCardLayoutType: Int,

    // 卡片布局显示类型
    var layoutDisplayType: String?,

    var showAction: Boolean,

    // 广告尺寸
    var advertiseSize: String = "",

    // 视频列表
    var cardContainerVideos: List<VideoEntity>? = null,

    // 游戏列表
    var cardContainerGame: List<GameInfoEntity>? = null,

    // 博客列表
    var cardContainerBlog: List<BlogEntity>? = null,

    // 卡片内容项
    var cartContainerItem: List<String>? = null,

    var callback: ((GameInfoEntity?, BlogEntity?) -> Unit)? = null,

) {
    // Types 23 and 24 are refined into sub-types by the display type
    fun getCardLayoutType(): Int {
        // The local shadows the property; the else branches read this.homeCardLayoutType, which
        // holds the same value.
        var homeCardLayoutType = homeCardLayoutType
        homeCardLayoutType = when (homeCardLayoutType) {
            23 -> when {
                // Matching ignores case and a null layoutDisplayType matches nothing, so 23 with
                // "LEFTTOP" gives 2301 and 23 with null stays 23.
                layoutDisplayType.equals("leftTop", ignoreCase = true) -> {
                    2301
                }
                layoutDisplayType.equals("leftBottom", ignoreCase = true) -> {
                    2302
                }
                layoutDisplayType.equals("rightTop", ignoreCase = true) -> {
                    2303
                }
                layoutDisplayType.equals("rightBottom", ignoreCase = true) -> {
                    2304
                }
                else -> {
                    this.homeCardLayoutType
                }
            }

            // Same scheme for 24: "vertical" gives 2402, while an unlisted value such as "grid"
            // returns 24.
            24 -> when {
                layoutDisplayType.equals("Horizontal", ignoreCase = true) -> {
                    2401
                }
                layoutDisplayType.equals("Vertical", ignoreCase = true) -> {
                    2402
                }
                layoutDisplayType.equals("square", ignoreCase = true) -> {
                    2403
                }

                else -> {
                    this.homeCardLayoutType
                }
            }

            else -> {
                this.homeCardLayoutType
            }
        }
        return homeCardLayoutType
    }

    override fun toString(): String {
        return "HomeCardEntity(cardTitle='$cardTitle', cardOrder=$cardOrder, icon=$icon, homeCardLayoutType=$homeCardLayoutType, layoutDisplayType=$layoutDisplayType, showAction=$showAction, cardContainerVideos=$cardContainerVideos, cardContainerGame=$cardContainerGame, cardContainerBlog=$cardContainerBlog, cartContainerItem=$cartContainerItem, callback=$callback)"
    }
}
