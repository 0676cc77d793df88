package com.mibeno.generalcomponentssdk.entity.crosspromotion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A promoted game of the cross-promotion config. CrossPromotionHelper destructures it as
 * (_, _, icon, link_url, inner_web), so the order of these properties matters. inner_web opens
 * link_url in the app's own web view instead of an outside browser.
 */
@Parcelize
data class ComponentsCrossPromotionGame(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var link_url: String? = null,
    var inner_web: Boolean = false
) : Parcelable
