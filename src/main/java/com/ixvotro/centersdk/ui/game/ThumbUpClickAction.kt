/*
 * Handles a tap on the thumb-up button by logging an event and sending the request to the view
 * model. ThumbUpResultCallback updates the button only if the request succeeds.
 */
package com.ixvotro.centersdk.ui.game

import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.databinding.LayoutGameInfoFragmentBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity

internal class ThumbUpClickAction(
    private val fragment: GameInfoFragment,
    private val binding: LayoutGameInfoFragmentBinding,
    private val gameInfo: GameInfoEntity
) : () -> Unit {
    override fun invoke() {
        MiniGameSdk.trackEvent(eventName = "GameInfoLike")
        // 1 while the button is unchecked, 2 once it is checked
        val behavior = if (binding.btnThumbUp.isChecked) 0x2 else 0x1
        // Nothing is sent when the view model is null. The callback gets the same behavior value
        // to decide the button's new state.
        this.fragment.viewModel?.thumbUp(
            id = gameInfo.id,
            behavior = behavior,
            invokeCallback = ThumbUpResultCallback(
                fragment = this.fragment,
                gameInfo = gameInfo,
                behavior = behavior
            )
        )
    }
}
