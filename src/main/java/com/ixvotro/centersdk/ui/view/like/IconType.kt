package com.ixvotro.centersdk.ui.view.like

/**
 * The icon a [LikeButton] shows. The order matches the `icon_type` enum values of the LikeButton
 * styleable (Heart 0, Star 1, Thumb 2).
 */
enum class IconType {
    Heart,
    Star,
    Thumb
}
