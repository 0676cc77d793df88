package com.mibeno.generalcomponentssdk.listener

import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo

/**
 * Actions of the game assistant, carried out by the activity that hosts the game's web view.
 */
interface AssistantMethodListener {
    /** Loads another game's play URL. */
    fun changeGame(gameUrl: String)

    /** Leaves the game for the game centre. */
    fun backToHome()

    /** Pins a shortcut of the game to the home screen. */
    fun addToHomeScreen(gameInfo: CenterGameInfo)

    /** Copies the current page's URL to the clipboard. */
    fun copyCurrentUrl()

    /** Gives the game a thumb up. */
    fun thumbGame(gameInfo: CenterGameInfo)

    /** Reloads the current game. */
    fun refreshCurrentGame()

    /** The assistant dialog closed. */
    fun closeAssistant()
}
