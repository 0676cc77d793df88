/*
 * Rounds a loaded bitmap's corners for Glide. transform draws the source through a clamped bitmap
 * shader, along a round-rect path, into a transparent pooled bitmap of the same size. The disk
 * cache key, equals and hashCode all include the four radii, so differently rounded results are
 * cached apart.
 */
package com.mibeno.common.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds each corner of the image by its own radius (px); a radius of
 * 0 leaves that corner square, e.g. (0f, 0f, r, r) rounds only the bottom corners.
 */
class RoundCornerTransformation(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomRight: Float,
    private val bottomLeft: Float
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // getConfig can be null for formats outside the public configs; the result then uses
        // ARGB_8888.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(width, height, config)
        // A pooled bitmap may still hold old pixels, so it is given alpha and cleared to
        // transparent; only then do the cut corners stay see-through.
        result.setHasAlpha(true)
        result.eraseColor(Color.TRANSPARENT)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val path = Path().apply {
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
                ),
                Path.Direction.CW
            )
        }
        val canvas = Canvas(result)
        canvas.drawPath(path, paint)
        // Detaches the result from the canvas before it is handed back to Glide.
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The four radii, packed as 16 bytes (four 4-byte floats in constructor order), give each
        // corner combination its own cache key.
        messageDigest.update(
            ByteBuffer.allocate(16)
                .putFloat(topLeft)
                .putFloat(topRight)
                .putFloat(bottomRight)
                .putFloat(bottomLeft)
                .array()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundCornerTransformation &&
                topLeft == other.topLeft && topRight == other.topRight &&
                bottomRight == other.bottomRight && bottomLeft == other.bottomLeft
    }

    override fun hashCode(): Int {
        var hash = ID.hashCode()
        hash = 31 * hash + topLeft.hashCode()
        hash = 31 * hash + topRight.hashCode()
        hash = 31 * hash + bottomRight.hashCode()
        hash = 31 * hash + bottomLeft.hashCode()
        return hash
    }

    private companion object {
        const val ID = "com.mibeno.common.view.RoundCornerTransformation"
        /**
         * Encoded once and fed to every disk cache key.
         */
        val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
