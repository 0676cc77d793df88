/*
 * Checks for an interstitial ad on the game info page before loading starts, then shows the
 * loading dialog.
 */
package com.ixvotro.centersdk.ui.game

internal class OnResumeInterstitialAction(private val fragment: GameInfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.checkAndShowInterstitialAd(anchor = "PAGE_GAME_INFO", timePoint = "BEFORE_LOADING") {
            fragment.showInterstitialAd = true
        }
        fragment.showDialog(dialogType = "loadingDialog")
    }
}
