/*
 * Describes an ad placement and its reward as an immutable value that @Parcelize can pass in a
 * Parcel. The custom toString puts single quotes around the string fields.
 */
package com.tallanex.minicloudadvertise.ad

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Placement (
    val placementId: Int,
    val placementName: String,
    val isDefault: Boolean,
    val rewardName: String,
    val rewardAmount: Int
) : Parcelable {
    override fun toString(): String {
        return "Placement(placementId=$placementId, placementName='$placementName', isDefault=$isDefault, " +
            "rewardName='$rewardName', rewardAmount=$rewardAmount)"
    }
}
