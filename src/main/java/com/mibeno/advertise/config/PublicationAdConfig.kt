package com.mibeno.advertise.config

import android.os.Parcelable
import com.mibeno.advertise.config.publication.transsion.TranssionAdvertiseConfig

import kotlinx.parcelize.Parcelize

/**
 * Ad settings that come from the publication rather than from the advertise config.
 */
@Parcelize
data class PublicationAdConfig(var publication_transsion: TranssionAdvertiseConfig? = null) : Parcelable
