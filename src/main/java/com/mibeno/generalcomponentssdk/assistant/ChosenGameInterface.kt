package com.mibeno.generalcomponentssdk.assistant

import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo

/**
 * A game picked in the assistant's game list.
 */
interface ChosenGameInterface {
    fun onChosenGame(centerGameInfo: CenterGameInfo)
}
