/*
 * Mutable, parcelable record holding an enable flag (false by default) and dependencies and plugin
 * strings that default to empty.
 */
package com.mibeno.track.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlatformGoogleAnalytics(var enable: Boolean = false,
                                   var dependencies: String? = "",
                                   var plugin: String? = "") : Parcelable
