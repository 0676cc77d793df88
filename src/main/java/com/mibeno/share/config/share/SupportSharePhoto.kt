package com.mibeno.share.config.share

import android.graphics.Bitmap
import android.net.Uri

/**
 * Built only through Builder; a photo is given by its uri or its bitmap. The caption stays null
 * when the builder value was null or blank.
 */
class SupportSharePhoto private constructor(
    var photoUri: Uri? = null,
    var photoBitmap: Bitmap? = null,
    var userGenerated: Boolean = false,
    var caption: String? = null,
) {

    override fun toString() = "SupportSharePhoto(" +
            "photoUri=$photoUri, " +
            "photoBitmap=$photoBitmap, " +
            "userGenerated=$userGenerated, " +
            "caption=$caption" +
            ")"

    /**
     * Setters return the builder for chaining; a later call overwrites an earlier one.
     */
    class Builder {
        private var photoUri: Uri? = null
        private var photoBitmap: Bitmap? = null
        private var userGenerated: Boolean = false
        private var caption: String? = null

        fun setPhotoUri(photoUri: Uri?) = apply { this.photoUri = photoUri }
        fun setPhotoBitmap(photoBitmap: Bitmap?) = apply { this.photoBitmap = photoBitmap }
        fun setUserGenerated(userGenerated: Boolean) = apply { this.userGenerated = userGenerated }
        fun setCaption(caption: String?) = apply { this.caption = caption }

        fun build() = SupportSharePhoto(
            photoUri,
            photoBitmap,
            userGenerated,
            caption?.takeUnless { it.isBlank() },
        )
    }
}
