/*
 * Callbacks a platform adapter fires as its ads change state; each names the ad type and
 * mediation, and most also the placement.
 */
package com.mibeno.advertise.listener

import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType
import com.mibeno.advertise.constant.enumeration.AdvertiseMediation

/**
 * Ad status as a platform adapter reports it to SupportAdvertiseSdk, with the mediation and
 * placement that produced it.
 */
interface InnerAdStatusListener {
    fun onAdAvailabilityChanged(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, available: Boolean)

    fun onAdClick(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?)

    fun onAdClosed(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?)

    fun onAdOpened(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?)

    /**
     * Unlike the other callbacks, this one takes a non-null AdvertisePlacement object rather than
     * a placement name string.
     */
    fun onAdRewarded(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, advertisePlacement: AdvertisePlacement)

    /**
     * Carries the platform's error code and message; the SupportAdStatusListener counterpart has
     * no mediation or placement and takes a nullable message.
     */
    fun onAdShowError(advertiseType: AdvertiseType, advertiseMediation: AdvertiseMediation, placement: String?, errorCode: Int, errorMessage: String)
}
