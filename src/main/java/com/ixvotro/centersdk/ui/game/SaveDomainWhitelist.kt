/*
 * Copies the intent's domainWhitelist extra into preference storage under the same key, using the
 * fragment's context.
 */
package com.ixvotro.centersdk.ui.game

import android.content.Intent
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper

/**
 * 保存域名白名单
 */
suspend fun saveDomainWhitelist(intent: Intent, fragment: GameInfoFragment) {
    // A missing or empty extra writes nothing, leaving any stored value unchanged.
    intent.getStringExtra("domainWhitelist")?.takeIf { it.isNotEmpty() }
        ?.let {
            // requireContext throws when the fragment is detached, so call this only while it is
            // attached.
            DataStorePreferencesHelper.getInstance()
                .saveStringValue(fragment.requireContext(), "domainWhitelist", it)
        }
}
