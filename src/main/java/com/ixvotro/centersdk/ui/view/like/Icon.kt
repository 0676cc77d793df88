package com.ixvotro.centersdk.ui.view.like

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One icon choice of a [LikeButton]: the image for [iconType], tinted with [defaultColorRes] while
 * unchecked and with [selectedColorRes] while checked.
 */
data class Icon(
    val iconType: IconType,
    @DrawableRes val iconResourceId: Int,
    @ColorRes val defaultColorRes: Int,
    @ColorRes val selectedColorRes: Int
)
