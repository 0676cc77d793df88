package com.ixvotro.centersdk.ui.view.like

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One icon of [LikeButton]: a single image tinted with [defaultColorRes] when unchecked and with
 * [selectedColorRes] when checked.
 */
data class Icon(
    val iconType: IconType,
    @DrawableRes val iconResourceId: Int,
    @ColorRes val defaultColorRes: Int,
    @ColorRes val selectedColorRes: Int
)
