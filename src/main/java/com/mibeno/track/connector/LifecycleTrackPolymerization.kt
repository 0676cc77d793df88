package com.mibeno.track.connector

import android.app.Activity

/**
 * A track platform adapter that also follows the activities: SupportTrackSdk passes it every
 * activity's resume, pause and destroy.
 */
abstract class LifecycleTrackPolymerization<T> : TrackPolymerizationInterface<T> {

    open fun onResume(activity: Activity) {
    }

    open fun onPause(activity: Activity) {
    }

    open fun onDestroy(activity: Activity) {
    }
}
