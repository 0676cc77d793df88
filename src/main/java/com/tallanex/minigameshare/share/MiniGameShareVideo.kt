/*
 * Describes a video to share, with an optional title and description, and can only be made through
 * Builder because the constructor is private. The Builder setters store values and return the same
 * Builder for chaining, and build() then copies them onto a new instance.
 */
package com.tallanex.minigameshare.share

import android.net.Uri

class MiniGameShareVideo private constructor(
    var videoUri: Uri? = null,
    var contentTitle: String? = null,
    var contentDescription: String? = null
) {
    override fun toString(): String {
        return "MiniGameShareVideo(videoUri=$videoUri, contentTitle=$contentTitle, contentDescription=$contentDescription)"
    }

    class Builder {
        private var videoUri: Uri? = null
        private var contentTitle: String? = null
        private var contentDescription: String? = null

        fun setVideoUri(videoUri: Uri?): Builder {
            this.videoUri = videoUri
            return this
        }

        fun setContentTitle(contentTitle: String?): Builder {
            this.contentTitle = contentTitle
            return this
        }

        fun setContentDescription(contentDescription: String?): Builder {
            this.contentDescription = contentDescription
            return this
        }

        fun build(): MiniGameShareVideo {
            val shareVideo = MiniGameShareVideo()
            // The URI is copied whenever it is non-null, with no check of its content, unlike the
            // two string fields.
            videoUri?.let {
                shareVideo.videoUri = it
            }
            contentTitle?.let {
                // The title and description are kept only when they are non-null and not blank, so
                // "" or "  " leaves the property null.
                if (it.isNotEmpty() && it.isNotBlank()) {
                    shareVideo.contentTitle = it
                }
            }
            contentDescription?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    shareVideo.contentDescription = it
                }
            }
            return shareVideo
        }
    }
}
