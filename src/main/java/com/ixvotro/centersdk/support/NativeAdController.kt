/*
 * Loads AppLovin MAX native ads for two sizes of home-page card and for one secondary page, keeps
 * the loaded ads and views, and hands them to the caller through callbacks. The init methods must
 * run first to build the loaders and their listeners. The load methods then clear earlier ads and
 * start a chain in which each home-card load requests the next ad until there is one view per
 * requested slot index. Failed loads are retried up to five times in a row per size or page, and
 * the release methods destroy ads, detach and recycle views, and finally destroy the loaders.
 * Revenue and clicks are reported as MiniGameSdk events.
 */
package com.ixvotro.centersdk.support

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.mibeno.advertise.constant.enumeration.AdvertiseMediation
import java.math.BigDecimal

/**
 * Each instance owns its three loaders; the home-card and secondary-page parts share only the
 * retry limit, the ad type label and the tracking helpers.
 */
class NativeAdController {

    // 回调函数
    var secondaryPageAdLoadCallback: ((adView: MaxNativeAdView) -> Unit)? = null
    /**
     * Receives the 0-based position of the new view within its size list and the size string
     * "SMALL" or "MIDDLE", which the caller can pass back to getAvailableHomeCardNativeAdByIndex
     * and getAdHeight.
     */
    var homeCardAdLoadCallback: ((index: Int, size: String) -> Unit)? = null

    // 原生广告加载器
    private var smallCardNativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Loaders stay null until the init methods run and again after release, so every ?. call on
     * them does nothing in those states.
     */
    private var mediumCardNativeAdLoader: MaxNativeAdLoader? = null
    private var secondaryPageNativeAdLoader: MaxNativeAdLoader? = null

    // 首页广告信息
    /** 小卡广告位插入的坑位下标 */
    private var smallAdIndexInHomePage: ArrayList<Int> = arrayListOf()
    /**
     * Keys are ad titles, except that test ads get "title#n" with n the map size before insertion,
     * so the third stored test ad becomes "Test#2"; the map serves to detect duplicate titles and
     * to destroy every ad on release.
     */
    private val homeCardSmallMaxAdList = ArrayMap<String, MaxAd>()
    /**
     * Views in load order; requests continue until this list is as long as smallAdIndexInHomePage.
     */
    private val homeCardSmallNativeAdList = arrayListOf<MaxNativeAdView>()
    /**
     * Counts consecutive failures; it is reset to 0 by loadHomeCardNativeAd and by each load
     * callback that requests another ad.
     */
    private var homeCardSmallAdReloadTime = 0

    /** 中卡广告位插入的坑位下标 */
    private var mediumAdIndexInHomePage: ArrayList<Int> = arrayListOf()
    private val homeCardMediumMaxAdList = ArrayMap<String, MaxAd>()
    private val homeCardMediumNativeAdList = arrayListOf<MaxNativeAdView>()
    private var homeCardMediumAdReloadTime = 0

    // 二级页广告信息
    private var secondaryPageName: String = ""

    /**
     * The stored view holds a Context, hence the lint suppression; releaseSecondaryPageNativeAd
     * drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private var secondaryPageMaxNativeAdView: MaxNativeAdView? = null
    private var secondaryPageMaxAd: MaxAd? = null
    private var secondaryPageAdReloadTime = 0

    // 其他
    private val nativeAdType = "NativeAdMedium"
    /**
     * The failure handlers retry while their counter is below this, so a chain stops after the
     * sixth failure in a row: the first one plus five retries.
     */
    private val maxReloadTime = 5

    /**
     * 首页小卡广告加载
     */
    private fun handleHomeCardSmallNativeAdLoad() {
        // The placement carries the number of views already held, so the first request is "home
        // index 0" and the request after one accepted ad is "home index 1"; a retry or a rejected
        // duplicate reuses the same index.
        smallCardNativeAdLoader?.setPlacement("home index ${homeCardSmallNativeAdList.size}")
        smallCardNativeAdLoader?.loadAd()
    }

    /**
     * 首页中卡广告加载
     */
    private fun handleHomeCardMediumNativeAdLoad() {
        mediumCardNativeAdLoader?.setPlacement("home index ${homeCardMediumNativeAdList.size}")
        mediumCardNativeAdLoader?.loadAd()
    }

    /**
     * 二级页广告加载
     */
    private fun handleSecondaryPageNativeAdLoad() {
        secondaryPageNativeAdLoader?.setPlacement("secondary page $secondaryPageName")
        secondaryPageNativeAdLoader?.loadAd()
    }

    /**
     * 释放首页广告
     */
    private fun releaseHomeCardNativeAd() {
        // 小卡原生广告
        if (homeCardSmallMaxAdList.isNotEmpty()) {
            // Each ad is destroyed through the loader that made it; after releaseHomeCardSetting
            // the loader is null, so nothing is destroyed but the map is still cleared.
            for ((_, ad) in homeCardSmallMaxAdList) {
                smallCardNativeAdLoader?.destroy(ad)
            }
            homeCardSmallMaxAdList.clear()
        }
        // Views are detached from their parent before recycling, so no recycled view stays in the
        // home layout.
        if (homeCardSmallNativeAdList.isNotEmpty()) {
            homeCardSmallNativeAdList.forEach {
                removeViewParent(it)
                it.recycle()
            }
            homeCardSmallNativeAdList.clear()
        }
        // Clearing the slot indices here makes the addAll in loadHomeCardNativeAd replace the old
        // slots rather than append to them.
        smallAdIndexInHomePage.clear()
        // 中卡原生广告
        if (homeCardMediumMaxAdList.isNotEmpty()) {
            for ((_, ad) in homeCardMediumMaxAdList) {
                mediumCardNativeAdLoader?.destroy(ad)
            }
            homeCardMediumMaxAdList.clear()
        }
        if (homeCardMediumNativeAdList.isNotEmpty()) {
            homeCardMediumNativeAdList.forEach {
                removeViewParent(it)
                it.recycle()
            }
            homeCardMediumNativeAdList.clear()
        }
        mediumAdIndexInHomePage.clear()
    }

    /**
     * 释放二级页广告
     */
    private fun releaseSecondaryPageNativeAd() {
        // The ad and the view are both nulled, so a second call finds nothing to destroy.
        secondaryPageMaxAd?.let { secondaryPageNativeAdLoader?.destroy(it) }
        secondaryPageMaxAd = null
        secondaryPageMaxNativeAdView?.let {
            removeViewParent(it)
            it.recycle()
        }
        secondaryPageMaxNativeAdView = null
    }

    /**
     * 广告被点击事件
     */
    private fun trackAdClick() {
        // The click event carries only the fixed ad type and mediation, not which ad or page was
        // clicked.
        val eventMap = arrayMapOf<String, String>()
        eventMap["ad_type"] = nativeAdType
        eventMap["ad_mediation"] = AdvertiseMediation.MAX.toString()
        MiniGameSdk.trackEvent("m_ad_click", eventMap)
    }

    /**
     * 数据收集-广告收益
     * @param ad max ad
     */
    private fun trackAdRevenue(ad: MaxAd) {
        val eventMap = arrayMapOf<String, String>()
        eventMap["advertisePlatform"] = AdvertiseMediation.MAX.toString()
        // toPlainString keeps a revenue such as 0.00015 as "0.00015" instead of the "1.5E-4" that
        // Double.toString gives.
        eventMap["amount"] = BigDecimal.valueOf(ad.revenue).toPlainString()
        eventMap["currencyCode"] = "USD"
        // A null placement is sent as an empty string.
        eventMap["advertisePlacement"] = ad.placement ?: ""
        eventMap["advertiseUnitId"] = ad.adUnitId
        eventMap["advertiseType"] = nativeAdType
        eventMap["advertiseNetWork"] = ad.networkName
        MiniGameSdk.trackEvent("AdvertiseRevenue", eventMap)
    }

    // ############### public ###############
    /**
     *  获取该广告位的高度
     */
    fun getAdHeight(adSize: String): Int {
        // "SMALL" maps to getPx(120) and "MIDDLE" to getPx(250); any other string, "MEDIUM"
        // included, gives WRAP_CONTENT.
        val height = when (adSize) {
            "SMALL" -> SizeController.getPx(120)
            "MIDDLE" -> SizeController.getPx(250)
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }
        return height
    }

    /**
     * 根据下标获取可利用的原生广告
     */
    fun getAvailableHomeCardNativeAdByIndex(index: Int, adSize: String): MaxNativeAdView? {
        // Any adSize other than "SMALL" reads the medium list. A negative or out-of-range index
        // returns null, so index 2 with two views loaded gives null.
        when (adSize) {
            "SMALL" -> {
                if (homeCardSmallNativeAdList.size > index && index >= 0) {
                    return homeCardSmallNativeAdList[index]
                }
            }
            else -> {
                if (homeCardMediumNativeAdList.size > index && index >= 0) {
                    return homeCardMediumNativeAdList[index]
                }
            }
        }
        return null
    }

    /**
     * 初始化首页广告加载器
     */
    fun initHomeCardAdLoader(context: Context) {
        // 实例化小卡广告加载器
        smallCardNativeAdLoader = MaxNativeAdLoader(DataController.smallNativeAdUnit[0], context)
        // Revenue is tracked for every ad this loader reports on, including ads later destroyed as
        // duplicates.
        smallCardNativeAdLoader?.setRevenueListener { ad ->
            trackAdRevenue(ad)
        }
        smallCardNativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // Ads are keyed by their native title (test ads also by their position), so a second
                // ad with a title already stored is destroyed and its view recycled instead of
                // filling another slot. A title equal to "test" in any case is always accepted, so
                // repeated test ads can fill every slot. An ad with no native ad or no title is destroyed and its view
                // recycled, then goes to the refill check.
                if (ad.nativeAd?.title == null) {
                    smallCardNativeAdLoader?.destroy(ad)
                    maxNativeAdView?.recycle()
                }
                ad.nativeAd?.title?.let { adInfoKey ->
                    if (!homeCardSmallMaxAdList.containsKey(adInfoKey) || adInfoKey.equals("test", true)
                    ) {
                        homeCardSmallMaxAdList[if (adInfoKey.equals("test", true)) "$adInfoKey#${homeCardSmallMaxAdList.size}" else adInfoKey] = ad
                        maxNativeAdView?.let {
                            // The view gets a wrap-content width and a fixed height, and sits
                            // top-centred when its parent is a FrameLayout.
                            val adHeight = getAdHeight("SMALL")
                            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, adHeight)
                            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            maxNativeAdView.layoutParams = params
                            homeCardSmallNativeAdList.add(it)
                            // The index is the list size after the add, so the first accepted view
                            // reports 0 and the second reports 1.
                            homeCardAdLoadCallback?.invoke(homeCardSmallNativeAdList.size - 1, "SMALL")
                        }
                    } else {
                        smallCardNativeAdLoader?.destroy(ad)
                        maxNativeAdView?.recycle()
                    }
                }
                // 多个广告加载
                if (homeCardSmallNativeAdList.size < smallAdIndexInHomePage.size) {
                    // A load that leaves slots unfilled resets the counter, so each following
                    // request gets its own budget of five retries.
                    homeCardSmallAdReloadTime = 0
                    handleHomeCardSmallNativeAdLoad()
                }
            }

            override fun onNativeAdLoadFailed(unit: String, err: MaxError) {
                // When the counter reaches 5 the chain stops, and the list stays shorter than the
                // slot list until loadHomeCardNativeAd runs again.
                if (maxReloadTime > homeCardSmallAdReloadTime) {
                    homeCardSmallAdReloadTime += 1
                    handleHomeCardSmallNativeAdLoad()
                }
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                trackAdClick()
            }
        })
        // 实例化中卡广告加载器
        mediumCardNativeAdLoader = MaxNativeAdLoader(DataController.mediumNativeAdUnit[0], context)
        mediumCardNativeAdLoader?.setRevenueListener { ad ->
            trackAdRevenue(ad)
        }
        mediumCardNativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            // Mirrors the small-card listener, using the medium map and list, the "MIDDLE" height
            // and mediumAdIndexInHomePage.
            override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, ad: MaxAd) {
                if (ad.nativeAd?.title == null) {
                    mediumCardNativeAdLoader?.destroy(ad)
                    maxNativeAdView?.recycle()
                }
                ad.nativeAd?.title?.let { adInfoKey ->
                    if (!homeCardMediumMaxAdList.containsKey(adInfoKey) || adInfoKey.equals("test", true)
                    ) {
                        homeCardMediumMaxAdList[if (adInfoKey.equals("test", true)) "$adInfoKey#${homeCardMediumMaxAdList.size}" else adInfoKey] = ad
                        maxNativeAdView?.let {
                            val adHeight = getAdHeight("MIDDLE")
                            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, adHeight)
                            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                            maxNativeAdView.layoutParams = params
                            homeCardMediumNativeAdList.add(it)
                            homeCardAdLoadCallback?.invoke(homeCardMediumNativeAdList.size - 1, "MIDDLE")
                        }
                    } else {
                        mediumCardNativeAdLoader?.destroy(ad)
                        maxNativeAdView?.recycle()
                    }
                }
                // 多个广告加载
                if (homeCardMediumNativeAdList.size < mediumAdIndexInHomePage.size) {
                    homeCardMediumAdReloadTime = 0
                    handleHomeCardMediumNativeAdLoad()
                }
            }

            override fun onNativeAdLoadFailed(unit: String, err: MaxError) {
                if (maxReloadTime > homeCardMediumAdReloadTime) {
                    homeCardMediumAdReloadTime += 1
                    handleHomeCardMediumNativeAdLoad()
                }
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                trackAdClick()
            }
        })
    }

    /**
     * 初始化二级页广告加载器
     */
    fun initSecondaryPageAdLoader(
        context: Context,
        secondaryPageName: String,
        adSize: String = "MIDDLE"
    ) {
        // Stored for the placement text that handleSecondaryPageNativeAdLoad sets on each request.
        this.secondaryPageName = secondaryPageName
        // 实例化二级页广告加载器
        secondaryPageNativeAdLoader = MaxNativeAdLoader(
            if (adSize == "SMALL") {
                // Secondary pages use index 1 of DataController's unit lists; the home-card
                // loaders use index 0.
                DataController.smallNativeAdUnit[1]
            } else {
                DataController.mediumNativeAdUnit[1]
            },
            context
        )
        secondaryPageNativeAdLoader?.setRevenueListener { ad ->
            trackAdRevenue(ad)
        }
        // 广告加载之后回调
        secondaryPageNativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            // Unlike the home-card listeners, this stores whatever ad arrives, with no title check
            // and no refill chain.
            override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
                secondaryPageMaxAd = maxAd
                maxNativeAdView?.let {
                    // adSize is captured from the init call, so the default "MIDDLE" gives
                    // getPx(250) and any unknown size gives WRAP_CONTENT.
                    val adHeight = getAdHeight(adSize)
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, adHeight)
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    maxNativeAdView.layoutParams = params
                }
                secondaryPageMaxNativeAdView = maxNativeAdView
                // The callback runs only when MAX delivered a view; with a null view the ad is
                // still kept for release.
                secondaryPageMaxNativeAdView?.let {
                    secondaryPageAdLoadCallback?.invoke(it)
                }
            }

            override fun onNativeAdLoadFailed(unit: String, err: MaxError) {
                // The budget of five retries is renewed only by loadSecondaryPageNativeAd, not by
                // a successful load.
                if (maxReloadTime > secondaryPageAdReloadTime) {
                    secondaryPageAdReloadTime += 1
                    handleSecondaryPageNativeAdLoad()
                }
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                trackAdClick()
            }
        })
    }

    /**
     * 加载首页原生广告
     */
    fun loadHomeCardNativeAd(smallAdIndexInHomePage: List<Int>, mediumAdIndexInHomePage: List<Int>) {
        // The loaders are kept; only the ads, views and slot lists from the previous load are
        // released before the new slots are added.
        releaseHomeCardNativeAd()
        this.smallAdIndexInHomePage.addAll(smallAdIndexInHomePage)
        this.mediumAdIndexInHomePage.addAll(mediumAdIndexInHomePage)

        homeCardSmallAdReloadTime = 0
        homeCardMediumAdReloadTime = 0
        // A size with no slots starts no request, so its view list stays empty and
        // getAvailableHomeCardNativeAdByIndex returns null for it.
        if (smallAdIndexInHomePage.isNotEmpty()) {
            handleHomeCardSmallNativeAdLoad()
        }
        if (mediumAdIndexInHomePage.isNotEmpty()) {
            handleHomeCardMediumNativeAdLoad()
        }
    }

    /**
     * 加载二级页原生广告
     */
    fun loadSecondaryPageNativeAd() {
        releaseSecondaryPageNativeAd() // 先释放已加载的广告
        // Resetting the counter after the release gives this request a fresh set of five retries.
        secondaryPageAdReloadTime = 0
        handleSecondaryPageNativeAdLoad()
    }

    /**
     * 释放首页原生广告设置
     */
    fun releaseHomeCardSetting() {
        // Ads must be destroyed through their loaders before the loaders themselves are destroyed
        // and nulled; after this, home loads do nothing until initHomeCardAdLoader runs again.
        releaseHomeCardNativeAd()
        smallCardNativeAdLoader?.destroy()
        smallCardNativeAdLoader = null
        mediumCardNativeAdLoader?.destroy()
        mediumCardNativeAdLoader = null
        homeCardAdLoadCallback = null
    }

    /**
     * 释放二级页原生广告设置
     */
    fun releaseSecondaryPageSetting() {
        // Same order as releaseHomeCardSetting; a later loadSecondaryPageNativeAd needs
        // initSecondaryPageAdLoader first.
        releaseSecondaryPageNativeAd()
        secondaryPageNativeAdLoader?.destroy()
        secondaryPageNativeAdLoader = null
        secondaryPageAdLoadCallback = null
    }

    /**
     * 移除原生广告的父容器
     */
    fun removeViewParent(view: View): Unit {
        // An exception from removeView is printed and swallowed, so the release loops still go on
        // to recycle the view and the remaining views.
        try {
            (view.parent as? ViewGroup)?.removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
