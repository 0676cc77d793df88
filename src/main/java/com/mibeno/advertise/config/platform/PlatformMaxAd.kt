package com.mibeno.advertise.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The "max" block of the advertise config: one MaxAdParams per ad format. A missing format is
 * null and MaxAdapter leaves it disabled.
 */
@Parcelize
data class PlatformMaxAd(var splash: MaxAdParams? = null,
                         var interstitial: MaxAdParams? = null,
                         var rewarded_video: MaxAdParams? = null,
                         var banner: MaxAdParams? = null) : Parcelable
