package com.mibeno.track.connector

import android.content.Context
import com.mibeno.track.adapter.SupportTrackAdapter
import com.mibeno.track.listener.TrackInitListener
import com.mibeno.track.listener.TrackListener

/**
 * A track platform adapter. SupportTrackSdk creates it by reflection and calls injectSdkAdapter;
 * SupportTrackAdapter then starts it with its config and sends it every event.
 */
interface TrackPolymerizationInterface<T> {
    fun injectSdkAdapter(supportTrackAdapter: SupportTrackAdapter)

    fun initTrackPolymerization(context: Context, trackInitListener: TrackInitListener?, trackListener: TrackListener?, platformConfig: T)

    fun trackEvent(eventName: String, params: Map<String, Any>?)

    fun setUserProperty(params: Map<String, Any>)
}
