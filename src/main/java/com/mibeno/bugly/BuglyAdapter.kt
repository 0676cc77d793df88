/*
 * Connects the Bugly crash SDK to the crash-report adapter: it registers itself under a name and a
 * config class name, then starts Bugly with that config's appid and the debug flag.
 */
package com.mibeno.bugly

import android.content.Context

import com.mibeno.common.utils.LogUtils
import com.mibeno.crash.adapter.SupportCrashReportAdapter
import com.mibeno.crash.config.platform.PlatformBugly
import com.mibeno.crash.connector.CrashReportInterface
import com.tencent.bugly.crashreport.CrashReport

/**
 * @Description:  bugly 适配器
 */
class BuglyAdapter : CrashReportInterface<PlatformBugly> {

    override fun injectSdkAdapter(supportCrashReportAdapter: SupportCrashReportAdapter) {
        LogUtils.i("SupportCrash", "inject " + BuglyAdapter::class.java.simpleName)
        // The unchecked cast lets this instance be registered as CrashReportInterface<Any>; the
        // config handed in later must still be a PlatformBugly.
        @Suppress("UNCHECKED_CAST")
        supportCrashReportAdapter.injectTrackInterface(
            "Bugly",
            PlatformBugly::class.java.simpleName,
            this as CrashReportInterface<Any>
        )
    }

    override fun initCrashReportPolymerization(
        context: Context,
        debug: Boolean,
        platformConfig: PlatformBugly
    ) {
        CrashReport.initCrashReport(context, platformConfig.appid, debug)
    }


}
