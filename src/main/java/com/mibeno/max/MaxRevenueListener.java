/*
 * Receives AppLovin MAX ad revenue callbacks and forwards each paid ad to the MaxAdapter tracker
 * for the format fixed by kind. Kind 0 tracks splash, 1 interstitial, 2 rewarded video, and any
 * other value banner revenue, so each listener instance reports under a single format.
 */
package com.mibeno.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Description: Max ad revenue listeners
 */
public final class MaxRevenueListener implements MaxAdRevenueListener {

    public final MaxAdapter adapter;
    public final int kind;

    /**
     * Constructor
     */
    public MaxRevenueListener(MaxAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // The default branch is banner, so any kind outside 0 to 2, for example 3 or -1, is
        // recorded as banner revenue.
        switch (kind) {
            case 0: {
                // 开屏广告收益追踪
                MaxAdapter.trackSplashRevenue(adapter, maxAd);
                break;
            }
            case 1: {
                // 插页式广告收益事件追踪
                MaxAdapter.trackInterstitialRevenue(adapter, maxAd);
                break;
            }
            case 2: {
                // 视频激励广告收益事件追踪
                MaxAdapter.trackRewardedVideoRevenue(adapter, maxAd);
                break;
            }
            default: {
                // 横幅广告收益事件追踪
                MaxAdapter.trackBannerRevenue(adapter, maxAd);
                break;
            }
        }
    }
}
