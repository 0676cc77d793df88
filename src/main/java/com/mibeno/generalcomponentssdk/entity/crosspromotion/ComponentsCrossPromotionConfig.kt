package com.mibeno.generalcomponentssdk.entity.crosspromotion

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The "crosspromotion" block of the advertise config.
 * - display_type: "float" (one floating icon) or "list" (an edge tab that opens a games list);
 * - icon: the floating icon, replacing the picked game's own icon when set;
 * - auto_hide / auto_display_interval: slide away on outside touches, back after that many
 *   seconds (-1: only a tap brings it back);
 * - refresh_on_open: each later opening of the list shows a new random pick;
 * - max_item_count: the most games the list shows;
 * - default_visible: show as soon as ready, without a show request;
 * - sort_by_random: keep a random pick in random order instead of the configured order;
 * - ad_params: the floating icon's size and place in percent of the screen.
 */
@Parcelize
data class ComponentsCrossPromotionConfig(
    var games: List<ComponentsCrossPromotionGame>? = null,
    var display_type: String? = null,
    var icon: String? = null,
    var auto_hide: Boolean = true,
    var auto_display_interval: Int = 2,
    var refresh_on_open: Boolean = false,
    var max_item_count: Int = 10,
    var default_visible: Boolean? = false,
    var sort_by_random: Boolean? = false,
    var ad_params: CrossPromotionAdParams? = null
) : Parcelable {

    /**
     * Percentages (e.g. 33.7) of the screen width (percentage_width, percentage_x) and height
     * (percentage_height, percentage_y).
     */
    @Parcelize
    data class CrossPromotionAdParams(
        var percentage_width: Double = 0.0,
        var percentage_height: Double = 0.0,
        var percentage_x: Double = 0.0,
        var percentage_y: Double = 0.0
    ) : Parcelable
}
