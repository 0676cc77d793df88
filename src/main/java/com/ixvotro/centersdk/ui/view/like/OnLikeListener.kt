package com.ixvotro.centersdk.ui.view.like

/**
 * Told when a [LikeButton] that sets its own click listener (`auto_set_listener`) is toggled by
 * the user.
 */
interface OnLikeListener {
    fun liked(likeButton: LikeButton)
    fun unLiked(likeButton: LikeButton)
}
