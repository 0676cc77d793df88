/*
 * Configures Glide for the whole app: every request defaults to RGB_565 decoding for bitmaps and
 * GIFs with hardware bitmaps turned off, and network images load through the OkHttp integration's
 * loader. Glide finds this module itself, so AndroidManifest meta-data modules are not read.
 */
package com.ixvotro.centersdk.utils.glide

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Preconditions
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import java.io.InputStream

class MiniGameGlideModule : AppGlideModule() {
    /**
     * 自定义配置Glide
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 占用内存更少
        Preconditions.checkNotNull(DecodeFormat.PREFER_RGB_565)
        // RGB_565 takes 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB. PREFER only asks for it: Glide still uses ARGB_8888 for images with
        // transparency. Hardware bitmaps are turned off so decoded bitmaps stay ordinary bitmaps.
        var requestOptions = RequestOptions()
            .set(
                Downsampler.DECODE_FORMAT,
                DecodeFormat.PREFER_RGB_565
            )
            .set(
                GifOptions.DECODE_FORMAT,
                DecodeFormat.PREFER_RGB_565
            )
            .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * 替换Glide网络请求框架
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val factory = OkHttpUrlLoader.Factory()
        // replace drops the GlideUrl-to-InputStream loaders that were registered before and keeps
        // only this factory. Its no-argument constructor makes the factory build its own
        // OkHttpClient, not the one from UnsafeOkhttpClient.
        registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
    }

    /**
     * 清单文件中不用在手动声明了
     */
    override fun isManifestParsingEnabled(): Boolean {
        // false skips scanning AndroidManifest.xml for GlideModule meta-data entries.
        return false
    }
}
