/*
 * Presents the Android system share sheet as one share backend, wrapping links, photos, mixed
 * media and videos into ACTION_SEND or ACTION_SEND_MULTIPLE intents inside a chooser. Each
 * activity handed to changeActivity is stored under a class-name-and-hash key, and a
 * FragmentActivity also gets a result observer tied to its lifecycle. Every share goes to the
 * activity under currentActivityKey. When the chooser returns, handleShareResult reads the
 * SupportShareSdk package and item-click state to report success or cancel to the listener.
 * initTripartiteShare or changeActivity must register an activity before any share call, or no
 * intent is launched.
 */
package com.mibeno.share.adapter

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity

import com.mibeno.common.resultapi.ActivityResultObserver
import com.mibeno.common.resultapi.CommonResultCallback
import com.mibeno.common.utils.LogUtils
import com.mibeno.share.SupportShareSdk
import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.connector.TripartiteShareInterface
import com.mibeno.share.constant.enumeration.SupportShareMediation.ANDROID_SHARE_SHEET
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener
import com.mibeno.share.receiver.ShareSheetBroadCastReceiver

import kotlin.math.abs

class ShareSheetAdapter : TripartiteShareInterface<Unit> {
  private var shareListener: SupportShareListener? = null
  /**
   * Request code used with startActivityForResult and checked again in onActivityResult, so both
   * sides must keep using this same field.
   */
  private val SHARE_REQUEST_CODE = abs(1333710591)
  /**
   * Empty when no activity is current, which makes sendShareIntent find no map entry and launch
   * nothing.
   */
  private var currentActivityKey: String = ""
  private val activityMap = ArrayMap<String, Activity>()
  private val resultObserverMap = ArrayMap<String, ActivityResultObserver>()
  /**
   * Passed to every createChooser call. It is only rebuilt in registerObserver, so switching back
   * to an already registered activity keeps the sender from the latest registration.
   */
  private var broadCastPendingIntent: IntentSender? = null
  /**
   * API 31 and above require a PendingIntent to declare its mutability, so FLAG_MUTABLE is added
   * only there.
   */
  private val flag: Int = if (Build.VERSION.SDK_INT >= 31) {
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
  } else {
    PendingIntent.FLAG_UPDATE_CURRENT
  }
  private val commonResultCallback: CommonResultCallback = object : CommonResultCallback {
    override fun onActivityResult(resultCode: Int, intent: Intent?) {
      LogUtils.i(TAG, "Share sheet controller onActivityResult callback resultCode:$resultCode, data:$intent")
      handleShareResult()
    }
  }

  /**
   * Reports success if a share app package is set or an item click was recorded, and then clears
   * both so the next share starts from the cancelled state. The cancel branch leaves both values
   * as they are.
   */
  private fun handleShareResult() {
    if (SupportShareSdk.getShareAppPackage() == null && !SupportShareSdk.getShareItemClick()) {
      shareListener?.shareCanceled(ANDROID_SHARE_SHEET)
    } else {
      SupportShareSdk.setShareAppPackage(null)
      SupportShareSdk.setShareItemClick(false)
      shareListener?.shareSuccess(ANDROID_SHARE_SHEET)
    }
  }

  private fun registerObserver(targetMapKey: String, activity: Activity) {
    LogUtils.i(TAG, "register share result observer targetMapKey:$targetMapKey")
    // Same request code and FLAG_UPDATE_CURRENT, so each registration updates one broadcast
    // PendingIntent aimed at ShareSheetBroadCastReceiver rather than stacking new ones.
    broadCastPendingIntent = PendingIntent.getBroadcast(
      activity, SHARE_REQUEST_CODE, Intent(
        activity, ShareSheetBroadCastReceiver::class.java
      ), flag
    ).intentSender
    activityMap[targetMapKey] = activity
    // Only a FragmentActivity has an activityResultRegistry. Other activities rely on
    // startActivityForResult and onActivityResult instead.
    if (activity is FragmentActivity) {
      resultObserverMap[targetMapKey] = ActivityResultObserver(
        activity.activityResultRegistry, "ShareSheetLauncher"
      ).also { resultObserver ->
        resultObserver.setResultCallback(commonResultCallback)
        // Lifecycle observers must be added on the main thread, and registration can be called
        // from elsewhere.
        activity.runOnUiThread {
          activity.lifecycle.addObserver(resultObserver)
        }
      }
    }
  }

  /**
   * Map entries are removed even when no activity was stored, so a repeated release for the same
   * key does nothing harmful.
   */
  private fun releaseObserver(targetMapKey: String) {
    LogUtils.i(TAG, "release share result observer targetMapKey:$targetMapKey")
    val oldActivity = activityMap[targetMapKey]
    oldActivity?.let {
      resultObserverMap[targetMapKey]?.let { oldResultObserver ->
        if (oldActivity is FragmentActivity) {
          oldActivity.lifecycle.removeObserver(oldResultObserver)
        }
        oldResultObserver.release()
      }
    }
    activityMap.remove(targetMapKey)
    resultObserverMap.remove(targetMapKey)
  }

  private fun sendShareIntent(shareIntent: Intent) {
    // Prefers the registry launcher. Without one it falls back to startActivityForResult, whose
    // result reaches onActivityResult through SHARE_REQUEST_CODE.
    resultObserverMap[currentActivityKey]?.launch(shareIntent) ?: kotlin.run {
      activityMap[currentActivityKey]?.startActivityForResult(shareIntent, SHARE_REQUEST_CODE)
    }
  }

  /**
   * Nothing is loaded here, so start and success are reported back to back. platformConfig is
   * ignored.
   */
  override fun initTripartiteShare(
    context: Context, shareInitListener: ShareInitListener?, shareListener: SupportShareListener?, platformConfig: Unit
  ) {
    this.shareListener = shareListener
    shareInitListener?.onStartInitSdk(ANDROID_SHARE_SHEET)
    shareInitListener?.onShareSdkInitSuccess(ANDROID_SHARE_SHEET)
    if (context is Activity) {
      changeActivity(context, false)
    }
  }

  override fun changeActivity(currentActivity: Activity, remove: Boolean) {
    // For example "MainActivity_12345". Two instances of one activity class get separate keys.
    val nextTargetMapKey = currentActivity.javaClass.simpleName + "_" + currentActivity.hashCode()
    if (remove) {
      LogUtils.i(TAG, "System share release activity targetMapKey:$nextTargetMapKey, currentActivityKey:$currentActivityKey")
      // Another activity's release must not clear the current key.
      if (currentActivityKey == nextTargetMapKey) {
        currentActivityKey = ""
      }
      releaseObserver(nextTargetMapKey)
    } else {
      LogUtils.i(TAG, "System share change activity targetMapKey:$nextTargetMapKey, currentActivityKey:$currentActivityKey")
      currentActivityKey = nextTargetMapKey
      // Re-selecting a registered activity only moves currentActivityKey and does not create a
      // second observer.
      if (!activityMap.containsKey(nextTargetMapKey)) {
        registerObserver(nextTargetMapKey, currentActivity)
      }
    }
  }

  /**
   * "Unit" becomes the config key "UNIT" in SupportShareAdapter, matching what
   * setPolymerizationConfig derives from Unit.
   */
  override fun injectSdkAdapter(supportShareAdapter: SupportShareAdapter) {
    LogUtils.i(TAG, "inject AndroidShareSheetAdapter")
    @Suppress("UNCHECKED_CAST")
    supportShareAdapter.injectShareInterface(
      ANDROID_SHARE_SHEET.toString(), "Unit", this as TripartiteShareInterface<Any>
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    LogUtils.i(
      TAG, "Share sheet controller onActivityResult requestCode:$requestCode, resultCode:$resultCode, data:$data"
    )
    // The registry path reports through commonResultCallback instead, so this covers only the
    // startActivityForResult fallback.
    if (requestCode == SHARE_REQUEST_CODE) {
      handleShareResult()
    }
  }

  override fun shareLink(shareLink: SupportShareLink) {
    LogUtils.i(TAG, "system share sheet share link currentActivityKey:$currentActivityKey, shareLink:$shareLink")
    val link = shareLink.link
    // An empty or blank link is dropped with no listener callback.
    if (!link.isNullOrEmpty() && !link.isBlank()) {
      Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, shareLink.link)
        // A null or empty quote is sent as "" rather than omitted.
        val quote: String? = if (TextUtils.isEmpty(shareLink.quote)) "" else shareLink.quote
        putExtra(Intent.EXTRA_TITLE, quote)
        type = "text/html"
      }.also {
        val intent: Intent = Intent.createChooser(it, "ShareLink", broadCastPendingIntent)
        sendShareIntent(intent)
      }
    }
  }

  override fun shareMultipleMedium(shareMedium: List<SupportShareMedium>) {
    LogUtils.i(TAG, "system share sheet share medium currentActivityKey:$currentActivityKey, shareMedium:$shareMedium")
    if (shareMedium.isNotEmpty()) {
      arrayListOf<Uri>().apply {
        for (item in shareMedium) {
          // 仅在列表不足6项时加入当前项的uri
          if (size < 6) {
            item.photo?.photoUri?.let {
              add(it)
            }
            item.video?.videoUri?.let {
              add(it)
            }
          }
        }
      }.also { uris ->
        if (uris.isNotEmpty()) {
          Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            type = "*/*"
            try {
              // ClipData carries every URI so FLAG_GRANT_READ_URI_PERMISSION applies to all of
              // them. If building it throws, the chooser is still sent without ClipData or the
              // grant.
              ClipData.newRawUri("", uris[0]).also { clipData ->
                if (uris.size > 1) {
                  uris.drop(1).forEach { uri ->
                    clipData.addItem(ClipData.Item(uri))
                  }
                }
                this.clipData = clipData
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
              }
            } catch (e: Exception) {
              LogUtils.i("SupportShare", "shareMultipleMedium set thumb error message:${e.message}")
              e.printStackTrace()
            }
          }.also {
            val intent = Intent.createChooser(it, "ShareMultipleMedium", broadCastPendingIntent)
            sendShareIntent(intent)
          }
        } else {
          // No listener callback is made here, so the caller only sees the log.
          LogUtils.e(TAG, "share medium failed due to all uri is empty")
        }
      }
    }
  }

  override fun sharePhotos(sharePhotos: List<SupportSharePhoto>) {
    LogUtils.i(TAG, "system share sheet share photo currentActivityKey:$currentActivityKey, sharePhotos:$sharePhotos")
    if (sharePhotos.isNotEmpty()) {
      // Unlike shareMultipleMedium, no cap is applied to the number of photos.
      arrayListOf<Uri>().apply {
        sharePhotos.forEach {
          it.photoUri?.let { photoUri ->
            add(photoUri)
          }
        }
      }.also { uris ->
        if (uris.isNotEmpty()) {
          Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            type = "image/*"
            try {
              ClipData.newRawUri("", uris[0]).also { clipData ->
                if (uris.size > 1) {
                  uris.drop(1).forEach { uri ->
                    clipData.addItem(ClipData.Item(uri))
                  }
                }
                this.clipData = clipData
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
              }
            } catch (e: Exception) {
              LogUtils.i("SupportShare", "sharePhotos set thumb error message:${e.message}")
              e.printStackTrace()
            }
          }.also {
            val intent = Intent.createChooser(it, "SharePhoto", broadCastPendingIntent)
            sendShareIntent(intent)
          }
        } else {
          LogUtils.e(TAG, "share photo failed due to all uri is empty")
        }
      }
    }
  }

  override fun shareVideo(shareVideo: SupportShareVideo) {
    LogUtils.i(TAG, "system share sheet share video currentActivityKey:$currentActivityKey, shareVideo:$shareVideo")
    // A null videoUri skips the share entirely with no callback.
    shareVideo.videoUri?.let { videoUri ->
      Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, videoUri)
        type = "video/*"
        try {
          clipData = ClipData.newRawUri("", videoUri)
          addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
          LogUtils.i("SupportShare", "shareVideo set thumb error message:${e.message}")
          e.printStackTrace()
        }
      }.also {
        val intent = Intent.createChooser(it, "ShareVideo", broadCastPendingIntent)
        sendShareIntent(intent)
      }
    }
  }

  companion object {
    private const val TAG = "SupportShare"
  }
}
