/*
 * Holds one photo to share, given by its uri or its bitmap, with a user-generated flag and an
 * optional caption. Callers fill a Builder and call build, which copies the builder's fields into
 * a new instance. The fields stay mutable after the photo is built.
 */
package com.tallanex.minigameshare.share

import android.graphics.Bitmap
import android.net.Uri

/**
 * Instances come only from Builder. A photo is given by its uri or its bitmap.
 */
class MiniGameSharePhoto private constructor(
    var photoUri: Uri? = null,
    var photoBitmap: Bitmap? = null,
    var userGenerated: Boolean = false,
    var caption: String? = null
) {
    override fun toString(): String {
        return "MiniGameSharePhoto(photoUri=$photoUri, photoBitmap=$photoBitmap, userGenerated=$userGenerated, caption=$caption)"
    }

    /**
     * Each setter returns the builder itself so calls can be chained, for example
     * Builder().setPhotoUri(uri).setCaption("hi").build().
     */
    class Builder {
        private var photoUri: Uri? = null
        private var photoBitmap: Bitmap? = null
        private var userGenerated: Boolean = false
        private var caption: String? = null

        fun setPhotoUri(photoUri: Uri?): Builder {
            this.photoUri = photoUri
            return this
        }

        fun setPhotoBitmap(photoBitmap: Bitmap?): Builder {
            this.photoBitmap = photoBitmap
            return this
        }

        fun setUserGenerated(userGenerated: Boolean): Builder {
            this.userGenerated = userGenerated
            return this
        }

        fun setCaption(caption: String?): Builder {
            this.caption = caption
            return this
        }

        /**
         * An empty or blank caption is dropped, leaving it null.
         */
        fun build(): MiniGameSharePhoto {
            // The private constructor's defaults give an empty photo, which the following lines
            // fill in.
            val sharePhoto = MiniGameSharePhoto()
            sharePhoto.photoUri = photoUri
            sharePhoto.photoBitmap = photoBitmap
            sharePhoto.userGenerated = userGenerated
            // A caption of "  " is blank, so the caption stays null; " hi " is kept as it is,
            // without trimming.
            caption?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    sharePhoto.caption = it
                }
            }
            return sharePhoto
        }
    }
}
