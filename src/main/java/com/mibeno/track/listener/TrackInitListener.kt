package com.mibeno.track.listener

import com.mibeno.track.constant.enumeration.TrackMediation

/**
 * Init progress of the track platforms.
 */
interface TrackInitListener {
    fun onStartInitSdk(trackMediation: TrackMediation)

    fun onTrackInitSuccess(trackMediation: TrackMediation)

    /**
     * Every configured track platform has been started.
     */
    fun allTrackSdkInitDone()
}
