package com.mibeno.advertise.config

import android.os.Parcelable
import com.mibeno.advertise.config.platform.PlatformMaxAd

import kotlinx.parcelize.Parcelize

/**
 * The advertise config (asset supportlib_advertise_config.json, a downloaded copy wins).
 * splash_interval is the least number of seconds between two splash ads, interstitial_interval
 * the least number of seconds between two interstitials.
 */
@Parcelize
data class ModuleAdvertiseConfig(var open_splash_ad: Boolean = false,
                                 var open_banner_permanent: Boolean = false,
                                 var splash_interval: Int = 300,
                                 var interstitial_interval: Int = 0,
                                 var max: PlatformMaxAd? = null) : Parcelable
