/*
 * Connects a generic share layer to the Facebook share dialog. initTripartiteShare stores the
 * listeners, then either builds the dialog at once or polls on a worker thread until the Facebook
 * SDK reports that it is initialized. Activities are tracked through changeActivity, and the
 * dialog is built only for the activity under the current key, so no dialog exists until an
 * activity has been registered. The share methods turn the generic link, photo, video and mixed
 * media models into Facebook content and show it only when a dialog exists. Results come back
 * through onActivityResult into the callback manager, which reports cancel, error or success to
 * the share listener.
 */
package com.mibeno.facebookshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMedia
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.NullCheckUtils
import com.mibeno.share.adapter.SupportShareAdapter
import com.mibeno.share.config.platform.PlatformFacebookShare
import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.connector.TripartiteShareInterface
import com.mibeno.share.constant.enumeration.SupportShareMediation
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener

class FacebookShareAdapter : TripartiteShareInterface<PlatformFacebookShare> {

    /**
     * Set in initTripartiteShare; until then the safe calls mean init events are not reported to
     * anyone.
     */
    private var shareInitListener: ShareInitListener? = null
    /**
     * Null until initTripartiteShare, so share outcomes arriving earlier reach no listener.
     */
    private var shareListener: SupportShareListener? = null

    /**
     * Points into activityMap; it is set to empty when the current activity is released, so
     * lookups then find no activity and no dialog is built.
     */
    private var currentActivityKey = ""
    /**
     * Keys are the class simple name, an underscore and the hash code, for example
     * "MainActivity_1234". Entries are added only if absent and removed on release, and each
     * activity is held until then.
     */
    private val activityMap = ArrayMap<String, Activity?>()
    private var shareDialog: ShareDialog? = null
    /**
     * One manager is shared by every dialog this adapter builds; onActivityResult feeds it so that
     * shareCallback fires.
     */
    private val metaCallbackManager = CallbackManager.Factory.create()

    /**
     * Maps the SDK's three outcomes to the share listener under FACEBOOK; a null error message is
     * passed on as an empty string.
     */
    private val shareCallback = object : FacebookCallback<Sharer.Result> {
        override fun onCancel() {
            shareListener?.shareCanceled(SupportShareMediation.FACEBOOK)
        }

        override fun onError(error: FacebookException) {
            shareListener?.shareFailed(SupportShareMediation.FACEBOOK, error.message ?: "")
        }

        override fun onSuccess(result: Sharer.Result) {
            shareListener?.shareSuccess(SupportShareMediation.FACEBOOK)
        }
    }

    /**
     * The thread and handler fields are non-null only while polling may still be needed; both are
     * nulled once the SDK is seen initialized.
     */
    private var checkMetaSdkInitHandlerThread: HandlerThread? = null
    private var checkMetaSdkInitHandler: Handler? = null

    init {
        // Each adapter starts its own looper thread here; it is quit once the SDK is seen
        // initialized.
        val handlerThread = HandlerThread("FacebookShareThread").also {
            it.start()
        }
        // The handler is bound to the new thread's looper, so runnables posted to it run off the
        // main thread.
        checkMetaSdkInitHandler = Handler(handlerThread.looper)
        checkMetaSdkInitHandlerThread = handlerThread
    }

    /**
     * If the SDK is ready, the dialog is built on the calling thread and the worker is torn down.
     * Otherwise the first poll runs 2000 ms later, and the runnable then repeats every 1500 ms.
     */
    private fun checkAndInitShareSetting() {
        if (FacebookSdk.isInitialized()) {
            createFacebookShareDialog()
            checkMetaSdkInitHandlerThread?.quit()
            checkMetaSdkInitHandlerThread = null
            checkMetaSdkInitHandler = null
            // Both this immediate branch and the delayed poll report init success.
            shareInitListener?.onShareSdkInitSuccess(SupportShareMediation.FACEBOOK)
        } else {
            // The runnable is null only after a poll has already seen the SDK ready, and no new
            // poll is scheduled in that case.
            checkMetaSdkInitRunnable?.let {
                checkMetaSdkInitHandler?.postDelayed(it, 2000)
            }
        }
    }

    private fun createFacebookShareDialog() {
        // The dialog stays bound to the activity that was current when it was first built.
        // Switching to another activity does not rebuild it until an activity is released.
        if (FacebookSdk.isInitialized() && shareDialog == null) {
            // If no activity is stored under the current key, shareDialog stays null and every
            // share method does nothing.
            activityMap[currentActivityKey]?.let {
                shareDialog = ShareDialog(it).also { fbShareDg ->
                    fbShareDg.registerCallback(metaCallbackManager, shareCallback)
                }
                LogUtils.i(
                    "SupportShare",
                    "create Facebook share shareDialog:${shareDialog}"
                )
            }
        }
    }

    // Polls until the Facebook SDK is initialized, then creates the dialog and stops the worker thread
    private var checkMetaSdkInitRunnable: Runnable? = object : Runnable {
        override fun run() {
            LogUtils.i(
                "SupportShare",
                "check facebook share isInitialized:${FacebookSdk.isInitialized()}"
            )
            // This runs on the worker thread, so the dialog is built on the main thread. Once the
            // SDK is ready, the thread is quit and all three fields are cleared, so polling happens
            // at most once per adapter.
            if (FacebookSdk.isInitialized()) {
                Handler(Looper.getMainLooper()).post {
                    createFacebookShareDialog()
                    shareInitListener?.onShareSdkInitSuccess(SupportShareMediation.FACEBOOK)
                }
                // Pending polls on this handler are dropped before its thread is quit, so the
                // runnable cannot run again.
                checkMetaSdkInitHandler?.removeCallbacksAndMessages(null)
                checkMetaSdkInitHandlerThread?.quit()
                checkMetaSdkInitRunnable = null
                checkMetaSdkInitHandlerThread = null
                checkMetaSdkInitHandler = null
            } else {
                // The runnable reschedules itself on the same worker handler with no limit on
                // attempts.
                checkMetaSdkInitHandler?.postDelayed(this, 1500)
            }
        }
    }

    /**
     * The key becomes current even when it is already registered, but the stored Activity for an
     * existing key is not replaced.
     */
    private fun registerCurrentActivity(targetMapKey: String, currentActivity: Activity) {
        currentActivityKey = targetMapKey
        if (!activityMap.containsKey(targetMapKey)) {
            activityMap[targetMapKey] = currentActivity
        }
    }

    override fun changeActivity(currentActivity: Activity, remove: Boolean) {
        // Two instances of the same class get separate entries because their hash codes differ,
        // for example "MainActivity_1234" and "MainActivity_5678".
        val targetMapKey = currentActivity.javaClass.simpleName + "_" + currentActivity.hashCode()
        if (remove) {
            LogUtils.i(
                "SupportShare",
                "Facebook share release activity targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey"
            )
            // Releasing any activity drops the existing dialog; it is rebuilt for the current
            // activity if one remains.
            if (currentActivityKey == targetMapKey) {
                currentActivityKey = ""
            }
            shareDialog = null
            activityMap.remove(targetMapKey)
            // This runs after the removal, so a rebuilt dialog can never reference the released
            // activity.
            createFacebookShareDialog()
        } else {
            LogUtils.i(
                "SupportShare",
                "Facebook share change activity targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey"
            )
            registerCurrentActivity(targetMapKey, currentActivity)
            // If the SDK is not ready yet, this call does nothing and the poll builds the dialog
            // later for whatever key is current then.
            createFacebookShareDialog()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun injectSdkAdapter(supportShareAdapter: SupportShareAdapter) {
        LogUtils.i(
            "SupportShare",
            "inject FacebookShareAdapter"
        )
        // The unchecked cast lets the generic adapter store this object under its untyped
        // interface, keyed by the FACEBOOK name and the PlatformFacebookShare simple class name.
        supportShareAdapter.injectShareInterface(
            SupportShareMediation.FACEBOOK.toString(),
            PlatformFacebookShare::class.java.simpleName,
            this as TripartiteShareInterface<Any>,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The hosting activity's results must be routed here; otherwise shareCallback never hears
        // the dialog's outcome.
        metaCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun shareLink(shareLink: SupportShareLink) {
        LogUtils.i(
            "SupportShare",
            "FacebookShareAdapter share link shareLink:$shareLink, shareDialog:${shareDialog}"
        )
        shareDialog?.let { fbShareDg ->
            val uri = shareLink.link
            // A null, empty or whitespace-only link ends the call with no dialog shown and no
            // listener callback.
            if (uri.isNullOrEmpty() || uri.isBlank()) {
                return
            }
            val builder = ShareLinkContent.Builder().apply {
                setContentUrl(Uri.parse(uri))
            }
            // Quote and hashtag are optional; null or empty values are left off the content.
            if (!TextUtils.isEmpty(shareLink.quote)) {
                builder.setQuote(shareLink.quote)
            }
            if (!TextUtils.isEmpty(shareLink.shareHashtag)) {
                builder.setShareHashtag(
                    ShareHashtag.Builder().setHashtag(shareLink.shareHashtag)
                        .build()
                )
            }
            fbShareDg.show(builder.build())
        }
    }

    override fun shareMultipleMedium(shareMedium: List<SupportShareMedium>) {
        LogUtils.i(
            "SupportShare",
            "FacebookShareAdapter share multiple shareMedium:$shareMedium, shareDialog:${shareDialog}"
        )
        shareDialog?.let { fbShareDg ->
            if (NullCheckUtils.isListNotNullAndNotEmpty(shareMedium)) {
                // The size check runs before each item, so at most six media are kept. For
                // example, eight valid photos give six. Unknown types, photos with neither bitmap
                // nor URI, and videos without a URI are skipped and not counted.
                val mediaList = ArrayList<ShareMedia<*, *>>()
                shareMedium.forEach { shareFile ->
                    if (mediaList.size < 6) {
                        when (shareFile.type) {
                            "photo" -> {
                                shareFile.photo?.let { photo ->
                                    if (photo.photoBitmap != null || photo.photoUri != null) {
                                        val sharePhotoBuilder = SharePhoto.Builder()
                                        photo.photoBitmap?.let {
                                            sharePhotoBuilder.setBitmap(it)
                                        }
                                        photo.photoUri?.let {
                                            sharePhotoBuilder.setImageUrl(it)
                                        }
                                        if (!TextUtils.isEmpty(photo.caption)) {
                                            sharePhotoBuilder.setCaption(photo.caption)
                                        }
                                        sharePhotoBuilder.setUserGenerated(photo.userGenerated)
                                        mediaList.add(sharePhotoBuilder.build())
                                    }
                                }
                            }

                            "video" -> {
                                shareFile.video?.let { video ->
                                    video.videoUri?.let { vuUri ->
                                        val shareVideo = ShareVideo.Builder()
                                            .setLocalUrl(vuUri)
                                            .build()
                                        mediaList.add(shareVideo)
                                    }
                                }
                            }
                        }
                    }
                }
                // If every item was skipped, nothing is shown and no listener callback is sent.
                if (mediaList.isNotEmpty()) {
                    val containerBuilder =
                        ShareMediaContent.Builder()
                            .addMedia(mediaList)
                    fbShareDg.show(containerBuilder.build())
                }
            }
        }
    }

    override fun sharePhotos(sharePhotos: List<SupportSharePhoto>) {
        LogUtils.i(
            "SupportShare",
            "FacebookShareAdapter share photos sharePhotos:$sharePhotos, shareDialog:${shareDialog}"
        )
        shareDialog?.let { fbShareDg ->
            if (NullCheckUtils.isListNotNullAndNotEmpty(sharePhotos)) {
                val photoList = ArrayList<SharePhoto>()
                for (sharePhoto in sharePhotos) {
                    // Photos with neither a URI nor a bitmap are skipped, and unlike
                    // shareMultipleMedium there is no cap on the count.
                    if (sharePhoto.photoUri == null && sharePhoto.photoBitmap == null) {
                        continue
                    }
                    val sharePhotoBuilder = SharePhoto.Builder()
                    sharePhoto.photoBitmap?.let {
                        sharePhotoBuilder.setBitmap(it)
                    }
                    sharePhoto.photoUri?.let {
                        sharePhotoBuilder.setImageUrl(it)
                    }
                    if (!TextUtils.isEmpty(sharePhoto.caption)) {
                        sharePhotoBuilder.setCaption(sharePhoto.caption)
                    }
                    sharePhotoBuilder.setUserGenerated(sharePhoto.userGenerated)
                    photoList.add(sharePhotoBuilder.build())
                }
                fbShareDg.show(SharePhotoContent.Builder().also { spcBuilder ->
                    spcBuilder.addPhotos(photoList)
                }.build())
            }
        }
    }

    override fun shareVideo(shareVideo: SupportShareVideo) {
        LogUtils.i(
            "SupportShare",
            "FacebookShareAdapter share video shareVideo:$shareVideo, shareDialog:${shareDialog}"
        )
        // A null videoUri ends the call without showing anything; the title and description are
        // added only when they are non-empty.
        shareDialog?.let { fbShareDg ->
            shareVideo.videoUri?.let { vUri ->
                val shareVideoBuilder = ShareVideoContent.Builder().apply {
                    setVideo(ShareVideo.Builder().setLocalUrl(vUri).build())
                }
                if (!TextUtils.isEmpty(shareVideo.contentTitle)) {
                    shareVideoBuilder.setContentTitle(shareVideo.contentTitle)
                }
                if (!TextUtils.isEmpty(shareVideo.contentDescription)) {
                    shareVideoBuilder.setContentDescription(shareVideo.contentDescription)
                }
                fbShareDg.show(shareVideoBuilder.build())
            }
        }
    }

    override fun initTripartiteShare(
        context: Context,
        shareInitListener: ShareInitListener?,
        shareListener: SupportShareListener?,
        platformConfig: PlatformFacebookShare
    ) {
        LogUtils.i(
            "SupportShare",
            "start init Facebook Share sdk"
        )
        // The listeners are stored before the readiness check, so a success reported immediately
        // or by a later poll reaches them.
        this.shareListener = shareListener
        this.shareInitListener = shareInitListener
        // This is reported before readiness is checked, so onStartInitSdk comes before any
        // onShareSdkInitSuccess.
        this.shareInitListener?.onStartInitSdk(SupportShareMediation.FACEBOOK)
        checkAndInitShareSetting()
    }

}
