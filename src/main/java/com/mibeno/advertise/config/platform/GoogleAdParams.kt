/*
 * Mutable, parcelable settings for one Google ad unit: a show probability, a unit id, an H5 unit
 * id, and optional banner gravity and size. Secondary constructors let callers pass only the
 * leading values.
 */
package com.mibeno.advertise.config.platform

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class GoogleAdParams(var probability_show : Int = 0,
                          var ad_unit_id : String? = null,
                          var h5_ad_unit_id : String? = null,
                          var banner_gravity: String? = null,
                          var banner_size: String? = null) : Parcelable
{
    // The no-arg form starts with empty unit ids rather than nulls
    constructor():this(0, "", "", null, null)

    constructor(probability_show : Int,
                ad_unit_id : String?):this(probability_show , ad_unit_id,null, null, null)

    // Banner gravity and size stay null here, matching the primary constructor's defaults.
    constructor(probability_show : Int,
                ad_unit_id : String?,h5_ad_unit_id : String?):this(probability_show , ad_unit_id,h5_ad_unit_id, null, null)

    override fun toString(): String {
        // The label reads AdmobAdParams rather than the class name.
        return "AdmobAdParams(probability_show=$probability_show, ad_unit_id=$ad_unit_id, h5_ad_unit_id=$h5_ad_unit_id, banner_gravity=$banner_gravity, banner_size=$banner_size)"
    }
}
