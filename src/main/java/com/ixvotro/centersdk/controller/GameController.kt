package com.ixvotro.centersdk.controller

import androidx.media3.common.util.UnstableApi
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.ui.main.cacheFoundVideo

/**
 * Game-side media work of the home feed.
 */
@UnstableApi
internal object GameController {

    /**
     * Preloads a home video card's video into the media cache so it starts at once when shown.
     * Blocks on the network, so call it off the main thread.
     */
    fun loadVideo(video: VideoEntity) {
        cacheFoundVideo(video)
    }
}
