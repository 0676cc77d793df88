package com.tallanex.minicloudsdk.listener

/**
 * Init progress of the modules started by MiniGameSdk.init. Every method has an empty default
 * body, so a game overrides only the events it cares about.
 */
interface MiniGameSdkInitCallback {
    fun onCrossPromotionInitSuccess() {}

    fun onPolymerizationAdInitSuccess() {}

    fun onPayModuleEnable(enable: Boolean) {}

    fun onFacebookLoginSdkInitSuccess() {}

    fun onGoogleLoginSdkInitSuccess() {}

    fun onFacebookShareSdkInitSuccess() {}

    fun onGoogleReviewSdkInitSuccess() {}

    fun onGoogleUpdateSdkInitSuccess() {}

    /**
     * Fired once every module has reported its config download.
     */
    fun onConfigDownloadDone() {}
}
