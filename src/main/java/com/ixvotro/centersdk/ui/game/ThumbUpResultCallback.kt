/*
 * Applies the outcome of a thumb-up request to the button.
 */
package com.ixvotro.centersdk.ui.game

import com.ixvotro.centersdk.entity.api.GameInfoEntity

internal class ThumbUpResultCallback(
    private val fragment: GameInfoFragment,
    private val gameInfo: GameInfoEntity,
    private val behavior: Int
): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            // Behavior 1 leaves the button checked and behavior 2 unchecks it. A false result
            // changes nothing.
            this.fragment.modifyThumbUpButtonStatus(gameEntity = gameInfo, check = behavior == 0x1)
        }
    }
}
