/*
 * Login screen that offers Google and Facebook sign-in, shows tappable terms and privacy links,
 * and displays an interstitial ad and a native ad. It runs either as a standalone page, when the
 * "singleLoginPage" argument is true, or as a tab inside MainActivity that switches tabs by
 * posting fragment results. Each time the page becomes live through onResume or onHiddenChanged,
 * handlePageLiveChange registers a login listener. That listener sends third-party results to the
 * view model for server login, and the userInfoSetEvent observer then closes the page or moves to
 * tab 3. The flags showTripartiteLoginPage and showInterstitialAd make the next live change skip
 * part of its work when it is caused by returning from an auth screen or from an ad. onDestroyView
 * undoes the listener, activity and ad registration.
 */
package com.ixvotro.centersdk.ui.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.minigamelogin.listener.MiniGameLoginListener
import com.tallanex.minigamelogin.login.LoginMediation
import com.tallanex.minigamelogin.login.UserInfo
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutLoginFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.texts.TextsFragment
import com.ixvotro.centersdk.ui.view.text.ClickSpan
import com.ixvotro.centersdk.utils.DebounceUtil
import com.mibeno.login.SupportLoginSdk

/**
 * 登录页面
 */
class LoginFragment : AppBaseFragment<LayoutLoginFragmentBinding, LoginViewModel>() {

    /** 是否展示第三方登录页面 */
    private var showTripartiteLoginPage = false

    /** 是否是以单独登录界面展示 */
    private var singleLoginPage: Boolean = false

    /** 是否刚展示过插屏广告 */
    private var showInterstitialAd = false

    /**
     * 处理底部tab切换事件
     *
     */
    private fun changeTab(tabIndex: Int = 0) {
        // The result key is MainActivity's canonical name, or its simple name when that is null,
        // and the bundle carries methodName "changeTab" with the tab index. The back button uses
        // the default 0, and a finished login uses 3.
        parentFragmentManager.setFragmentResult(MainActivity::class.java.canonicalName ?: MainActivity::class.java.simpleName, bundleOf(
            "methodName" to "changeTab",
            "tabIndex" to tabIndex
        ))
    }

    /** 二级页次级广告控制器 */
    private var nativeAdController: NativeAdController? = null

    override fun initData() {
        super.initData()
        //  标记当前页面是否正在显示
        viewModel?.fragmentShown = activity is MainActivity && (activity as MainActivity).currentShowFragmentTag == 4
        // A missing argument or a null arguments bundle falls back to false, which means embedded
        // tab mode.
        singleLoginPage = arguments?.getBoolean("singleLoginPage", false) ?: false
        binding?.apply {
            if (singleLoginPage) {
                val themeColor = ContextCompat.getColor(requireContext(), R.color.color_black_222)
                root.setBackgroundColor(themeColor)
                includeTitle.tvTitle.apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // The title is pushed below the status bar with an extra 16 units
                        // converted by getPx. Assigning layoutParams back makes the view apply the
                        // changed margin.
                        topMargin = getStatusBarHeight() + SizeController.getPx(16)
                        layoutParams = this
                    }
                    setText(R.string.label_login)
                }
                includeTitle.ivTitleBack.setOnClickListener {
                    if (singleLoginPage) {
                        // 若是单独登录页面
                        // 关闭当前的activity
                        finishActivity()
                    } else {
                        // 返回首页
                        changeTab()
                    }
                }
            } else {
                flAdvertiseContainer.apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // In embedded mode only the ad container is offset, by the status bar
                        // height plus 6 converted units.
                        topMargin = getStatusBarHeight() + SizeController.getPx(6)
                        layoutParams = this
                    }
                }
            }
            includeTitle.groupTitleBack.visibility = if (singleLoginPage) View.VISIBLE else View.GONE

            // post runs after layout, so the content view and terms text report measured heights
            // instead of 0.
            spaceLoginPadding.post {
                activity?.apply {
                    // 动态设置Space的高度
                    findViewById<FrameLayout>(android.R.id.content)?.apply {
                        val parentHeight = this.height
                        spaceLoginPadding.layoutParams = (spaceLoginPadding.layoutParams as ConstraintLayout.LayoutParams).apply {
                            // The space fills the content height minus the terms text and, when
                            // embedded, getPx(60). For example, content 2000, text 100 and
                            // getPx(60) of 180 give 1720. The terms text is made visible only once
                            // this height is set.
                            height = parentHeight - tvTermsAndPrivacyGuide.height - if (singleLoginPage) 0 else SizeController.getPx(60)
                            tvTermsAndPrivacyGuide.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // 谷歌登录
            vGoogleLoginBg.setOnClickListener {
                // This marks that the next resume comes back from the auth screen, so
                // handlePageLiveChange skips the "Login" event once.
                showTripartiteLoginPage = true
                // 谷歌授权登录
                MiniGameSdk.trackEvent("GoogleAuth")
                MiniGameSdk.googleLogin()
            }
            // 脸书登录
            vMetaLoginBg.setOnClickListener {
                showTripartiteLoginPage = true
                // facebook授权登录
                MiniGameSdk.trackEvent("FacebookAuth")
                MiniGameSdk.facebookLogin()
            }

            val supportText = getStringCompat(R.string.label_terms_and_privacy_guide)
            val termsPage = getStringCompat(R.string.label_terms)
            val privatePage = getStringCompat(R.string.label_privacy_policy)
            tvTermsAndPrivacyGuide.apply {
                // 设置超链接能点击
                movementMethod = LinkMovementMethod.getInstance()
                // Each span covers the first occurrence of the label string inside the guide text
                // and is drawn in white.
                val termsAndPrivacySpan = SpannableStringBuilder(supportText).apply {
                    // 给指定的文字加点击事件
                    setSpan(ClickSpan(ContextCompat.getColor(requireActivity(), R.color.white)) {
                        // Debouncing is keyed by this fragment's canonicalName plus the action
                        // name, so quick repeated taps open the page once.
                        DebounceUtil.debounceCheck(canonicalName, "OpenTermsPage") {
                            // The terms link opens TextsFragment in a container activity with
                            // textsType 6, and the privacy link passes 4.
                            startContainerActivity(TextsFragment::class.java.canonicalName ?: "", bundleOf("textsType" to 6))
                        }
                    }, supportText.indexOf(termsPage), supportText.indexOf(termsPage) + termsPage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ClickSpan(ContextCompat.getColor(requireActivity(), R.color.white)) {
                        DebounceUtil.debounceCheck(canonicalName, "OpenPrivacyPage") {
                            startContainerActivity(TextsFragment::class.java.canonicalName ?: "", bundleOf("textsType" to 4))
                        }
                    }, supportText.indexOf(privatePage), supportText.indexOf(privatePage) + privatePage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = termsAndPrivacySpan
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        //  监听登录成功事件
        UserController.userInfoSetEvent.observe(viewLifecycleOwner) { complete ->
            if (!complete) return@observe
            // The event is handled only while resumed. A standalone page closes its activity, and
            // an embedded page moves to tab 3 only if this tab is currently shown.
            if (isResume) {
                if (singleLoginPage) {
                    // 若是单独登录页面
                    // 关闭当前的activity
                    finishActivity()
                } else if (viewModel?.fragmentShown == true) {
                    // 返回用户中心页面
                    changeTab(3)
                }
            }
        }
    }

    override fun handleKeyboardStatus() {
        // 非显示状态的弹出键盘,等待界面显示时在调整
        if (!(singleLoginPage && isResume) &&
            viewModel?.fragmentShown != true) return
        super.handleKeyboardStatus()
    }

    /**
     * 处理发送事件前检测界面是否已显示
     *
     */
    private fun handlePageLiveChange() {
        // An embedded page that is not the shown tab does nothing, so hidden tabs never register
        // listeners or show ads.
        if (!singleLoginPage && viewModel?.fragmentShown != true) return
        // The first live change after an interstitial only clears the flag. Without this, closing
        // the ad would trigger another ad right away. Standalone pages keep the flag here, and
        // embedded pages keep it on MainActivity.
        if (singleLoginPage && showInterstitialAd) {
            showInterstitialAd = false
        } else if ((activity as? MainActivity)?.showInterstitialAd == true) {
            (activity as? MainActivity)?.showInterstitialAd = false
        } else {
            // The flag is cleared on the return from an auth screen so the "Login" event is
            // tracked only for real page shows.
            if (showTripartiteLoginPage) {
                showTripartiteLoginPage = false
            } else {
                MiniGameSdk.trackEvent("Login")
            }

            // 判断用户是否已经登录了
            if (UserController.userInfo != null) {
                // 返回用户中心页面
                changeTab(3)
            } else {
                // 设置第三方登录使用的当前Activity
                SupportLoginSdk.changeActivity(activity = requireActivity(), remove = false)
                // The listener is replaced on every live change. On success it forwards the user
                // info and mediationCode to tripartiteLogin, and the navigation that follows
                // happens through the userInfoSetEvent observer.
                MiniGameSdk.setLoginListener(object : MiniGameLoginListener {
                    override fun loginSuccess(
                        userInfo: UserInfo,
                        loginMediation: LoginMediation
                    ) {
                        // 服务器授权登录
                        viewModel?.tripartiteLogin(userInfo, loginMediation.mediationCode)
                    }

                    override fun loginFailed(loginMediation: LoginMediation, errorMessage: String) {
                        // 登录失败时不做提示
                    }

                    override fun loginCanceled(loginMediation: LoginMediation) {
                        // Only cancellation shows a toast.
                        showToast(getStringCompat(R.string.label_cancel_login_tips))
                    }
                })
                // 显示强制插屏
                checkAndShowInterstitialAd("PAGE_LOGIN", "ON_PAGE_SHOW") {
                    if (singleLoginPage) {
                        showInterstitialAd = true
                    } else {
                        (activity as? MainActivity)?.showInterstitialAd = true
                    }
                }
                // 获取登录页次级广告位配置
                val nativeAdCodeLink = DataController.nativeAdvertiseSettingParams["PAGE_LOGIN"] as String?
                if (nativeAdCodeLink != null && nativeAdController == null) {
                    nativeAdController = NativeAdController().apply {
                        initSecondaryPageAdLoader(requireContext(), canonicalName, nativeAdCodeLink)
                        // The ad view is detached from any previous parent before it is added,
                        // because an Android view can have only one parent.
                        secondaryPageAdLoadCallback = { nativeAdView: MaxNativeAdView ->
                            removeViewParent(nativeAdView)
                            binding?.apply {
                                flAdvertiseContainer.addView(nativeAdView)
                                flAdvertiseContainer.visibility = View.VISIBLE
                                flAdvertiseContainer.setPadding(0, SizeController.getPx(16), 0, 0)
                            }
                        }
                        loadSecondaryPageNativeAd()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing or hiding the tab inside MainActivity counts as a live change, the same as
        // resuming.
        handlePageLiveChange()
    }

    override fun onResume() {
        super.onResume()
        handlePageLiveChange()
    }

    override fun onDestroyView() {
        // Cleanup runs before super so requireActivity and the binding are still available. The
        // observer, the activity registration, the login listener and the native ad are all
        // released.
        UserController.userInfoSetEvent.removeObservers(this)
        // 取消第三方登录监听
        SupportLoginSdk.changeActivity(activity = requireActivity(), remove = true)
        MiniGameSdk.setLoginListener(null)
        // 释放二级页次级广告
        nativeAdController?.releaseSecondaryPageSetting()
        nativeAdController = null
        super.onDestroyView()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutLoginFragmentBinding {
        return LayoutLoginFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): LoginViewModel {
        val application = requireActivity().application
        val appService = ApiHelper.get().getMapiService(AppService.getApiInfo())
        val appRepository = AppRepository(appService)
        val loginViewModelFactory = BaseViewModelFactory.getInstance(application, appRepository)
        // The view model is scoped to this fragment and built by a factory over a repository that
        // wraps the app's API service.
        return ViewModelProvider(this, loginViewModelFactory)[LoginViewModel::class.java]
    }
}
