package com.mibeno.track.config

import android.os.Parcelable
import com.mibeno.track.config.platform.PlatformFacebookAppEvents

import kotlinx.parcelize.Parcelize

/**
 * The track config (asset supportlib_track_config.json, a downloaded copy wins).
 */
@Parcelize
data class ModuleTrackConfig(var facebook: PlatformFacebookAppEvents? = null) : Parcelable
