/*
 * Loads user game data by calling getUserGameData with type 2.
 */
package com.ixvotro.centersdk.ui.game

suspend fun GameInfoViewModel.loadUserGameDataType2() {
    getUserGameData(2)
}
