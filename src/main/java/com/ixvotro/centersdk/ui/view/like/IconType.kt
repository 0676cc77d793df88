package com.ixvotro.centersdk.ui.view.like

/**
 * The icon kinds of [LikeButton]; the order matches the `icon_type` enum values (Heart 0, Star 1,
 * Thumb 2).
 */
enum class IconType {
    Heart,
    Star,
    Thumb
}
