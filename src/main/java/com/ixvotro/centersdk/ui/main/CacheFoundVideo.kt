/*
 * Caches a found video by passing its videoUrl to MediaCacheController.cacheMedia.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.controller.MediaCacheController
import com.ixvotro.centersdk.entity.api.VideoEntity

fun cacheFoundVideo(foundVideo: VideoEntity) {
    MediaCacheController.cacheMedia(foundVideo.videoUrl)
}
