/*
 * Places a loaded native ad view in the fragment's advertising container and makes the container
 * visible.
 */
package com.ixvotro.centersdk.ui.game

import android.view.View

import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ixvotro.centersdk.support.NativeAdController

internal class NativeAdAttachCallback(
    private val fragment: GameInfoFragment,
    private val controller: NativeAdController
) : (MaxNativeAdView) -> Unit {
    override fun invoke(adView: MaxNativeAdView) {
        // The ad view is detached first, because addView throws if the view still has a parent.
        controller.removeViewParent(adView)
        fragment.binding?.flAdvertiseContainer?.addView(adView)
        fragment.binding?.flAdvertiseContainer?.visibility = View.VISIBLE
    }
}
