/*
 * Lists the ad formats, each with a numeric code and a short display name. Codes run 1 to 6 in
 * declaration order. toString drops the AD_TYPE_ prefix, so its output differs from name and
 * cannot be passed to valueOf.
 */
package com.tallanex.minicloudadvertise.ad

enum class MiniGameAdType {
    AD_TYPE_SPLASH,
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_REWARDED_VIDEO,
    AD_TYPE_BANNER,
    AD_TYPE_FLOAT_AD,
    AD_TYPE_CROSS_PROMOTION;

    /**
     * Equal to ordinal + 1, so reordering the constants would break this match with the ordinals.
     */
    fun toInt(): Int {
        return when (this) {
            AD_TYPE_SPLASH -> 1
            AD_TYPE_INTERSTITIAL -> 2
            AD_TYPE_REWARDED_VIDEO -> 3
            AD_TYPE_BANNER -> 4
            AD_TYPE_FLOAT_AD -> 5
            AD_TYPE_CROSS_PROMOTION -> 6
        }
    }

    override fun toString(): String {
        return when (this) {
            AD_TYPE_SPLASH -> "SPLASH"
            AD_TYPE_INTERSTITIAL -> "INTERSTITIAL"
            AD_TYPE_REWARDED_VIDEO -> "REWARDED_VIDEO"
            AD_TYPE_BANNER -> "BANNER"
            AD_TYPE_FLOAT_AD -> "FLOAT_AD"
            AD_TYPE_CROSS_PROMOTION -> "CROSS_PROMOTION"
        }
    }
}
