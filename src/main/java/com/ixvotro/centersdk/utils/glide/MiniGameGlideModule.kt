package com.ixvotro.centersdk.utils.glide

import request.RequestOptions
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2
import com.bumptech.glide.g
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import module.AppGlideModule
import okhttp.OkHttpUrlLoaderFactory
import bitmap.Downsampler
import gif.GifOptions

class MiniGameGlideModule : AppGlideModule() {
    /**
     * 自定义配置Glide
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 占用内存更少
        g.b(DecodeFormat.PREFER_RGB_565)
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
        builder.m = e_2(requestOptions)
    }

    /**
     * 替换Glide网络请求框架
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val factory = OkHttpUrlLoaderFactory(UnsafeOkhttpClient.unsafeOkHttpClient)
        registry.l(factory)
    }

    /**
     * 清单文件中不用在手动声明了
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
