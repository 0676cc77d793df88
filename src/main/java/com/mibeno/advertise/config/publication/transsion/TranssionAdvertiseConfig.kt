package com.mibeno.advertise.config.publication.transsion

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The Transsion publication's ad settings, taken from ModulePublicationConfig. It is handed to the
 * Transsion ad adapter, which registers under this class's simple name.
 */
@Parcelize
data class TranssionAdvertiseConfig(var enable: Boolean = false,
                                    var transsion_ad: Map<String, String>? = null) : Parcelable
