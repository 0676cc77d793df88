/*
 * Shows one game ranking list, either hot or new, chosen by the "rankType" argument. initData
 * reads that type, subscribes to the matching shared list in DataController and installs a
 * RankGameAdapter. Each list it receives goes through setRankData, which switches between the
 * empty layout and the list, and may show an interstitial ad when the page is visible.
 * onDestroyView removes observers of the same list, so currentRankType must keep the value that
 * initData gave it.
 */
package com.ixvotro.centersdk.ui.rank

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.base.AppBaseChildFragment
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.databinding.LayoutRankItemFragmentBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.MiniGameSdkController
import com.ixvotro.centersdk.ui.adapter.rank.RankGameAdapter
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.RecyclerViewUtils

class RankItemFragment : AppBaseChildFragment<LayoutRankItemFragmentBinding, AppBaseViewModel>() {
    /**
     * 1 selects the hot ranking and 2 the new one; other values subscribe to nothing.
     */
    private var currentRankType: Int = 1

    private fun setRankData(rankData: List<GameInfoEntity>) {
        // Visible means either the view model's fragmentShown flag or isResume is set, and the
        // host activity's current tag is also 1.
        if (viewModel?.fragmentShown == true || isResume) {
            // 用户可见时才需要显示插页广告
            (activity as? MainActivity)?.currentShowFragmentTag?.let { currentTag ->
                if (currentTag == 1) {
                    // 显示插页广告
                    MiniGameSdkController.showInterstitialAd("PAGE_RANKING", "AFTER_LOADED", {
                        // Runs as the ad call's callback and records on the MainActivity that an
                        // interstitial was shown.
                        setShowInterstitial()
                    })
                }
            }
        }

        // An empty list shows the empty layout and hides the list, and a non-empty list does the
        // reverse.
        binding?.includeEmptyLayout?.container?.visibility = getViewVisibility(rankData.isEmpty())
        binding?.rvRankGameContainer?.visibility = getViewVisibility(!rankData.isEmpty())
        (binding?.rvRankGameContainer?.adapter as? RankGameAdapter)?.setNewData(rankData)
    }

    override fun initData() {
        super.initData()

        // With no arguments the type falls back to 1. If arguments exist but lack the key,
        // Bundle.getInt gives 0, so no list is observed.
        currentRankType = arguments?.getInt("rankType") ?: 1
        when (currentRankType) {
            1 -> {
                DataController.hotRankGames.observe(viewLifecycleOwner) { rankData ->
                    setRankData(rankData)
                }
            }
            2 -> {
                DataController.newRankGames.observe(viewLifecycleOwner) { rankData ->
                    setRankData(rankData)
                }
            }
        }

        binding?.run {
            RecyclerViewUtils.setItemAnimatorEnable(rvRankGameContainer, false)
            // Both adapter labels are the same formatted string, for example type 2 gives
            // "NewGame".
            rvRankGameContainer.adapter = RankGameAdapter(
                String.format("%sGame", getRankTypeName(currentRankType)),
                String.format("%sGame", getRankTypeName(currentRankType))
            )
        }
    }

    /**
     * Passes keyboard handling to the base class only under the same visibility test used for ads.
     */
    override fun handleKeyboardStatus() {
        // 仅在页面可见时处理软键盘状态
        if ((viewModel?.fragmentShown == true || isResume)
            && (activity as? MainActivity)?.currentShowFragmentTag == 1
        ) {
            super.handleKeyboardStatus()
        }
    }

    private fun getRankTypeName(rankType: Int) = when (rankType) {
        1 -> {
            "Hot"
        }
        2 -> {
            "New"
        }
        else -> {
            ""
        }
    }

    override fun onDestroyView() {
        // Must match the branch taken in initData, or that list's observers stay attached.
        when (currentRankType) {
            1 -> {
                DataController.hotRankGames.removeObservers(this)
            }
            2 -> {
                DataController.newRankGames.removeObservers(this)
            }
        }
        super.onDestroyView()
    }

    /**
     * Has no effect when the host is not a MainActivity.
     */
    private fun setShowInterstitial() {
        (activity as? MainActivity)?.showInterstitialAd = true
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutRankItemFragmentBinding {
        return LayoutRankItemFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): AppBaseViewModel {
        // The factory receives the application and a repository built on the API service.
        return ViewModelProvider(
            this,
            BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
            )
        )[AppBaseViewModel::class.java]
    }
}
