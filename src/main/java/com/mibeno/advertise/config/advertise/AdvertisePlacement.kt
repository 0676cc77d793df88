/*
 * Immutable, parcelable record of one ad placement, holding its id, name, default flag, and reward
 * name and amount.
 */
package com.mibeno.advertise.config.advertise

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvertisePlacement(val placementId: Int,
                              val placementName: String,
                              val isDefault: Boolean,
                              val rewardName: String,
                              val rewardAmount: Int):Parcelable{

    override fun toString(): String {
        // Overrides the data class default string, and the label reads Placement rather than
        // AdvertisePlacement.
        return "Placement(placementId=$placementId, placementName='$placementName', isDefault=$isDefault, rewardName='$rewardName', rewardAmount=$rewardAmount)"
    }
}
