/*
 * Forwards AppLovin MAX revenue-paid events to NativeAdController, picking the handler by the type
 * code fixed at construction: 0 is the small card, 1 the medium card.
 */
package com.ixvotro.centersdk.support;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class NativeAdRevenueListener implements MaxAdRevenueListener {
    public final NativeAdController controller;
    public final int type;

    public NativeAdRevenueListener(NativeAdController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        int i = this.type;
        if (i == 0) {
            NativeAdController.onSmallCardRevenue(this.controller, ad);
        } else if (i == 1) {
            NativeAdController.onMediumCardRevenue(this.controller, ad);
        } else {
            NativeAdController.onSecondaryPageRevenue(this.controller, ad);
        }
    }
}
