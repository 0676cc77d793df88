/*
 * Runnable that applies one visibility change to a MaxAdView through static MaxAdapter helpers.
 * Constructor argument order sets the action: (adapter, view) sets 0 to restore the banner's
 * alpha, and (view, adapter) sets 1 to hide the banner.
 */
package com.mibeno.max;

import com.applovin.mediation.ads.MaxAdView;

/**
 * Description: Max广告view任务
 */
public final class MaxAdViewTask implements Runnable {

    public final int action;
    public final MaxAdapter adapter;
    public final MaxAdView adView;

    /**
     * Constructor
     */
    public MaxAdViewTask(MaxAdapter adapter, MaxAdView adView) {
        // Adapter-first order means restore; reversing the arguments means hide.
        this.action = 0;
        this.adapter = adapter;
        this.adView = adView;
    }

    /**
     * Constructor
     */
    public MaxAdViewTask(MaxAdView adView, MaxAdapter adapter) {
        this.action = 1;
        this.adView = adView;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                // 取消隐藏横幅广告视图
                MaxAdapter.restoreBannerAlpha(adView, adapter);
                break;
            }
            default: {
                // 隐藏平台横幅广告
                MaxAdapter.hideBannerView(adView, adapter);
                break;
            }
        }
    }


}
