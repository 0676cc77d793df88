package com.mibeno.crash.config.platform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in an Intent or Bundle; reporting starts disabled.
 */
@Parcelize
class PlatformBugly(var enable: Boolean = false, var appid: String? = null) : Parcelable {

    // The no-argument form starts with an empty app id rather than null
    constructor() : this(false, "")

    override fun toString(): String = "PlatformBugly(enable=$enable, appid=$appid)"
}
