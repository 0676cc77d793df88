/*
 * Parcelable crash-module settings holding one optional Bugly platform config, null unless
 * supplied.
 */
package com.mibeno.crash.config

import android.os.Parcelable
import com.mibeno.crash.config.platform.PlatformBugly
import kotlinx.parcelize.Parcelize

@Parcelize
class ModuleCrashConfig(
    var bugly: PlatformBugly? = null
) : Parcelable {

    override fun toString(): String = "ModuleCrashConfig(bugly=$bugly)"
}
