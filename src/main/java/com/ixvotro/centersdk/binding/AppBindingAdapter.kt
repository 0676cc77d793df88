/*
 * Top-level binding helpers that set a view's visibility, add spacing decorations to a
 * RecyclerView and load images into an AppCompatImageView through Glide. Every public image loader
 * builds a RoundCornerTransformation from four radii, picks a scale transformation from an integer
 * code and hands both to loadImageResByGlide, which runs the actual request. The view tag under
 * R.id.general_image_url is the shared state. Each loader skips work when the tag already equals
 * the requested url or resource. loadImageResByGlide sets the tag only once the image is ready and
 * clears it on failure or when there is nothing to load, so rebinding the same source does not
 * restart a finished load.
 */
package com.ixvotro.centersdk.binding

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixvotro.centersdk.ui.view.recycler.RvSpaceItemDecoration
import com.ixvotro.centersdk.utils.XLogUtils
import com.mibeno.common.view.RoundCornerTransformation
import com.mibeno.generalcomponentssdk.R

/**
 * Maps the scale code with the same table as getScaleTransformation: 0 center crop, 1 center
 * inside, 2 circle crop, and any other value, negative included, fit center. Only the video frame
 * request in loadVideoCoverImage uses it.
 */
private fun getScaleRequestOptions(requestOptions: RequestOptions, scaleType: Int): RequestOptions {
    return when (scaleType) {
        0 -> {
            requestOptions.centerCrop()
        }
        1 -> {
            requestOptions.centerInside()
        }
        2 -> {
            requestOptions.circleCrop()
        }
        else -> {
            requestOptions.fitCenter()
        }
    }
}

/**
 * Returns a new transformation on each call, and codes such as 5 or -1 both give FitCenter.
 * loadImageResByGlide applies the result before the corner rounding.
 */
private fun getScaleTransformation(scaleType: Int): BitmapTransformation {
    return when (scaleType) {
        0 -> {
            CenterCrop()
        }
        1 -> {
            CenterInside()
        }
        2 -> {
            CircleCrop()
        }
        else -> {
            FitCenter()
        }
    }
}

/**
 * 根据判定条件返回View.VISIBLE、View.INVISIBLE或View.GONE
 *
 * @param judgmentCondition 判定条件
 * @param justInvisible true，判定条件满足返回View.VISIBLE，否则返回View.INVISIBLE；false，判定条件满足返回View.VISIBLE，否则返回View.GONE
 * @return View.VISIBLE、View.INVISIBLE或View.GONE
 */
fun getViewVisibility(judgmentCondition: Boolean, justInvisible: Boolean = false): Int {
    // With justInvisible true the hidden view keeps its layout space; with the default false it
    // takes none.
    return if (judgmentCondition) {
        View.VISIBLE
    } else {
        if (justInvisible) {
            View.INVISIBLE
        } else {
            View.GONE
        }
    }
}

/**
 * Item项间网格布局的填充
 *
 * @param gridSpace RecyclerView的网格横向和纵向间距
 * @param edgeSpace RecyclerView的四周边缘间距
 */
fun gridSpace(recyclerView: RecyclerView, gridSpace: Int, edgeSpace: Int = 0) {
    // RecyclerView.addItemDecoration adds rather than replaces, so calling this twice on the same
    // list stacks the spacing.
    recyclerView.addItemDecoration(RvSpaceItemDecoration(1, gridSpace, edgeSpace))
}

/**
 * Item项间线性布局的填充
 *
 * @param linearSpace RecyclerView的线性布局和垂直布局的Item项间距间距
 * @param edgeSpace RecyclerView的边缘间距
 */
fun linearSpace(recyclerView: RecyclerView, linearSpace: Int, edgeSpace: Int = 0) {
    // Same as gridSpace apart from the first code; edgeSpace goes in as the third positional
    // argument.
    recyclerView.addItemDecoration(RvSpaceItemDecoration(0, linearSpace, edgeSpace))
}

/**
 * Item项间线性布局的填充
 *
 * @param linearSpace RecyclerView的线性布局和垂直布局的Item项间距间距
 * @param topEdgeSpace RecyclerView的上边缘间距
 * @param bottomEdgeSpace RecyclerView的下边缘间距
 */
fun linearSpace(recyclerView: RecyclerView, linearSpace: Int, topEdgeSpace: Int = 0, bottomEdgeSpace: Int = 0) {
    // The two edges are passed by name, and the third positional argument is not given here, so
    // this overload sets no single edgeSpace.
    recyclerView.addItemDecoration(
        RvSpaceItemDecoration(0, linearSpace, topOrStartEdgeSpace = topEdgeSpace, bottomOrEndEdgeSpace = bottomEdgeSpace)
    )
}

/**
 * Item项间瀑布流布局的填充
 *
 * @param staggeredGridSpace RecyclerView的瀑布流布局横向和纵向Item项间距
 * @param edgeSpace RecyclerView的瀑布流布局边缘间距
 */
fun staggeredGridSpace(recyclerView: RecyclerView, staggeredGridSpace: Int, edgeSpace: Int = 0) {
    // Also adds a new decoration on every call.
    recyclerView.addItemDecoration(
        RvSpaceItemDecoration(2, staggeredGridSpace, edgeSpace)
    )
}

fun loadAllCornerRoundImage(
    imageView: AppCompatImageView,
    url: String?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // Reloads when the view has no recorded source or a different one. For example, tag "a.png"
    // with url "a.png" skips, while url "b.png" loads. A null url with a null tag still passes, so
    // the view is reset to its placeholder.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != url) {
        // The same Int radius, as a Float, goes to all four corners.
        val imageRadius = radius.toFloat()
        val roundCornerTransformation = RoundCornerTransformation(
            imageRadius,
            imageRadius,
            imageRadius,
            imageRadius
        )
        // Scale is listed before rounding, and Glide applies them in that order, so corners are
        // cut from the already scaled bitmap.
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            url = url,
            placeholder = placeholder)
    }
}

fun loadBottomCornerRoundImage(
    imageView: AppCompatImageView,
    url: String?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != url) {
        val imageRadius = radius.toFloat()
        // Zero for the first two radii and the radius for the last two.
        val roundCornerTransformation = RoundCornerTransformation(
            0f,
            0f,
            imageRadius,
            imageRadius
        )
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            url = url,
            placeholder = placeholder)
    }
}

/**
 * url优先于loadImageRes；两者都为空时只显示占位图
 */
private fun loadImageResByGlide(
    imageView: AppCompatImageView,
    scaleTransformation: BitmapTransformation,
    roundCornerTransformation: BitmapTransformation,
    loadImageRes: Int? = null,
    url: String? = null,
    placeholder: Int = 0,
    errorRequest: RequestBuilder<Drawable>? = null
) {
    // A non-null url wins even when loadImageRes is set. res is therefore a String or an Int
    // resource id, and this same value is later stored as the tag for the callers' equality check.
    val res = url ?: loadImageRes
    if (res == null) {
        // A placeholder of 0 means none, so the drawable is cleared instead of leaving the
        // previous item's image showing.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder)
        } else {
            imageView.setImageDrawable(null)
        }
        // Clearing the tag makes the next call with any source pass the callers' check and load.
        imageView.setTag(R.id.general_image_url, null)
    } else {
        // The thumbnail is the caller's request, when given, or else the placeholder resource.
        // Both get the same two transformations, so the interim image already has the final shape.
        // dontAnimate stops a fade when the real image replaces it.
        Glide.with(imageView.context).`as`(Drawable::class.java)
            .load(res)
            .thumbnail(errorRequest?.transform(scaleTransformation, roundCornerTransformation) ?: Glide.with(imageView.context).`as`(
                Drawable::class.java).load(placeholder).transform(scaleTransformation, roundCornerTransformation))
            .transform(scaleTransformation, roundCornerTransformation)
            .dontAnimate()
            .listener(object : RequestListener<Drawable> {
                // Returning false leaves Glide's default failure handling for the target in place.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only url failures are logged, so a failed local resource just clears the
                    // tag. Root causes are written only while XLogUtils.enableLog is on.
                    if (url != null) {
                        XLogUtils.e("appdatalog", "load icon:$url failed")
                        if (XLogUtils.enableLog) {
                            e?.logRootCauses("appdatalog")
                        }
                    }
                    // Without this, the next bind with the same url would be skipped and the
                    // failure would stay on screen.
                    imageView.setTag(R.id.general_image_url, null)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // res is recorded only on success, so a bind repeated while the load is still
                    // running passes the check and starts the request again.
                    imageView.setTag(R.id.general_image_url, res)
                    return false
                }
            })
            .into(imageView)
    }
}

fun loadLocalAllCornerRoundImage(
    imageView: AppCompatImageView,
    res: Int?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // The tag holds a boxed Int here, and != compares with equals, so tag 5 against res 5 skips
    // the load.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != res) {
        val imageRadius = radius.toFloat()
        val roundCornerTransformation = RoundCornerTransformation(
            imageRadius,
            imageRadius,
            imageRadius,
            imageRadius
        )
        // url stays null, so res is the only source; a null res shows just the placeholder.
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            loadImageRes = res,
            placeholder = placeholder)
    }
}

fun loadLocalBottomCornerRoundImage(
    imageView: AppCompatImageView,
    res: Int?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // Same skip rule as loadLocalAllCornerRoundImage.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != res) {
        val imageRadius = radius.toFloat()
        // Zero for the first two radii and the radius for the last two, as in
        // loadBottomCornerRoundImage.
        val roundCornerTransformation = RoundCornerTransformation(
            0f,
            0f,
            imageRadius,
            imageRadius
        )
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            loadImageRes = res,
            placeholder = placeholder)
    }
}

fun loadLocalTopCornerRoundImage(
    imageView: AppCompatImageView,
    res: Int?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // Same skip rule as the other local loaders.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != res) {
        val imageRadius = radius.toFloat()
        // The radius goes to the first two radii and zero to the last two.
        val roundCornerTransformation = RoundCornerTransformation(
            imageRadius,
            imageRadius,
            0f,
            0f
        )
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            loadImageRes = res,
            placeholder = placeholder)
    }
}

fun loadTopCornerRoundImage(
    imageView: AppCompatImageView,
    url: String?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // Same url-based skip rule as loadAllCornerRoundImage.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != url) {
        val imageRadius = radius.toFloat()
        // The radius goes to the first two radii and zero to the last two, matching
        // loadLocalTopCornerRoundImage.
        val roundCornerTransformation = RoundCornerTransformation(
            imageRadius,
            imageRadius,
            0f,
            0f
        )
        loadImageResByGlide(imageView,
            getScaleTransformation(glideScaleType),
            roundCornerTransformation,
            url = url,
            placeholder = placeholder)
    }
}

fun loadVideoCoverImage(
    imageView: AppCompatImageView,
    url: String?,
    videoUrl: String?,
    radius: Int = 0,
    placeholder: Int = 0,
    glideScaleType: Int = 0
) {
    // The check keys on the cover url only, so a new videoUrl with an unchanged cover url does not
    // reload.
    if (imageView.getTag(R.id.general_image_url) == null || imageView.getTag(R.id.general_image_url) != url) {
        val imageScaleTransformation = getScaleTransformation(glideScaleType)
        val imageRadius = radius.toFloat()
        val roundCornerTransformation = RoundCornerTransformation(
            imageRadius,
            imageRadius,
            imageRadius,
            imageRadius
        )
        val imageThumbRequestManager = Glide.with(imageView.context)
        // Glide's frame takes a time in microseconds, so this asks for the video frame at 1 µs,
        // scaled by the same code as the cover.
        val thumbnailRequestOptions = getScaleRequestOptions(RequestOptions(), glideScaleType).frame(1)
        // These apply only to the videoUrl request built here.
        val videoFrameRequest = imageThumbRequestManager.load(videoUrl).apply(thumbnailRequestOptions)
        // The request is passed as errorRequest, but loadImageResByGlide uses it as the thumbnail.
        // The video frame therefore shows while the cover url loads. With url null the placeholder
        // path runs and the video request never starts.
        loadImageResByGlide(imageView,
            imageScaleTransformation,
            roundCornerTransformation,
            url = url,
            placeholder = placeholder,
            errorRequest = videoFrameRequest)
    }
}

/*
 * The same helper written on its receiver, as its caller uses it.
 */
@JvmName("loadAllCornerRoundImageOf")
fun AppCompatImageView.loadAllCornerRoundImage(url: String?, radius: Int = 0, placeholder: Int = 0, glideScaleType: Int = 0) =
    loadAllCornerRoundImage(this, url, radius, placeholder, glideScaleType)
