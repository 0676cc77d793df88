/*
 * Runnable that starts one MaxAdapter ad load chosen by action: 0 loads a banner, 1 an
 * interstitial, and any other value a rewarded video.
 */
package com.mibeno.max;

/**
 * Description: Max广告任务
 */
public final class MaxAdapterTask implements Runnable{
    public final int action;
    public final MaxAdapter adapter;

    /**
     * Constructor
     */
    public MaxAdapterTask(MaxAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Every value other than 0 and 1, negative ones too, loads a rewarded video.
        switch (action){
            case 0:{
                // 加载平台横幅广告
                MaxAdapter.runLoadBannerAd(adapter);
                break;
            }
            case 1:{
                // 加载插页式广告
                MaxAdapter.runLoadInterstitialAd(adapter);
                break;
            }
            default:{
                // 加载视频激励广告
                MaxAdapter.runLoadRewardedVideoAd(adapter);
                break;
            }
        }
    }
}
