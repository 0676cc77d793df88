/*
 * Callbacks that report each ad mediation's init progress, identified by the AdvertiseMediation it
 * concerns.
 */
package com.mibeno.advertise.listener

import com.mibeno.advertise.constant.enumeration.AdvertiseMediation

/**
 * Init progress of the ad platforms.
 */
interface AdvertiseInitListener {
    fun onStartInitSdk(advertiseMediation: AdvertiseMediation)

    fun onPolymerizationAdInitSuccess(advertiseMediation: AdvertiseMediation)

    fun onCrossPromotionInitSuccess(advertiseMediation: AdvertiseMediation)
}
