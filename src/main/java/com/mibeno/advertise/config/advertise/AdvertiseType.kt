package com.mibeno.advertise.config.advertise

enum class AdvertiseType(private val stringValue: String, private val intValue: Int){
    AD_TYPE_SPLASH("SPLASH", 1),
    AD_TYPE_INTERSTITIAL("INTERSTITIAL", 2),  //Type of interstitial AD
    AD_TYPE_REWARDED_VIDEO("REWARDED_VIDEO", 3), //Type of incentive AD
    AD_TYPE_BANNER("BANNER", 4), //Type of Banner AD
    AD_TYPE_FLOAT_AD("FLOAT_AD", 5), //Type of suspended AD
    AD_TYPE_CROSS_PROMOTION("CROSS_PROMOTION", 6);

    /**
     * Codes run 1 to 6 in declaration order, e.g. AD_TYPE_BANNER gives 4.
     */
    fun toInt(): Int {
        return intValue
    }

    /**
     * Returns the short label, not the constant name: AD_TYPE_BANNER prints "BANNER".
     */
    override fun toString(): String {
        return stringValue
    }
}
