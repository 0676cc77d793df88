/*
 * Shows one blog post chosen by the "blogId" argument, with a list of recommended game cards under
 * it and an optional native ad. initData reads the argument, sets up the views and asks the view
 * model to load the post, first reloading game data if the game cache is empty. The two LiveData
 * observers fill the layout, update the empty view and close the loading dialog. blogInfoSet and
 * recommendGameSet are shared by both observers, and showInterstitialAd is set by the ad callbacks
 * and then read and cleared in onResume.
 */
package com.ixvotro.centersdk.ui.blog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutBlogDetailFragmentBinding
import com.ixvotro.centersdk.databinding.LayoutEmptyDataBinding
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.repository.RequestController
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.layout.CardLayoutAdapter
import com.ixvotro.centersdk.utils.RecyclerViewUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BlogDetailFragment:
    AppBaseFragment<LayoutBlogDetailFragmentBinding, BlogDetailViewModel>() {
    /**
     * True once blogInfo has delivered a non-null entity; together with recommendGameSet it
     * decides whether the empty layout is shown.
     */
    private var blogInfoSet: Boolean = false
    /**
     * True only when the latest recommended list is both non-null and non-empty.
     */
    private var recommendGameSet: Boolean = false
    private var blogId: String? = ""
    /**
     * Set when initData starts a game-data reload; initBlogInfoData then gets false as its second
     * argument.
     */
    private var callFromReloadGameData: Boolean = false
    /**
     * Set to true by any interstitial callback; the next onResume clears it and skips its own ad
     * check and login refresh.
     */
    internal var showInterstitialAd: Boolean = false
    override var needCheckUserInfo: Boolean = true
    private var nativeAdController: NativeAdController? = null
    /**
     * Set when the base fragment reports a restore; it skips the game reload and also makes
     * initBlogInfoData get false.
     */
    private var callFromRestore: Boolean = false

    /**
     * Created once per fragment and reattached to the RecyclerView each time initData runs.
     */
    private val recommendGameCardLayoutAdapter = CardLayoutAdapter(false)

    /**
     * Each lookup leaves run at the first missing view, so control falls through to the throw with
     * id still naming that view.
     */
    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutBlogDetailFragmentBinding {
        val view = layoutInflater.inflate(R.layout.layout_blog_detail_fragment, null, false)
        // Id of the child view being looked up; reported when it is missing
        var id = R.id.btn_login
        run {
            val btnLogin = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.fl_advertise_container
            val flAdvertiseContainer = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.group_avatar
            val groupAvatar = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.group_blog_info
            val groupBlogInfo = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.include_empty_layout
            val includeEmptyView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            val includeEmptyLayout = LayoutEmptyDataBinding.bind(includeEmptyView)
            id = R.id.iv_avatar
            val ivAvatar = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_blog_cover
            val ivBlogCover = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_home_logo
            // Looked up only to require that the view exists; the result is not kept. The same
            // applies to iv_online_status and the divider.
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_online_status
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.rv_recommend_card_container
            val rvRecommendCardContainer = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            // The root is cast rather than looked up, and the same object fills two of the
            // constructor's slots.
            val refreshLayout = view as SmartRefreshLayout
            id = R.id.tv_blog_content
            val tvBlogContent = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_blog_title
            val tvBlogTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.v_divider_line_horizontal
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            return LayoutBlogDetailFragmentBinding(
                refreshLayout,
                btnLogin,
                flAdvertiseContainer,
                groupAvatar,
                groupBlogInfo,
                includeEmptyLayout,
                ivAvatar,
                ivBack,
                ivBlogCover,
                rvRecommendCardContainer,
                refreshLayout,
                tvBlogContent,
                tvBlogTitle
            )
        }
        // Reached only after a failed lookup. For example, if iv_back is missing, the message
        // carries the resource name of R.id.iv_back.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initViewModel(): BlogDetailViewModel {
        val application = requireActivity().application
        // The factory gets a repository built over the mapi service from ApiHelper, so the view
        // model's requests go through AppRepository.
        val factory = BaseViewModelFactory.getInstance(
            application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory).get(
            BlogDetailViewModel::class.java
        )
    }

    @UnstableApi
    override fun initData() {
        // The loading dialog is shown before super.initData when the fragment is restored; a
        // blogInfo or recommendCardInfo emission dismisses it.
        if (restore) {
            callFromRestore = true
            showDialog("loadingDialog")
        }
        super.initData()
        // Null when the argument is absent, which skips the load below and makes pull-to-refresh
        // fail at once.
        blogId = arguments?.getString("blogId")
        checkAndShowInterstitialAd("PAGE_BLOG_INFO", "BEFORE_LOADING") {
            showInterstitialAd = true
        }
        // Games are reloaded only on a fresh start with an empty cache, and the dialog stays up
        // until an observer dismisses it.
        if (!callFromRestore && DataController.allGames.isEmpty()) {
            callFromReloadGameData = true
            showDialog("loadingDialog")
            RequestController.reloadGameData(lifecycleScope)
        }
        blogId?.let {
            // The second argument is true only on a fresh start with games already cached. For
            // example, a restore or an empty cache both pass false.
            viewModel?.initBlogInfoData(it, !callFromRestore && !callFromReloadGameData)
        }
        binding?.run {
            btnLogin.let { button ->
                (button.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Pushes the button below the status bar, with an extra
                    // SizeController.getPx(5) gap. Assigning layoutParams again makes the change
                    // take effect.
                    topMargin = getStatusBarHeight() + SizeController.getPx(5)
                }.also {
                    button.layoutParams = it
                }
            }
            ivBack.setOnClickListener {
                finishActivity()
            }
            btnLogin.setOnClickListener {
                openLoginPage()
            }
            ivBlogCover.let { imageView ->
                (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // The cover gets a fixed height of SizeController.getPx(204), whatever the
                    // image size.
                    height = SizeController.getPx(204)
                }.also {
                    imageView.layoutParams = it
                }
            }
            rvRecommendCardContainer.run {
                // Item animations are turned off and a SizeController.getPx(16) spacing is set,
                // then the shared adapter is attached.
                RecyclerViewUtils.setItemAnimatorEnable(this, false)
                linearSpace(this, SizeController.getPx(16), 0)
                adapter = recommendGameCardLayoutAdapter
            }
            // A refresh fetches the post again. Without an id the refresh is finished as failed so
            // the header does not keep spinning.
            refreshLayout.setOnRefreshListener {
                if (blogId != null) {
                    viewModel?.getBlogDetailInfo(blogId!!)
                } else {
                    refreshLayout.finishRefresh(false)
                }
            }
        }
        // The native ad is set up only when a setting exists under "PAGE_BLOG_INFO".
        DataController.nativeAdvertiseSettingParams["PAGE_BLOG_INFO"]?.let {
            nativeAdController = NativeAdController().apply {
                initSecondaryPageAdLoader(requireContext(), this@BlogDetailFragment.canonicalName, it)
                secondaryPageAdLoadCallback = { adView ->
                    removeViewParent(adView)
                    binding?.run {
                        flAdvertiseContainer.addView(adView)
                        flAdvertiseContainer.visibility = View.VISIBLE
                    }
                }
                loadSecondaryPageNativeAd()
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        viewModel?.blogInfo?.observe(viewLifecycleOwner) {
            // Any emission, even a null one, ends a running pull-to-refresh as successful.
            binding?.refreshLayout?.let {
                if (it.isRefreshing) {
                    it.finishRefresh(true)
                }
            }
            blogInfoSet = it != null
            it?.let { blogEntity ->
                modifyBlogInfoLayout(blogEntity)
            }
            modifyEmptyLayout()
            binding?.groupBlogInfo?.visibility = getViewVisibility(blogInfoSet)
            // The after-loaded ad check runs on every blogInfo emission, including the ones that
            // come from a refresh.
            checkAndShowInterstitialAd("PAGE_BLOG_INFO", "AFTER_LOADED") {
                showInterstitialAd = true
            }
            dismissDialog()
        }
        viewModel?.recommendCardInfo?.observe(viewLifecycleOwner) {
            recommendGameSet = it != null && it.isNotEmpty()
            // A null list is passed on as null. Otherwise a mutable copy is handed to the adapter.
            recommendGameCardLayoutAdapter.setNewData(it?.toMutableList())
            modifyEmptyLayout()
            binding?.rvRecommendCardContainer?.visibility = getViewVisibility(recommendGameSet)
            dismissDialog()
        }
    }

    private fun modifyBlogInfoLayout(blogInfo: BlogEntity) {
        binding?.run {
            loadAllCornerRoundImage(
                ivBlogCover,
                blogInfo.cover,
                SizeController.getPx(16),
                R.drawable.icon_placeholder_banner_h
            )
            tvBlogTitle.text = blogInfo.title
            tvBlogContent.text = blogInfo.content
        }
    }

    /**
     * The empty layout appears only when neither the post nor any recommended card is shown.
     */
    private fun modifyEmptyLayout() {
        binding?.includeEmptyLayout?.container?.visibility =
            getViewVisibility(!blogInfoSet && !recommendGameSet)
    }

    override fun onDestroyView() {
        // Ad resources are released before the view goes away. The controller is dropped, and the
        // next initData builds a new one.
        nativeAdController?.releaseSecondaryPageSetting()
        nativeAdController = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A flag set by an interstitial callback makes this resume skip both the ad check and the
        // avatar and login refresh.
        if (showInterstitialAd) {
            showInterstitialAd = false
        } else {
            checkAndShowInterstitialAd("PAGE_BLOG_INFO", "ON_PAGE_SHOW") {
                showInterstitialAd = true
            }
            binding?.run {
                UserController.userInfo?.let {
                    loadAllCornerRoundImage(ivAvatar, it.avatar, SizeController.getPx(18))
                }
                // The login button and the avatar group are shown in turn: the button when no user
                // is signed in, the avatar when one is.
                btnLogin.visibility = getViewVisibility(UserController.userInfo == null, true)
                groupAvatar.visibility = getViewVisibility(UserController.userInfo != null)
            }
        }
    }
}
