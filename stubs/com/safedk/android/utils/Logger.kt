// Stand-in for com.safedk.android.utils.Logger: the SafeDK build plugin injects that class into
// the app, and no artifact holds it. The calls it instruments are only logged here.
package com.safedk.android.utils

import android.util.Log

/**
 * SafeDK's call log, written to logcat under the tag "SafeDK".
 */
object Logger {

    @JvmStatic
    fun d(msg: String) {
        Log.d("SafeDK", msg)
    }
}
