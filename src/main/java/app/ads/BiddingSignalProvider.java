/*
 * Builds an ad request from the injected factory and asks the Google Mobile Ads QueryInfo API to
 * generate a query for the interstitial or the rewarded format. The result goes to a
 * QueryInfoListener tagged with the signal key, which wraps the caller's callback and partner
 * config in a BiddingCallbackAdapter. collectBiddingSignal only picks the key by format and
 * delegates to collectSignal.
 */
package app.ads;

import android.content.Context;

import com.android.billingclient.api.g;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.adrequest.AdRequestFactory;
import app.bidding.BiddingCallbackAdapter;
import app.callbacks.AdSignalCallback;
import app.queryinfo.QueryInfoListener;
import app.signals.SignalProviderBase;

public final class BiddingSignalProvider extends SignalProviderBase {
    /**
     * Must be set before either collect method is called, since collectSignal dereferences it with
     * no null check.
     */
    public AdRequestFactory requestBuilder;

    @Override
    public void collectSignal(Context context, String signalKey, boolean interstitial, g partnerConfig, AdSignalCallback callback) {
        AdRequest request = requestBuilder.newRequestBuilder().build();
        QueryInfo.generate(context, interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request,
                new QueryInfoListener(
                        signalKey,
                        new BiddingCallbackAdapter(partnerConfig, callback),
                        3
                )
        );
    }

    @Override
    public void collectBiddingSignal(Context context, boolean interstitial, g partnerConfig, AdSignalCallback callback) {
        // 按广告类型选择信号名
        collectSignal(context, interstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", interstitial, partnerConfig, callback);
    }
}
