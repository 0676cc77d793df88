/*
 * Declares the constant string keys for stored values; the object has no behaviour of its own.
 */
package com.ixvotro.centersdk.constants

object PreferencesKey {
    const val USER_PROFILE = "userProfile"
    /**
     * Both rank keys hold a %s placeholder, so callers must fill it with String.format before use,
     * and each argument gives its own key; for example, "Hot" gives
     * "lastHotRankServerRefreshTime".
     */
    const val LAST_RANK_SERVER_REFRESH_TIME = "last%sRankServerRefreshTime"

    const val LAST_RANK_REFRESH_TIME = "last%sRankLocalRefreshTime"

    const val CHOSEN_TAG = "chosenTag"

    const val CHOSEN_TAGS_NAME = "chosenTagsName"

    const val VIEW_GUIDE = "viewGuide"

    const val API_ENVIRONMENT = "apiEnvironment"

    const val ALREADY_SHOW_GAME_OPERATION_GUIDE = "alreadyShowGameOperationGuide"

    const val INIT_SUB_PROCESS = "initSubProcess"

    const val INSTALL_REFERRER_PARAMS = "installReferrerParams"

    const val DOMAIN_WHITELIST = "domainWhitelist"

    const val LAST_LOGIN_TIME = "LastLoginTime"
    const val ACCUMULATED_LOGIN_DAYS = "AccumulatedLoginDays"
    const val ACCUMULATED_ONLINE_TIME = "AccumulatedOnlineTime"
    const val ACCUMULATED_REWARDED_AD_SHOW_COUNT = "AccumulatedRewardedAdShowCount"
}
