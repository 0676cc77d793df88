// Stand-in for com.safedk.android.internal.DexBridge: the SafeDK build plugin injects that class
// into the app, and no artifact holds it. Without SafeDK's ad monitoring there is nothing to
// start, so the hook does nothing.
package com.safedk.android.internal

import android.app.Application

/**
 * SafeDK's hooks into the app's lifecycle.
 */
object DexBridge {

    /**
     * Called at the start of Application.onCreate; no-op here.
     */
    @JvmStatic
    fun appClassOnCreateBefore(application: Application) {
    }
}
