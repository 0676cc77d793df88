/*
 * Shows a two-tab ranking screen, Hot and New, using a ViewPager2 linked to a TabLayout. initData
 * wires the pager adapter, a page-change callback and a tab listener, and onDestroyView removes
 * them again. Selecting a page sets currentSelectedRank to 1 or 2 and calls refreshRankData.
 * refreshRankData runs the interstitial check and then asks the view model for that rank. Each
 * resume or hidden-state change runs handlePageLiveChange, which does nothing unless the view
 * model reports the fragment shown. When an interstitial callback has set the MainActivity flag,
 * that call only clears the flag.
 */
package com.ixvotro.centersdk.ui.rank

import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.databinding.LayoutRankFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.MiniGameSdkController
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.vp.RankViewPager2Adapter
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DebounceUtil

import java.lang.ref.WeakReference

class RankFragment : AppBaseFragment<LayoutRankFragmentBinding, RankViewModel>() {

    /**
     * Created only in handlePageLiveChange, and only once a native ad key exists. onDestroyView
     * releases and nulls it, so a recreated view builds a new one.
     */
    private var nativeAdController: NativeAdController? = null

    // rank列表切换 页面滑动监听
    private var onPageChangeCallback: WeakReference<ViewPager2.OnPageChangeCallback>? = null

    // rank列表切换 TabLayout点击事件
    private var onTabSelectedListener: WeakReference<TabLayout.OnTabSelectedListener>? = null

    /**
     * rank列表切换 页面滑动监听 观察者
     * */
    private fun createOnPageChangeCallback(): WeakReference<ViewPager2.OnPageChangeCallback> {
        // The also block stores this callback in onPageChangeCallback. initData reuses it while
        // the weak reference still resolves, and onDestroyView unregisters that same instance.
        return WeakReference<ViewPager2.OnPageChangeCallback>(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 1: Hot(viewPager position 0)
                // 2: New(viewPager position 1)
                currentSelectedRank = if (position == 0) 1 else 2
                refreshRankData()
            }
        }).also {
            onPageChangeCallback = it
        }
    }

    /**
     * rank列表切换 TabLayout点击事件 观察者
     * */
    private fun createOnTabSelectedListener(): WeakReference<TabLayout.OnTabSelectedListener> {
        return WeakReference<TabLayout.OnTabSelectedListener>(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Position 1 is tracked as New and every other position as Hot, the same split
                    // the pager callback uses for currentSelectedRank.
                    MiniGameSdk.trackEvent(if (it.position == 1) "RankingNew" else "RankingHot")
                    setupTabSelectedStyle(it, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    setupTabSelectedStyle(it, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }).also {
            onTabSelectedListener = it
        }
    }

    // 当前选中的队列 1 Hot 2 New;  默认选中 Hot
    private var currentSelectedRank: Int = 1

    private fun handlePageLiveChange() {
        // Both onResume and onHiddenChanged call this method, so nothing happens unless
        // fragmentShown is true.
        if (viewModel?.fragmentShown == true) {
            if (activity is MainActivity) {
                // A true flag means setShowInterstitial ran earlier. This call then only resets
                // the flag and returns, skipping the ad check, the data refresh and the native ad
                // setup once.
                if ((activity as? MainActivity)?.showInterstitialAd == true) {
                    (activity as? MainActivity)?.showInterstitialAd = false
                    return
                }
            }
            // 检查插屏广告是否要显示
            checkAndShowInterstitialAd("PAGE_RANKING", "ON_PAGE_SHOW") {
                setShowInterstitial()
            }

            refreshRankData()
            // The controller is built only when the settings map holds a String under PAGE_RANKING
            // and no controller exists yet. Later calls keep the existing one.
            val key = DataController.nativeAdvertiseSettingParams["PAGE_RANKING"] as? String
            if (key != null && nativeAdController == null) {
                nativeAdController = NativeAdController().apply {
                    initSecondaryPageAdLoader(requireContext(), canonicalName, key)
                    secondaryPageAdLoadCallback = {
                        removeViewParent(it)
                        binding?.flAdvertiseContainer?.addView(it)
                        binding?.flAdvertiseContainer?.visibility = View.VISIBLE
                    }
                    loadSecondaryPageNativeAd()
                }
            }
        }
    }

    internal fun setShowInterstitial() {
        if (activity is MainActivity) {
            (activity as? MainActivity)?.showInterstitialAd = true
        }
    }

    private fun refreshRankData() {
        // The key includes the rank name, for example refreshHotRankData when currentSelectedRank
        // is 1. Hot and New therefore reach debounceCheck under different keys, each with a 1000
        // ms window.
        DebounceUtil.debounceCheck(canonicalName, "refresh${getRankTypeName(currentSelectedRank)}RankData", 1000L) {
            // 检查插屏广告是否要显示
            MiniGameSdkController.showInterstitialAd("PAGE_RANKING", "BEFORE_LOADING", {
                setShowInterstitial()
            })
            // 刷新数据
            viewModel?.getRankInfo(currentSelectedRank, getRankTypeName(currentSelectedRank))
        }
    }

    /**
     * 设置tab选中及非选中状态下字体的样式
     */
    private fun setupTabSelectedStyle(tab: TabLayout.Tab, select: Boolean) {
        val customView = tab.customView
        customView?.findViewById<AppCompatTextView>(R.id.tv_tab_content)?.let {
            it.isSelected = select
        }
    }

    /**
     * 设置tab切换栏  0 Hot, 1 New
     */
    private fun setupTabStyle(tab: TabLayout.Tab, tabPosition: Int) {
        // The custom view is set first, because tv_tab_content is looked up inside it.
        tab.setCustomView(R.layout.layout_rank_tab_view)
        tab.customView?.findViewById<AppCompatTextView>(R.id.tv_tab_content)?.let {
            it.setText(if (tabPosition == 1) R.string.label_rank_tab_new else R.string.label_rank_tab_hot)
        }
        // At setup, only the tab at position 0 (Hot) is marked selected, matching the default
        // currentSelectedRank of 1.
        setupTabSelectedStyle(tab, tab.position == 0)
    }

    override fun handleKeyboardStatus() {
        // Keyboard handling is skipped while the fragment is not reported as shown.
        if (viewModel?.fragmentShown == true) {
            super.handleKeyboardStatus()
        }
    }

    override fun initData() {
        super.initData()
        binding?.let {
            // The top padding equals the status bar height, so the content starts below the status
            // bar.
            it.root.setPadding(0, getStatusBarHeight(), 0, 0)
            val rankViewPager2Adapter = RankViewPager2Adapter(this)
            it.vpRankPageContainer.apply {
                adapter = rankViewPager2Adapter
                (onPageChangeCallback?.get() ?: createOnPageChangeCallback().get())?.let(::registerOnPageChangeCallback)
            }
            // attach creates one tab per adapter page, and setupTabStyle gives each tab its custom
            // view and label.
            TabLayoutMediator(
                it.tlTabContainer,
                it.vpRankPageContainer
            ) { tab, position ->
                setupTabStyle(tab, position)
            }.attach()
            (onTabSelectedListener?.get() ?: createOnTabSelectedListener().get())?.let(it.tlTabContainer::addOnTabSelectedListener)
        }
    }

    /**
     * Any type other than 1 or 2 maps to an empty name.
     */
    private fun getRankTypeName(rankType: Int) = when (rankType) {
        1 -> "Hot"
        2 -> "New"
        else -> ""
    }

    override fun onDestroyView() {
        // Only a listener and callback still reachable through their weak references can be
        // removed. This happens before super.onDestroyView, while binding is still read here.
        binding?.tlTabContainer?.let {
            onTabSelectedListener?.get()?.let(it::removeOnTabSelectedListener)
        }
        binding?.vpRankPageContainer?.let {
            onPageChangeCallback?.get()?.let(it::unregisterOnPageChangeCallback)
        }
        nativeAdController?.releaseSecondaryPageSetting()
        nativeAdController = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handlePageLiveChange()
    }

    override fun onResume() {
        super.onResume()
        // Posts 2 to initNetFragmentEvent on every resume, before the visibility check runs.
        DataController.initNetFragmentEvent.postValue(2)
        handlePageLiveChange()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater) =
        LayoutRankFragmentBinding.bind(layoutInflater.inflate(R.layout.layout_rank_fragment, null, false))

    override fun initViewModel(): RankViewModel {
        // Scoped to this fragment. The factory receives the application and an AppRepository built
        // on the Mapi service from ApiHelper.
        return ViewModelProvider(
            this,
            BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
            )
        )[RankViewModel::class.java]
    }

}
