/*
 * Keeps the track platforms by mediation name and config class, and stores each platform's config
 * under its class name. initTrackPolymerization starts the platforms, and from then on only
 * started platforms get events, user properties and activity lifecycle calls. Calls must come in
 * this order: injectTrackInterface, then setPolymerizationConfig, then initTrackPolymerization.
 * Anything sent before init reaches no platform.
 */
package com.mibeno.track.adapter

import android.app.Activity
import android.content.Context
import com.mibeno.track.connector.LifecycleTrackPolymerization
import com.mibeno.track.connector.TrackPolymerizationInterface
import com.mibeno.track.listener.TrackInitListener
import com.mibeno.track.listener.TrackListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry and router of the track platforms. Unlike ads, every event goes to every started
 * platform.
 */
class SupportTrackAdapter {

    /**
     * Keys are config class simple names. "" marks a slot with no config set yet.
     */
    private val availableTrackConfig = ConcurrentHashMap<String, Any>(2)

    /**
     * Maps each mediation name to its config class name, so a platform can find its config slot in
     * availableTrackConfig.
     */
    private val mediationConfig = ConcurrentHashMap<String, String>(2)

    /**
     * Holds every registered adapter, whether started or not; isEnable and initTrackPolymerization
     * read it.
     */
    private val availableTrackKeyMediation = ConcurrentHashMap<String, TrackPolymerizationInterface<Any>>(2)

    // Platforms that have a config and were started.
    private val startedTrackMediation = ConcurrentHashMap<String, TrackPolymerizationInterface<Any>>(2)

    fun injectTrackInterface(
        mediationName: String,
        configClassName: String,
        trackPolymerizationInterface: TrackPolymerizationInterface<Any>
    ) {
        // The first registration for a name wins; later duplicates are ignored.
        if (!availableTrackConfig.containsKey(configClassName)) {
            availableTrackConfig[configClassName] = ""
        }
        // Two mediation names registered with the same config class share one slot, so both
        // receive the same config object.
        if (!availableTrackKeyMediation.containsKey(mediationName)) {
            availableTrackKeyMediation[mediationName] = trackPolymerizationInterface
        }
        if (!mediationConfig.containsKey(mediationName)) {
            mediationConfig[mediationName] = configClassName
        }
    }

    /**
     * Finds the slot by the config's simple class name. For example, a PlatformFacebookAppEvents
     * goes to slot "PlatformFacebookAppEvents", but only if some platform registered that name;
     * otherwise the call returns false and the config is kept nowhere. A later call replaces the
     * slot's value, but a platform that has already started keeps the config it was given.
     */
    fun <T : Any> setPolymerizationConfig(platformConfig: T): Boolean {
        val configClassName = platformConfig::class.java.simpleName
        if (availableTrackConfig.containsKey(configClassName)) {
            availableTrackConfig[configClassName] = platformConfig
            return true
        }
        return false
    }

    /**
     * Returns true once a platform is registered, even if no config was set or it was never
     * started.
     */
    fun isEnable(mediationName: String): Boolean = availableTrackKeyMediation[mediationName] != null

    /**
     * Starts each platform whose config has been set; a platform still holding the empty
     * placeholder is skipped.
     */
    fun initTrackPolymerization(context: Context, trackInitListener: TrackInitListener?, trackListener: TrackListener?) {
        for (entry in availableTrackKeyMediation.entries) {
            val config = availableTrackConfig[mediationConfig[entry.key]] ?: continue
            if (config is String && config.isEmpty()) {
                continue
            }
            // A platform joins startedTrackMediation only after its init returns; calling this
            // method again re-inits every configured platform.
            entry.value.initTrackPolymerization(context, trackInitListener, trackListener, config)
            startedTrackMediation[entry.key] = entry.value
        }
    }

    fun trackEvent(eventName: String, params: Map<String, Any>?) {
        for (trackInterface in startedTrackMediation.values) {
            trackInterface.trackEvent(eventName, params)
        }
    }

    fun setUserProperty(params: Map<String, Any>) {
        for (trackInterface in startedTrackMediation.values) {
            trackInterface.setUserProperty(params)
        }
    }

    fun onResume(activity: Activity) {
        // Platforms that are not a LifecycleTrackPolymerization are skipped.
        for (trackInterface in startedTrackMediation.values) {
            (trackInterface as? LifecycleTrackPolymerization<*>)?.onResume(activity)
        }
    }

    fun onPause(activity: Activity) {
        for (trackInterface in startedTrackMediation.values) {
            (trackInterface as? LifecycleTrackPolymerization<*>)?.onPause(activity)
        }
    }

    fun onDestroy(activity: Activity) {
        for (trackInterface in startedTrackMediation.values) {
            (trackInterface as? LifecycleTrackPolymerization<*>)?.onDestroy(activity)
        }
    }
}
