/*
 * Forwards tracking events to Facebook App Events through one AppEventsLogger per activity, and
 * injectSdkAdapter registers it with a SupportTrackAdapter. onResume creates a logger for the
 * resumed activity and marks that activity current, and onDestroy drops its logger. trackEvent
 * logs through the current activity's logger, adding the channel and stringified params. When that
 * activity has no logger, trackEvent caches the params by event name. The cache is replayed only
 * when a new logger is created, so cached events wait until an activity without a logger resumes.
 */
package com.mibeno.facebooktrack

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.collection.ArrayMap
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.mibeno.common.utils.LogUtils
import com.mibeno.track.SupportTrackSdk
import com.mibeno.track.adapter.SupportTrackAdapter
import com.mibeno.track.config.platform.PlatformFacebookAppEvents
import com.mibeno.track.connector.LifecycleTrackPolymerization
import com.mibeno.track.connector.TrackPolymerizationInterface
import com.mibeno.track.constant.enumeration.TrackMediation
import com.mibeno.track.listener.TrackInitListener
import com.mibeno.track.listener.TrackListener
import java.util.concurrent.ConcurrentHashMap

class FacebookAppEventsAdapter : LifecycleTrackPolymerization<PlatformFacebookAppEvents>() {
    /**
     * Keyed by the activity's simpleName, "_" and hashCode, the same string that
     * createAppEventLogger and onDestroy each build.
     */
    private val eventLoggerMap = ArrayMap<String, AppEventsLogger>()
    /**
     * Pending events by name, so a later uncached event with the same name overwrites the earlier
     * params and only the latest survives. Null params are stored as an empty map.
     */
    private val cacheTrackEvent = ConcurrentHashMap<String, Map<String, Any>>()
    /**
     * Empty means no current activity, so trackEvent's lookup finds no logger and the event is
     * cached.
     */
    private var currentActivityKey = ""//当前页面key

    companion object {
        private fun FacebookAppEventsAdapter.flushTrackCache() {
            val iterator = cacheTrackEvent.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val key = next.key
                // The two-argument remove succeeds only if the key still maps to this exact value,
                // so an entry changed or removed concurrently is skipped rather than sent twice or
                // sent stale.
                if (!cacheTrackEvent.remove(key, next.value)) continue
                when (key) {
                    "UserProperty" -> {
                        LogUtils.i("SupportTrack", "FacebookAppEventsAdapter track set user property from cache")
                        // setUserProperty does nothing here, so a cached UserProperty entry is
                        // simply discarded.
                        setUserProperty(next.value)
                    }
                    else -> {
                        LogUtils.i("SupportTrack", "FacebookAppEventsAdapter track event from cache")
                        // The caller has just stored a logger under currentActivityKey, so this
                        // replay normally logs instead of caching again.
                        trackEvent(next.key, next.value)
                    }
                }
            }
        }
    }

    override fun injectSdkAdapter(supportTrackAdapter: SupportTrackAdapter) {
        LogUtils.i("SupportTrack", "inject FacebookAppEventsAdapter")
        // The unchecked cast lets the shared adapter hold this under the FACEBOOK_APPEVENTS name
        // as an Any-typed interface.
        supportTrackAdapter.injectTrackInterface(TrackMediation.FACEBOOK_APPEVENTS.toString(), "PlatformFacebookAppEvents", this as TrackPolymerizationInterface<Any>)
    }

    override fun initTrackPolymerization(context: Context, trackInitListener: TrackInitListener?, trackListener: TrackListener?, platformConfig: PlatformFacebookAppEvents) {
        trackInitListener?.onStartInitSdk(TrackMediation.FACEBOOK_APPEVENTS)
        if (LogUtils.isEnabledDebug()) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        }
        FacebookSdk.setIsDebugEnabled(LogUtils.isEnabledDebug())
        // Success is reported without initializing FacebookSdk here, and loggers are created only
        // once FacebookSdk.isInitialized() is true.
        trackInitListener?.onTrackInitSuccess(TrackMediation.FACEBOOK_APPEVENTS)
        LogUtils.i("SupportTrack", "FacebookAppEventsAdapter trackChannelInfo:"+SupportTrackSdk.getTrackChannelInfo())
    }

    override fun onResume(activity: Activity) {
        createAppEventLogger(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // This key must match the one built in createAppEventLogger, or the logger is never
        // removed.
        removeAppEventLogger(activity.javaClass.simpleName + "_" + activity.hashCode())
    }

    //创建Logger
    private fun createAppEventLogger(activity: Activity) {
        val targetMapKey = activity.javaClass.simpleName + "_" + activity.hashCode()
        LogUtils.i("SupportTrack", "createAppEventLogger targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey")
        // The key becomes current even when no logger is created, for example before the SDK is
        // initialized, and trackEvent then caches.
        currentActivityKey = targetMapKey
        // An existing logger is reused and the flush runs only on creation, so resuming an
        // activity that already has a logger replays nothing.
        if (!eventLoggerMap.containsKey(targetMapKey) && FacebookSdk.isInitialized()) {
            eventLoggerMap[targetMapKey] = AppEventsLogger.newLogger(activity)
            // 执行缓存的事件
            trackCacheEvent()
        }
    }

    //销毁Logger
    private fun removeAppEventLogger(targetMapKey: String) {
        LogUtils.i("SupportTrack", "removeAppEventLogger targetMapKey:$targetMapKey, currentActivityKey:$currentActivityKey")
        // Only a matching key is cleared, so destroying a background activity leaves the current
        // one in place.
        if (currentActivityKey == targetMapKey) {
            currentActivityKey = ""
        }
        eventLoggerMap.remove(targetMapKey)
    }

    override fun trackEvent(eventName: String, params: Map<String, Any>?) {
        LogUtils.i("SupportTrack", "FacebookAppEventsAdapter trackEvent eventName:$eventName, params:$params, currentActivityKey:$currentActivityKey")
        val logger = eventLoggerMap[currentActivityKey]
        if (logger != null) {
            // Example: with an empty channel and null or empty params the bundle is null. With
            // channel "gp" and {level=3} the bundle holds channel=gp and level=3. A param named
            // channel is put later and overwrites the channel value.
            val bundle: Bundle? = if (SupportTrackSdk.getTrackChannelInfo().isEmpty() && (params.isNullOrEmpty())) {
                null
            } else {
                val bundle = Bundle()
                if (SupportTrackSdk.getTrackChannelInfo().isNotEmpty()) {
                    bundle.putString("channel", SupportTrackSdk.getTrackChannelInfo())
                }
                if (!params.isNullOrEmpty()) {
                    for (entry in params) {
                        bundle.putString(entry.key, entry.value.toString())
                    }
                }
                bundle
            }
            logger.logEvent(eventName, bundle)
        } else {
            // Null params become an empty map, so on replay they produce a null bundle when the
            // channel is empty.
            cacheTrackEvent[eventName] = params.orEmpty()
        }
    }

    override fun setUserProperty(params: Map<String, Any>) {
        // not support track user property
    }

    private fun trackCacheEvent() {
       flushTrackCache()
    }
}
