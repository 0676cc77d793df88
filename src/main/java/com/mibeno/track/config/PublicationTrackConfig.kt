package com.mibeno.track.config

import android.os.Parcelable
import com.mibeno.track.config.publication.AthenaTrackConfig

import kotlinx.parcelize.Parcelize

/**
 * Track settings that come from the publication rather than from the track config.
 */
@Parcelize
data class PublicationTrackConfig(var transsionPublicationEnable: Boolean = false,
                                  var athenaTrackConfig: AthenaTrackConfig? = null) : Parcelable
