/*
 * Mutable, parcelable settings for one MAX ad unit: show probability, unit id, H5 unit id and
 * banner gravity, with no banner size field.
 */
package com.mibeno.advertise.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MaxAdParams(var probability_show : Int = 0,
                       var ad_unit_id : String? = null,
                       var h5_ad_unit_id : String? = null,
                       var banner_gravity: String? = null
    ) : Parcelable {

    /**
     * Each shorter form sets every field it does not take to null.
     */
    constructor(probability_show : Int,
                ad_unit_id : String?):this(probability_show , ad_unit_id,null, null)

    constructor(probability_show : Int,
                ad_unit_id : String?,h5_ad_unit_id: String?):this(probability_show , ad_unit_id,h5_ad_unit_id, null)
}
