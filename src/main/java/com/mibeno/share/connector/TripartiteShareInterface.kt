/*
 * Contract each share platform adapter implements. It gets the SupportShareAdapter through
 * injectSdkAdapter and is started by initTripartiteShare with its config of type T and both
 * listeners. It then shares links, photos, videos or mixed media, follows Activity changes and
 * receives activity results. SupportShareSdk calls injectSdkAdapter only on instances of this
 * interface.
 */
package com.mibeno.share.connector

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mibeno.share.adapter.SupportShareAdapter
import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener

/**
 * 第三方分享SDK透传接口; T is the platform's config class.
 */
interface TripartiteShareInterface<T> {

    fun changeActivity(currentActivity: Activity, remove: Boolean)

    fun initTripartiteShare(
        context: Context,
        shareInitListener: ShareInitListener?,
        shareListener: SupportShareListener?,
        platformConfig: T
    )

    fun injectSdkAdapter(supportShareAdapter: SupportShareAdapter)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun shareLink(shareLink: SupportShareLink)

    fun shareMultipleMedium(shareMedium: List<SupportShareMedium>)

    fun sharePhotos(sharePhotos: List<SupportSharePhoto>)

    fun shareVideo(shareVideo: SupportShareVideo)
}
