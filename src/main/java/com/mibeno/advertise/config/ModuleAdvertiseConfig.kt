package com.mibeno.advertise.config

import android.os.Parcelable
import com.mibeno.advertise.config.platform.PlatformMaxAd
import com.mibeno.generalcomponentssdk.entity.assistant.GameAssistantConfig
import com.mibeno.generalcomponentssdk.entity.crosspromotion.ComponentsCrossPromotionConfig

import kotlinx.parcelize.Parcelize

/**
 * The advertise config (asset supportlib_advertise_config.json, a downloaded copy wins).
 * splash_interval is the least number of seconds between two splash ads, interstitial_interval
 * the least number of seconds between two interstitials. game_assistant configures the game
 * assistant of the web game screen, crosspromotion the cross-promotion widget.
 */
@Parcelize
data class ModuleAdvertiseConfig(var open_splash_ad: Boolean = false,
                                 var open_banner_permanent: Boolean = false,
                                 var splash_interval: Int = 300,
                                 var interstitial_interval: Int = 0,
                                 var max: PlatformMaxAd? = null,
                                 var game_assistant: GameAssistantConfig? = null,
                                 var crosspromotion: ComponentsCrossPromotionConfig? = null) : Parcelable
