/*
 * A game record that is serialized and stored as a row in the Room table "games", with computed
 * properties for display. Brand and tag names are looked up by id in the lists held by
 * DataController, and an unknown id yields an empty or skipped name. The star rating is reduced to
 * whole or half steps, and a brand-coloured gradient background is built per brand id.
 */
package com.ixvotro.centersdk.entity.api

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.Serializable

/**
 * 描述：游戏
 */
@Serializable
@Entity(tableName = "games")
data class GameInfoEntity(
    /** id */
    @PrimaryKey
    var id: String,
    /** 游戏 appId */
    @ColumnInfo(name = "app_id")
    var appId: String,
    /** 游戏标签 */
    @ColumnInfo(name = "tag_ids")
    var tagIds: List<Int>,
    /** 游戏品牌 */
    @ColumnInfo(name = "brand_id")
    var brandId: Int,
    /** 榜单等级 */
    @ColumnInfo(name = "rank_type")
    var rankType: String,
    /** 榜单上榜原因 */
    @ColumnInfo(name = "rank_desc")
    var rankDesc: String,
    /** 榜单年份 */
    @ColumnInfo(name = "rank_year")
    var rankYear: Int,
    /** 游戏默认超链接 */
    @ColumnInfo(name = "play_url")
    var playUrl: String,
    /** 渠道超链接 */
    @ColumnInfo(name = "channel_play_url")
    var channelPlayUrl: String,
    /** 显示名称 */
    @ColumnInfo(name = "display_name")
    var displayName: String,
    /** icon */
    var icon: String,
    /** 宽图标 */
    @ColumnInfo(name = "banner_icon")
    var bannerIcon: String,
    /** 游戏类型 */
    @ColumnInfo(name = "game_type")
    var gameType: List<String>,
    /** 描述 */
    var description: String,
    /** 游戏指导 */
    var guide: String,
    /** 点赞数 */
    @ColumnInfo(name = "thumb_up_count")
    var thumbUpCount: Int,
    /** 收藏数 */
    @ColumnInfo(name = "collected_count")
    var collectedCount: Int,
    /** 评级 */
    var rating: Double,
    /** 游戏人数 */
    @ColumnInfo(name = "player_count")
    var playerCount: Int = 9999,
) {

    /**
     * The channel link wins unless it is empty or whitespace only, in which case playUrl is
     * returned.
     */
    val finalPlayUrl: String
    get() {
        return if (channelPlayUrl.isNotEmpty() && channelPlayUrl.isNotBlank()) channelPlayUrl else playUrl
    }

    /**
     * Rounds the rating down to a step of 0.5, e.g. 3.74 gives 3 plus 0.7, which is at least 0.5,
     * so 3.5, while 2.24 gives 2.0.
     */
    val ratingFormat: Float
        get() {
            // Building from the printed string keeps the decimal digits as shown (3.7 stays 3.7)
            // before scaling; this is the integer part, truncated toward zero.
            val bdInt = BigDecimal(rating.toString()).setScale(0, RoundingMode.DOWN)
            // The rating is rounded to one decimal; the remainder by the integer part below leaves
            // its fraction, e.g. 3.7 mod 3 = 0.7.
            val bdOne = BigDecimal(rating.toString()).setScale(1, RoundingMode.HALF_UP)
            // 整数部分为 0 时不能取余
            val bd = if (bdInt.signum() == 0) bdOne else bdOne.remainder(bdInt)
            val bdFloat = bd.toFloat()
            // Fractions below 0.5 drop to the whole number and any other fraction adds a half
            // step.
            val half = if (bdFloat < 0.5f) 0f else 0.5f
            return bdInt.toFloat() + half
        }

    /**
     * A zero year means no ranking year and shows as an empty string.
     */
    val rankYearFormat: String
        get() = if (rankYear != 0) rankYear.toString() else ""

    /** 品牌名称 */
    val brandName: String
        get() = DataController.originalBrandData.firstOrNull { it.id == brandId }?.name ?: ""

    /**
     * Picks two colours by brand id (6 orange, 1 red, any other green) and paints them from top to
     * bottom.
     */
    fun getBrandBackgroundDrawable(
        context: Context,
        leftTopRadius: Float = SizeController.getPx(16).toFloat(),
    ): Drawable {
        val gradientColors = when (brandId) {
            6 -> {
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_orange_FECDA0),
                    ContextCompat.getColor(context, R.color.color_orange_FD6128)
                )
            }
            1 -> {
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_red_FFB8B8),
                    ContextCompat.getColor(context, R.color.color_red_FF4A4A)
                )
            }
            else -> {
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_green_64FFBD),
                    ContextCompat.getColor(context, R.color.color_green_0A954C)
                )
            }
        }
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        val leftBottomRadius = SizeController.getPx(8).toFloat()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The pairs are the x and y radii for top-left, top-right, bottom-right and bottom-left,
        // so only the top-left corner (leftTopRadius) and the bottom-right corner (8 px scaled)
        // are rounded.
        gradientDrawable.cornerRadii = floatArrayOf(
            leftTopRadius, leftTopRadius,
            0f, 0f,
            leftBottomRadius, leftBottomRadius,
            0f, 0f)
        return gradientDrawable
    }

    /**
     * Ids with no matching tag are dropped, so the list can be shorter than tagIds.
     */
    val tagNames: List<String>
        get() = tagIds.mapNotNull { id ->
            DataController.originalTagsData.firstOrNull { it.id == id }?.name
        }

    /**
     * Joins tag names with the Chinese list comma, resolved in the same way as tagNames.
     */
    val gameTagNamesString: String
        get() {
            val stringBuilder = StringBuilder()
            tagIds.forEachIndexed { index, i ->
                val name = DataController.originalTagsData.firstOrNull { it.id == i }?.name
                name?.let {
                    stringBuilder.append(name)
                }
                // A separator is written after each entry except the last, even when its name was
                // not found, so [1, 99, 2] with 99 unknown gives "A、、B".
                if (index != tagIds.lastIndex) {
                    stringBuilder.append("、")
                }
            }
            return stringBuilder.toString()
        }

    /**
     * Lists every constructor field in declaration order.
     */
    override fun toString(): String {
        return "GameInfoEntity(id='$id', appId='$appId', tagIds=$tagIds, brandId=$brandId, " +
            "rankType='$rankType', rankDesc='$rankDesc', rankYear=$rankYear, playUrl='$playUrl', " +
            "channelPlayUrl='$channelPlayUrl', displayName='$displayName', icon='$icon', " +
            "bannerIcon='$bannerIcon', gameType=$gameType, description='$description', guide='$guide', " +
            "thumbUpCount=$thumbUpCount, collectedCount=$collectedCount, rating=$rating, " +
            "playerCount=$playerCount)"
    }
}
