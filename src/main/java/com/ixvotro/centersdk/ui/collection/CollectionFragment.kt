/*
 * Shows the signed-in user's collected games, or a sign-in prompt when there is no user info, and
 * places interstitial and native ads around that list. On each resume or hidden-state change,
 * handlePageLiveChange checks the view model's fragmentShown flag, requests interstitials at the
 * show and before-loading points, and asks the view model to refresh. Results arrive through the
 * collectedData observer, which stops pull-to-refresh, fills the adapter and switches between the
 * list, empty and sign-in views. MainActivity's showInterstitialAd flag is shared state: once set,
 * the next visibility pass clears it and skips ads and the reload.
 */
package com.ixvotro.centersdk.ui.collection

import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutCollectionFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.game.GameDataPageAdapter
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.RecyclerViewUtils

class CollectionFragment : AppBaseFragment<LayoutCollectionFragmentBinding, CollectionViewModel>() {
    /**
     * Created once per fragment instance and attached to the RecyclerView in initData.
     */
    private val gameDataPageAdapter = GameDataPageAdapter(2)

    /**
     * Stays null until a shown pass finds PAGE_COLLECTION native ad settings, and is released and
     * cleared in onDestroyView.
     */
    private var nativeAdController: NativeAdController? = null

    private fun handlePageLiveChange() {
        viewModel?.apply {
            // In this file fragmentShown is set only in initData, so onHiddenChanged and onResume
            // passes do nothing unless that initial check succeeded.
            if (fragmentShown) {
                // An interstitial was just shown: consume the flag instead of showing another one
                if ((activity as? MainActivity)?.showInterstitialAd == true) {
                    if (activity is MainActivity) {
                        (activity as? MainActivity)?.showInterstitialAd = false
                    }
                } else {
                    checkAndShowInterstitialAd("PAGE_COLLECTION", "ON_PAGE_SHOW") {
                        setShowInterstitial()
                    }
                    binding?.apply {
                        groupNotLoggedInLayout.visibility =
                            getViewVisibility(UserController.userInfo == null)
                        // Without a user, both the list and the empty placeholder are hidden so
                        // only the sign-in group remains; with a user, the collectedData observer
                        // decides which one shows.
                        if (UserController.userInfo == null) {
                            if (rvCollectionGameContainer.visibility == View.VISIBLE) {
                                rvCollectionGameContainer.visibility = View.GONE
                            }
                            if (includeEmptyLayout.container.visibility == View.VISIBLE) {
                                includeEmptyLayout.container.visibility = View.GONE
                            }
                        }
                    }
                    checkAndShowInterstitialAd("PAGE_COLLECTION", "BEFORE_LOADING") {
                        setShowInterstitial()
                    }
                    refreshCollectedData()

                    val adParams =
                        DataController.nativeAdvertiseSettingParams["PAGE_COLLECTION"]
                    // The null check stops repeated show passes from creating a second loader, and
                    // missing settings mean no native ad is loaded.
                    if (adParams != null && nativeAdController == null) {
                        nativeAdController = NativeAdController().apply {
                            initSecondaryPageAdLoader(requireContext(), canonicalName, adParams)
                            // The ad view is detached from any earlier parent before it is added,
                            // because a view can have only one parent.
                            secondaryPageAdLoadCallback = {
                                removeViewParent(it)
                                binding?.flAdvertiseContainer?.addView(it)
                                binding?.flAdvertiseContainer?.visibility = View.VISIBLE
                                binding?.flAdvertiseContainer?.setPadding(0, SizeController.getPx(16), 0, 0)
                            }
                            loadSecondaryPageNativeAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks passed to checkAndShowInterstitialAd call this, so the following hidden or resume
     * pass consumes the flag instead of reloading.
     */
    fun setShowInterstitial() {
        if (activity is MainActivity) {
            (activity as? MainActivity)?.showInterstitialAd = true
        }
    }

    override fun handleKeyboardStatus() {
        if (viewModel?.fragmentShown == true) {
            super.handleKeyboardStatus()
        }
    }

    override fun initData() {
        super.initData()
        // Outside MainActivity, or when its current tag is not 2, this is false and the page loads
        // nothing and shows no ads.
        viewModel?.fragmentShown = activity is MainActivity && (activity as? MainActivity)?.currentShowFragmentTag == 2
        binding?.apply {
            ctlDataContainer.setPadding(0, getStatusBarHeight(), 0, 0)
            includeEmptyLayout.tipsText.setText(R.string.label_collection_game_empty_tips)
            RecyclerViewUtils.setItemAnimatorEnable(rvCollectionGameContainer, false)
            linearSpace(rvCollectionGameContainer, SizeController.getPx(16), 0, SizeController.getPx(16) * 2)
            rvCollectionGameContainer.adapter = gameDataPageAdapter
            btnCreateAccount.setOnClickListener {
                MiniGameSdk.trackEvent("CollectionCreate")
                openLoginPage()
            }
            // Pull-to-refresh passes true, unlike the visibility pass; the spinner is stopped in
            // the collectedData observer.
            refreshLayout.setOnRefreshListener {
                viewModel?.refreshCollectedData(true)
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        viewModel?.collectedData?.observe(viewLifecycleOwner) {
            // Data that arrives while the page is not shown is not applied, so the adapter keeps
            // its previous list.
            if (viewModel?.fragmentShown == true) {
                binding?.apply {
                    if (refreshLayout.isRefreshing) {
                        refreshLayout.finishRefresh(true)
                    }
                }

                checkAndShowInterstitialAd("PAGE_COLLECTION", "AFTER_LOADED") {
                    setShowInterstitial()
                }
                gameDataPageAdapter.setNewData(it)
                // With a user, zero items hides the list and shows the empty tips text, and any
                // items do the reverse. Without a user, both stay hidden.
                binding?.rvCollectionGameContainer?.visibility =
                    getViewVisibility(UserController.userInfo != null && it.isNotEmpty())
                binding?.includeEmptyLayout?.container?.visibility =
                    getViewVisibility(UserController.userInfo != null && it.isEmpty())
                binding?.groupNotLoggedInLayout?.visibility = getViewVisibility(UserController.userInfo == null)
            }
        }
    }

    override fun onDestroyView() {
        viewModel?.collectedData?.removeObservers(this)
        // Releasing and clearing the controller means the next view gets a new loader on its first
        // shown pass.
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
        // Posts 3 on every resume, before the visibility pass runs.
        DataController.initNetFragmentEvent.postValue(3)
        handlePageLiveChange()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutCollectionFragmentBinding {
        return LayoutCollectionFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): CollectionViewModel {
        // Scoped to this fragment, so collectedData survives view recreation. The factory gets an
        // AppRepository built on the API service.
        return ViewModelProvider(
            this, BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
            )
        )[CollectionViewModel::class.java]
    }
}
