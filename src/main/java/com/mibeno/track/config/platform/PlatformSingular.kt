/*
 * Mutable, parcelable record holding an enable flag (false by default) and apikey and secretkey
 * strings that default to empty.
 */
package com.mibeno.track.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PlatformSingular(var enable: Boolean = false,
                            var apikey: String? = "",
                            var secretkey: String? = ""
                            ) : Parcelable
