/*
 * Shows the account tab: the user's avatar and name, counters for liked, recently played and
 * collected games, and a list of function entries (rating, about, terms, privacy, logout, and
 * sometimes ad consent). onResume and onHiddenChanged both call handlePageLiveChange, which acts
 * only while viewModel.fragmentShown is true; initData sets that flag from
 * MainActivity.currentShowFragmentTag. The counters start from DataController set sizes and are
 * replaced when userDataRefreshEvent delivers fresh values. A missing user or a confirmed logout
 * posts a fragment result that asks for tab index 4. The native ad controller is built on the
 * first visible pass and released in onDestroyView.
 */
package com.ixvotro.centersdk.ui.account

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutAccountFragmentBinding
import com.ixvotro.centersdk.entity.account.FunctionEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.account.FunctionAdapter
import com.ixvotro.centersdk.ui.account.game.GameDataFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.texts.TextsFragment
import com.ixvotro.centersdk.ui.view.dialog.CommonTipsDialog
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.RecyclerViewUtils
import com.mibeno.advertise.SupportAdvertiseSdk

/**
 * 我的账户fragment
 *
 */
class AccountFragment : AppBaseFragment<LayoutAccountFragmentBinding, AccountViewModel>() {

    /**
     * Makes sure the ad-policy entry is inserted into functionAdapter at most once for this
     * fragment instance.
     */
    private var alreadyAddAdvertisePolicy: Boolean = false

    /**
     * Null until a visible pass finds PAGE_ACCOUNT native ad settings, and null again after
     * onDestroyView, so the next pass builds a new one.
     */
    private var nativeAdController: NativeAdController? = null

    /**
     * Kept as a field so handlePageLiveChange can insert into the same list that initData fills.
     */
    private val functionAdapter: FunctionAdapter = FunctionAdapter()

    /**
     * Sends a result keyed by MainActivity's canonical name, carrying methodName "changeTab" and
     * tabIndex 4. The listener registered under that key decides what happens.
     */
    private fun changeTab() {
        parentFragmentManager.setFragmentResult(
            MainActivity::class.java.canonicalName ?: "MainActivity", Bundle().apply {
                putString("methodName", "changeTab")
                putInt("tabIndex", 4)
            }
        )
    }

    private fun handlePageLiveChange() {
        // Any call made while the page is not the visible tab does nothing.
        if (viewModel?.fragmentShown != true) return

        // 插屏广告关闭后回到页面时只重置标记
        if ((activity as? MainActivity)?.showInterstitialAd == true) {
            (activity as? MainActivity)?.showInterstitialAd = false
            // Returning here skips the ad checks and the count refresh when the page reappears
            // after an interstitial.
            return
        }

        // With no logged-in user the page is not filled; the activity is asked to switch tabs
        // instead.
        if (UserController.userInfo == null) {
            changeTab()
            return
        }

        // A local copy lets the null check smart-cast the binding.
        val mBinding = binding
        if (mBinding != null) {
            UserController.userInfo?.let {
                loadAllCornerRoundImage(mBinding.ivAvatar, it.avatar, SizeController.getPx(44))
                mBinding.tvUsername.text = it.username
            }
        }

        // The two placements are checked in sequence. Either success callback sets the activity
        // flag, so the next show of this page only clears it.
        checkAndShowInterstitialAd("PAGE_ACCOUNT", "ON_PAGE_SHOW") {
            setShowInterstitial()
        }
        checkAndShowInterstitialAd(
            "PAGE_ACCOUNT", "BEFORE_LOADING"
        ) {
            setShowInterstitial()
        }

        // Results arrive through userDataRefreshEvent, which the observer in
        // initViewObservableListener applies.
        viewModel?.refreshUserGameDataCount()

        // Runs only when settings exist for PAGE_ACCOUNT. The null check keeps one controller per
        // view.
        DataController.nativeAdvertiseSettingParams["PAGE_ACCOUNT"]?.let {
            if (nativeAdController == null) {
                nativeAdController = NativeAdController().also { adController ->
                    adController.initSecondaryPageAdLoader(
                        requireContext(), canonicalName, it
                    )
                    // The ad view is detached from any previous parent first, because a View that
                    // already has a parent cannot be added again. The binding is accessed with ?.
                    // in case the view is already gone.
                    adController.secondaryPageAdLoadCallback = { nativeAdView ->
                        adController.removeViewParent(nativeAdView)
                        binding?.flAdvertiseContainer?.addView(nativeAdView)

                        binding?.flAdvertiseContainer?.visibility = View.VISIBLE
                        binding?.flAdvertiseContainer?.setPadding(0, SizeController.getPx(16), 0, 0)
                    }

                    adController.loadSecondaryPageNativeAd()
                }
            }
        }

        // Inserting at itemCount - 1 places the entry before the last item. With the five entries
        // from initData, that is index 4, so logout stays last.
        if (SupportAdvertiseSdk.needShowConsentFormButton() && !alreadyAddAdvertisePolicy) {
            alreadyAddAdvertisePolicy = true
            // 插入到退出登录项之前
            functionAdapter.addData(functionAdapter.itemCount - 1,
                FunctionEntity(R.mipmap.icon_advertise_policy,
                    getStringCompat(R.string.label_advertise_policy)
                ) {
                    DebounceUtil.debounceCheck(canonicalName, "OpenAdvertisingPolicy") {
                        SupportAdvertiseSdk.showConsentForm(requireActivity())
                    }
                })
        }
    }

    private fun openMarketInfo() {
        val appPackageName = requireActivity().packageName
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: Exception) {
            e.printStackTrace()
            startActivity(
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    private fun setShowInterstitial() {
        (activity as? MainActivity)?.showInterstitialAd = true
    }

    /**
     * On confirm, it deletes the stored record for the current user, logs out, and asks the
     * activity to switch tab.
     */
    private fun showLogoutDialog() {
        val dialog = CommonTipsDialog(R.string.label_logout_title,
            R.string.label_logout_tips,
            R.string.label_logout,
            R.string.label_cancel,
            {
                UserController.userInfo?.let { viewModel?.deleteLocalUserInfo(it) }
                UserController.logout()
                changeTab()
            })
        dialog.setDialogParams(canonicalName)
        dialog.showAllowingStateLoss(parentFragmentManager, null)
    }

    override fun handleKeyboardStatus() {
        // Keyboard handling from the base class runs only while this page is the visible tab.
        if (viewModel?.fragmentShown == true) {
            super.handleKeyboardStatus()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()

        // Tag 3 marks this page as shown. Every later visible-only check depends on this value.
        viewModel?.fragmentShown = (activity as? MainActivity)?.currentShowFragmentTag == 3

        binding?.apply {
            ctlDataContainer.setPadding(0, getStatusBarHeight(), 0, 0)

            // These are placeholder counts from the in-memory sets, shown until the view model
            // reports refreshed values.
            tvLikesValue.text = DataController.thumbUpGameIds.size.toString()
            tvHistoryValue.text = DataController.recentlyPlayedGameIds.size.toString()
            tvCollectionValue.text = DataController.collectedGameIds.size.toString()

            // The type codes are not in display order: likes use 1, history uses 3 and collection
            // uses 2.
            ctlLikes.setOnClickListener {
                DebounceUtil.debounceCheck(canonicalName, "OpenLikedPage") {
                    startContainerActivity(GameDataFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("gameStatusDataType", 1) })
                }
            }
            ctlHistory.setOnClickListener {
                DebounceUtil.debounceCheck(canonicalName, "OpenRecentlyPlayedPage") {
                    startContainerActivity(GameDataFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("gameStatusDataType", 3) })
                }
            }
            ctlCollection.setOnClickListener {
                DebounceUtil.debounceCheck(canonicalName, "OpenCollectedPage") {
                    startContainerActivity(GameDataFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("gameStatusDataType", 2) })
                }
            }

            // Item animations are off, so a later insertion of the ad-policy entry appears without
            // animation.
            RecyclerViewUtils.setItemAnimatorEnable(rvFunctionContainer, false)
            // Spacing of 8 between items and 140 below the last item, converted to pixels by
            // SizeController.
            linearSpace(rvFunctionContainer, SizeController.getPx(8), bottomEdgeSpace = SizeController.getPx(140))
            rvFunctionContainer.adapter = functionAdapter

            // The order matters: logout must stay last, because the ad-policy insertion targets
            // the position just before the final item.
            functionAdapter.setNewData(arrayListOf(FunctionEntity(R.mipmap.icon_rating,
                getStringCompat(R.string.label_rating)) {
                DebounceUtil.debounceCheck(canonicalName, "OpenMarketInfo") {
                    openMarketInfo()
                }
            }, FunctionEntity(R.mipmap.icon_about,
                getStringCompat(R.string.label_about)) {
                DebounceUtil.debounceCheck(canonicalName, "OpenAboutPage") {
                    // The textsType codes are 5 for about, 6 for terms and 4 for privacy.
                    startContainerActivity(TextsFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("textsType", 5) })
                }
            }, FunctionEntity(R.mipmap.icon_terms,
                getStringCompat(R.string.label_terms_and_conditions)) {
                DebounceUtil.debounceCheck(canonicalName, "OpenTermsPage") {
                    startContainerActivity(TextsFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("textsType", 6) })
                }
            }, FunctionEntity(R.mipmap.icon_privacy,
                getStringCompat(R.string.label_privacy_policy)
            ) {
                DebounceUtil.debounceCheck(canonicalName, "OpenPrivacyPage") {
                    startContainerActivity(TextsFragment::class.java.canonicalName ?: "",
                        Bundle().apply { putInt("textsType", 4) })
                }
            }, FunctionEntity(R.mipmap.icon_logout, getStringCompat(R.string.label_logout)) {
                DebounceUtil.debounceCheck(canonicalName, "ShowLogoutDialog") {
                    showLogoutDialog()
                }
            }

            ))

            // Passes true for a pull refresh. The observer ends the refresh animation when the
            // data arrives.
            refreshLayout.setOnRefreshListener {
                viewModel?.refreshUserGameDataCount(true)
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()

        // The event value is indexed as 0 for likes, 1 for history and 2 for collection. Updates
        // are ignored while the page is not the visible tab.
        viewModel?.userDataRefreshEvent?.observe(viewLifecycleOwner) {
            if (viewModel?.fragmentShown == true) {
                if (binding?.refreshLayout?.isRefreshing == true) {
                    binding?.refreshLayout?.finishRefresh(true)
                }
                // This is the third placement, checked only after the counts load, and only when
                // the page is visible.
                checkAndShowInterstitialAd("PAGE_ACCOUNT",
                    "AFTER_LOADED") {
                    setShowInterstitial()
                }

                binding?.apply {
                    tvLikesValue.text = it[0].toString()
                    tvHistoryValue.text = it[1].toString()
                    tvCollectionValue.text = it[2].toString()
                }
            }
        }
    }

    override fun onDestroyView() {
        viewModel?.userDataRefreshEvent?.removeObservers(this)
        // Releasing the controller and clearing it means the next visible pass binds a new
        // controller to the new view.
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
        // Posts 4 on every resume, before the visibility-guarded refresh runs.
        DataController.initNetFragmentEvent.postValue(4)
        handlePageLiveChange()
    }

    /**
     * Inflated without a parent; the base fragment decides where the root view goes.
     */
    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutAccountFragmentBinding =
        LayoutAccountFragmentBinding.inflate(layoutInflater, null, false)

    /**
     * The view model is scoped to this fragment. The factory gets the application and a repository
     * built over the API service.
     */
    override fun initViewModel(): AccountViewModel =
        ViewModelProvider(this, BaseViewModelFactory.getInstance(
            requireActivity().application, AppRepository(
                ApiHelper.get().getMapiService(AppService.getApiInfo())
            )
        )).get(AccountViewModel::class.java)
}
