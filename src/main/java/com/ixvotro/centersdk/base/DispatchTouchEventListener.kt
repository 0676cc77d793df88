/*
 * Callback for receiving raw, possibly null, touch events through dispatchTouchEvent.
 */
package com.ixvotro.centersdk.base

import android.view.MotionEvent

interface DispatchTouchEventListener {
    fun dispatchTouchEvent(ev: MotionEvent?)
}
