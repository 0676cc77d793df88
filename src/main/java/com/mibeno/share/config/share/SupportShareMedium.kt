/*
 * Wraps either a photo or a video for sharing and marks which one in type as "photo" or "video".
 * Private setters mean only the constructors fill these fields, and the empty constructor leaves
 * all three null.
 */
package com.mibeno.share.config.share

class SupportShareMedium {

    var photo: SupportSharePhoto? = null
        private set
    var type: String? = null
        private set
    var video: SupportShareVideo? = null
        private set

    override fun toString() = "SupportShareMedium(" +
            "photo=$photo, " +
            "video=$video, " +
            "type=$type" +
            ")"

    constructor() {

    }

    constructor(photo: SupportSharePhoto) {
        this.photo = photo
        this.type = "photo"
    }

    constructor(video: SupportShareVideo) {
        this.video = video
        this.type = "video"
    }
}
