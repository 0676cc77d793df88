package com.mibeno.advertise.listener

import com.mibeno.advertise.config.advertise.AdvertisePlacement
import com.mibeno.advertise.config.advertise.AdvertiseType

/**
 * Ad status as SupportAdvertiseSdk hands it on to the game and to the web game screen.
 */
interface SupportAdStatusListener {
    fun onAdAvailabilityChanged(advertiseType: AdvertiseType, available: Boolean)

    fun onAdClick(advertiseType: AdvertiseType)

    fun onAdClosed(advertiseType: AdvertiseType)

    fun onAdOpened(advertiseType: AdvertiseType)

    fun onAdRewarded(advertiseType: AdvertiseType, advertisePlacement: AdvertisePlacement?)

    fun onAdShowError(advertiseType: AdvertiseType, errorCode: Int, errorMessage: String?)
}
