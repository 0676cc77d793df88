/*
 * Wraps either one photo or one video, and the matching constructor sets type to "photo" or
 * "video".
 */
package com.tallanex.minigameshare.share

/**
 * 用于在单个分享项目中封装多种媒体类型
 */
class MiniGameShareMedium {
    var photo: MiniGameSharePhoto? = null
        private set
    var type: String? = null
        private set

    var video: MiniGameShareVideo? = null
        private set

    constructor(photo: MiniGameSharePhoto) {
        this.photo = photo
        this.type = "photo"
    }

    constructor(video: MiniGameShareVideo) {
        this.video = video
        this.type = "video"
    }

    /**
     * The no-argument constructor leaves photo, video and type all null.
     */
    constructor()

    override fun toString(): String {
        return "MiniGameShareMedium(photo=$photo, video=$video, type=$type)"
    }

}
