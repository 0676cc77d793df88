/*
 * Handles the play-now tap by logging an event and then, in a background coroutine, reading the
 * stored domain whitelist. It then opens the game container on GamePageFragment with the app id,
 * the play link and the whitelist.
 */
package com.ixvotro.centersdk.ui.game

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.InstallReferrerUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PlayNowClickAction(
    private val fragment: GameInfoFragment,
    private val entity: GameInfoEntity
) : () -> Unit {
    override fun invoke() {
        MiniGameSdk.trackEvent(eventName = "GameInfoPlayNow")
        // The work runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the
        // fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val domainWhitelist = DataStorePreferencesHelper.getInstance()
                .getStringValue(context = fragment.requireContext(), key = "domainWhitelist")
            fragment.startGameContainerActivity(
                canonicalName = GamePageFragment::class.java.canonicalName ?: "",
                bundle = Bundle().apply {
                    putString("appId", entity.appId)
                    // A missing play URL becomes an empty link before the referrer parameters and
                    // the entrance are appended.
                    putString(
                        "webUrl", InstallReferrerUtils.referrerParams.appendReferrerParamsToGameLink(
                            gameLink = fragment.checkAndGetPlayUrl(entity) ?: "",
                            entrance = fragment.gameEntrances
                        )
                    )
                    putString("domainWhitelist", domainWhitelist)
                }
            )
        }
    }
}
