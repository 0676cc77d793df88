package com.mibeno.common.resultapi

import android.content.Intent

/**
 * Receives the results of the launchers that [ActivityResultObserver] registers.
 */
interface CommonResultCallback {
    fun onActivityResult(resultCode: Int, intent: Intent?)
}
