package com.mibeno.track.config.publication

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Athena tracking of the Snowball publication. The channel goes with every tracked event.
 */
@Parcelize
data class AthenaTrackConfig(var enable: Boolean = false,
                             var channel: String? = null,
                             var appid: String? = null) : Parcelable
