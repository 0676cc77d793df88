/*
 * Routes share, activity-change and activity-result calls to backends registered under a mediation
 * name. Three maps work together: mediation name to backend, mediation name to upper-cased config
 * class name, and that config name to its config object. The config object stays the placeholder
 * "" until setPolymerizationConfig supplies it. Backends are registered first through
 * injectShareInterface, then configs are set, then initTripartiteShare starts only the backends
 * whose config is no longer the placeholder.
 */
package com.mibeno.share.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.mibeno.share.config.share.SupportShareLink
import com.mibeno.share.config.share.SupportShareMedium
import com.mibeno.share.config.share.SupportSharePhoto
import com.mibeno.share.config.share.SupportShareVideo
import com.mibeno.share.connector.TripartiteShareInterface
import com.mibeno.share.listener.ShareInitListener
import com.mibeno.share.listener.SupportShareListener

import java.util.concurrent.ConcurrentHashMap

class SupportShareAdapter {
  private val availableShareConfig: ConcurrentHashMap<String, Any> = ConcurrentHashMap(2)
  private val mediationConfig: ConcurrentHashMap<String, String> = ConcurrentHashMap(2)
  private val availableShareKeyMediation: ConcurrentHashMap<String, TripartiteShareInterface<Any>> =
    ConcurrentHashMap(2)

  /**
   * A null or empty name sends the change to every registered backend.
   */
  fun changeActivity(mediationName: String?, changeActivity: Activity, remove: Boolean) {
    if (mediationName.isNullOrEmpty()) {
      for (share: TripartiteShareInterface<Any> in availableShareKeyMediation.values) {
        share.changeActivity(changeActivity, remove)
      }
    } else {
      availableShareKeyMediation[mediationName]?.changeActivity(changeActivity, remove)
    }
  }

  fun initTripartiteShare(
    context: Context, shareInitListener: ShareInitListener?, shareListener: SupportShareListener?
  ) {
    for (moduleEntry in availableShareKeyMediation.entries) {
      // A backend with no config mapping or with the placeholder "" is skipped and never
      // initialised.
      val config: Any = availableShareConfig[mediationConfig[moduleEntry.key]] ?: continue
      if (config is String && config.isEmpty()) continue
      moduleEntry.value.initTripartiteShare(context, shareInitListener, shareListener, config)
    }
  }

  /**
   * The first registration for a name or config key wins, and later duplicates are ignored.
   */
  fun injectShareInterface(
    mediationName: String, configClassName: String, shareInterface: TripartiteShareInterface<Any>
  ) {
    val configKey = configClassName.uppercase()
    if (!availableShareConfig.containsKey(configKey)) {
      availableShareConfig.put(configKey, "")
    }
    if (!availableShareKeyMediation.containsKey(mediationName)) {
      availableShareKeyMediation.put(mediationName, shareInterface)
    }
    if (!mediationConfig.containsKey(mediationName)) {
      mediationConfig[mediationName] = configKey
    }
  }

  /**
   * Every backend receives every result, so each must filter on its own request code.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    for (share in availableShareKeyMediation.values) {
      share.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Accepted only when some backend declared this class. For example Unit gives the key "UNIT",
   * which ShareSheetAdapter registers. Otherwise it returns false.
   */
  fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
    val key = platformConfig.javaClass.simpleName.uppercase()
    return if (availableShareConfig.containsKey(key)) {
      availableShareConfig[key] = platformConfig
      true
    } else {
      false
    }
  }

  fun shareLink(mediationName: String, shareLink: SupportShareLink) {
    // An unknown mediation name does nothing.
    availableShareKeyMediation[mediationName]?.shareLink(shareLink)
  }

  fun shareMultipleMedium(mediationName: String, shareMedium: List<SupportShareMedium>) {
    availableShareKeyMediation[mediationName]?.shareMultipleMedium(shareMedium)
  }

  fun sharePhotos(mediationName: String, sharePhotos: List<SupportSharePhoto>) {
    availableShareKeyMediation[mediationName]?.sharePhotos(sharePhotos)
  }

  fun shareVideo(mediationName: String, shareVideo: SupportShareVideo) {
    availableShareKeyMediation[mediationName]?.shareVideo(shareVideo)
  }
}
