/*
 * Loads user game data by calling getUserGameData with type 1.
 */
package com.ixvotro.centersdk.ui.game

suspend fun GameInfoViewModel.loadUserGameDataType1() {
    getUserGameData(1)
}
