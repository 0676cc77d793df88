/*
 * Describes a video share: a video Uri plus an optional title and description. As with the link
 * share, the private constructor leaves the nested Builder as the only way to create one. Its
 * chained setters collect values, and build() copies them into a fresh instance.
 */
package com.mibeno.share.config.share

import android.net.Uri

class SupportShareVideo private constructor(
    var videoUri: Uri? = null,
    var contentTitle: String? = null,
    var contentDescription: String? = null,
) {

    override fun toString() = "SupportShareVideo(" +
            "videoUri=$videoUri, " +
            "contentTitle=$contentTitle, " +
            "contentDescription=$contentDescription" +
            ")"

    /**
     * Each setter overwrites the previous value and returns this builder, so calls chain, for
     * example setVideoUri(uri).setContentTitle(title).build().
     */
    class Builder {
        private var videoUri: Uri? = null
        private var contentTitle: String? = null
        private var contentDescription: String? = null

        fun setVideoUri(videoUri: Uri?) = apply { this.videoUri = videoUri }
        fun setContentTitle(contentTitle: String?) = apply { this.contentTitle = contentTitle }
        fun setContentDescription(contentDescription: String?) = apply { this.contentDescription = contentDescription }

        fun build(): SupportShareVideo {
            return SupportShareVideo().apply {
                // Only set, non-blank builder values are copied over
                val videoUri = this@Builder.videoUri
                // The Uri is only checked for null, so any non-null Uri is copied as given.
                if (videoUri != null) {
                    this.videoUri = videoUri
                }
                val contentTitle = this@Builder.contentTitle
                // Text fields are filtered: a title of "" or "  " leaves contentTitle null, while
                // "Trip" is copied.
                if (contentTitle != null && contentTitle.isNotEmpty() && contentTitle.isNotBlank()) {
                    this.contentTitle = contentTitle
                }
                val contentDescription = this@Builder.contentDescription
                if (contentDescription != null && contentDescription.isNotEmpty() && contentDescription.isNotBlank()) {
                    this.contentDescription = contentDescription
                }
            }
        }
    }
}
