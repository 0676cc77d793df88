package com.mibeno.crash.connector

import android.content.Context
import com.mibeno.crash.adapter.SupportCrashReportAdapter

/**
 * A crash-report platform adapter. SupportCrashSdk creates it by reflection and calls
 * injectSdkAdapter; the adapter router then starts it with the platform's config.
 */
interface CrashReportInterface<T> {
    fun injectSdkAdapter(supportCrashReportAdapter: SupportCrashReportAdapter)

    fun initCrashReportPolymerization(context: Context, debug: Boolean, platformConfig: T)
}
