package com.mibeno.generalcomponentssdk.entity.assistant

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The "game_assistant" block of the advertise config. auto_hide slides the assistant tab off the
 * edge when the player touches elsewhere; auto_display_interval is the number of seconds until it
 * slides back (-1: only a tap brings it back).
 */
@Parcelize
data class GameAssistantConfig(
    var auto_hide: Boolean = true,
    var auto_display_interval: Int = 2
) : Parcelable
