/*
 * Shows the details page for one game and launches it. Game info and recommended cards come from
 * GameInfoViewModel, but they are drawn only after two things happen. The data must have arrived,
 * and an activity result must report that the sub-process has started (processOpen). Whichever of
 * these happens last fills the layout and closes the loading dialog. A broadcast receiver turns
 * events from the game sub-process into tracking calls, play reports and whitelist saves. A single
 * Handler runs a five-minute idle timer that shows a RetainingDialog. Touches, resumes and
 * dismissal of that dialog restart the timer, and pausing or destroying the view cancels it.
 */
package com.ixvotro.centersdk.ui.game

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi

import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.DispatchTouchEventListener
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.controller.UserController
import com.ixvotro.centersdk.databinding.LayoutGameInfoFragmentBinding
import com.ixvotro.centersdk.download.LocalGameController
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.game.GameTypeAdapter
import com.ixvotro.centersdk.ui.adapter.layout.CardLayoutAdapter
import com.ixvotro.centersdk.ui.view.dialog.CommonTipsDialog
import com.ixvotro.centersdk.ui.view.dialog.RetainingDialog
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.RecyclerViewUtils
import com.mibeno.common.utils.SpUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The base fragment gets its binding from initViewBinding and its view model from initViewModel,
 * both defined at the end of this class.
 */
class GameInfoFragment :
    AppBaseFragment<LayoutGameInfoFragmentBinding, GameInfoViewModel>() {

    /**
     * Filled with the game's tagNames in modifyGameInfoLayout and shown as a row in rvGameType.
     */
    private val gameTypeAdapter = GameTypeAdapter()

    /**
     * Filled from recommendCardInfo in setRecommendGameData. It has no footer and tracks item
     * clicks.
     */
    private val recommendGameCardLayoutAdapter = CardLayoutAdapter(
        needFooter = false,
        trackClickEvent = true
    )
    /**
     * Used only for the retaining-dialog timer. Each removeCallbacksAndMessages(null) call in this
     * class cancels that timer as a whole.
     */
    private val handle = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Read from the fragment arguments. When it is null, a refresh ends at once as failed and
     * initGameInfoData is never called.
     */
    private var appId: String? = ""
    var gameEntrances = ""
    /**
     * True when the latest gameInfo value is non-null. It controls the info group, the empty
     * layout and the GameInfoShow tracking.
     */
    private var gameInfoSet = false
    /**
     * Set on the first gameInfo emission, even a null one. It lets data wait until processOpen
     * becomes true.
     */
    private var gameInfoArrived = false
    /**
     * True when the latest recommendation list is not empty.
     */
    private var recommendGameSet = false
    /**
     * Becomes true only in onActivityResultCallback. Until then, observers store data without
     * drawing it.
     */
    private var processOpen = false
    /**
     * Makes sure the first-resume startup sequence in onResume runs only once per fragment
     * instance.
     */
    private var init = true

    private var connectivityManager: ConnectivityManager? = null
    /**
     * Nullable so that onDestroyView can unregister it once and then drop it. Intents with another
     * action or an unknown processEventType are ignored.
     */
    private var subProcessEventReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == "com.ixvotro.center.SUBPROCESS_EVENT") {
                intent.getStringExtra("processEventType")?.let { type ->
                    when (type) {
                        "lifeCycleEvent" -> {
                            // The event name is appended to a fixed prefix. For example, "Resume"
                            // is tracked as "GamePageActivityResume".
                            intent.getStringExtra("processEventName")
                                ?.let { eventName ->
                                    MiniGameSdk.trackEvent(
                                        "GamePageActivity${eventName}"
                                    )
                                }
                        }

                        "reportPlayGame" -> {
                            // Reports a play for the game currently loaded. Nothing happens if
                            // gameInfo has not arrived yet.
                            viewModel?.gameInfo?.value?.let { gameEntity ->
                                viewModel?.playGame(gameEntity.id)
                            }
                        }

                        "saveDomainWhitelist" -> {
                            // Runs on the IO dispatcher inside the fragment's lifecycle scope, so
                            // it is cancelled when the fragment is destroyed.
                            this@GameInfoFragment.lifecycleScope.launch(Dispatchers.IO) {
                                saveDomainWhitelist(intent, this@GameInfoFragment)
                            }
                        }
                        "h5Track" -> {
                            intent.getStringExtra("processEventName")?.let { eventName ->
                                val paramsArray = intent.getStringArrayExtra("h5AdClickParams") ?: emptyArray()
                                // With no parameters, only the event name is tracked.
                                if (paramsArray.isEmpty()) {
                                    MiniGameSdk.trackEvent(eventName)
                                } else {
                                    val params = ArrayMap<String, String>()
                                    paramsArray.forEach { p ->
                                        val arr = p.split("|")
                                        params[arr.first()] = arr.last()
                                    }
                                    MiniGameSdk.trackEvent(eventName, params)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closing the retaining dialog starts a new five-minute wait, so the dialog can appear again.
     */
    override fun dialogDismissCallback(dialogType: String) {
        super.dialogDismissCallback(dialogType)
        if (dialogType == "retainingDialog") {
            startRetainingCountDown()
        }
    }

    @UnstableApi
    override fun initData() {
        super.initData()
        (requireActivity() as? AppBaseContainerActivity)?.setDispatchTouchEventListener(object : DispatchTouchEventListener {
            override fun dispatchTouchEvent(ev: MotionEvent?) {
                startRetainingCountDown()
            }
        })
        MiniGameSdk.trackEvent("PlayGame")
        // Read later by networkStillConnected when choosing between an offline and an online play
        // URL.
        connectivityManager = requireContext().getSystemService(ConnectivityManager::class.java)
        subProcessEventReceiver?.also {
            // Registered on the activity context as not exported, so it receives only broadcasts
            // from inside the app. onDestroyView unregisters it on the same activity.
            ContextCompat.registerReceiver(
                requireActivity(),
                it, IntentFilter("com.ixvotro.center.SUBPROCESS_EVENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
        appId = arguments?.getString("appId")
        gameEntrances = arguments?.getString("gameEntrances") ?: ""
        binding?.run {
            val statusBarHeight = getStatusBarHeight()
            // The login button sits below the status bar, offset by getPx(5) plus the status bar
            // height.
            val topMargin = SizeController.getPx(5) + statusBarHeight
            (btnLogin.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = topMargin
                btnLogin.layoutParams = it
            }
            ivBack.setOnClickListener { finishActivity() }
            btnLogin.setOnClickListener {
                MiniGameSdk.trackEvent("GameInfoLogin")
                openLoginPage()
            }
            // Collecting requires a logged-in user; otherwise the login prompt is shown. The
            // action is keyed by game id, so each game is debounced separately. A click before
            // gameInfo loads does nothing.
            vCollection.setOnClickListener {
                if (UserController.userInfo == null) {
                    showLoginDialog()
                } else {
                    viewModel?.gameInfo?.value?.also { gameEntity ->
                        DebounceUtil.debounceCheck(
                            targetPage = canonicalName,
                            targetKey = "CollectedGame${gameEntity.id}",
                            nextAction = CollectionClickAction(this@GameInfoFragment, this, gameEntity)
                        )
                    }
                }
            }
            vThumbUp.setOnClickListener {
                if (UserController.userInfo == null) {
                    showLoginDialog()
                } else {
                    viewModel?.gameInfo?.value?.also { gameEntity ->
                        DebounceUtil.debounceCheck(
                            targetPage = canonicalName,
                            targetKey = "ThumbUpGame${gameEntity.id}",
                            nextAction = ThumbUpClickAction(this@GameInfoFragment, this, gameEntity)
                        )
                    }
                }
            }
            rvGameType.also {
                RecyclerViewUtils.setItemAnimatorEnable(it, false)
                linearSpace(it, SizeController.getPx(8), 0)
                it.adapter = gameTypeAdapter
            }
            // Playing needs no login. PlayNowClickAction receives the current game and goes
            // through the same debounce keyed by game id.
            btnPlayNow.setOnClickListener {
                viewModel?.gameInfo?.value?.also { gameEntity ->
                    DebounceUtil.debounceCheck(
                        targetPage = canonicalName,
                        targetKey = "OpenGamePage${gameEntity.id}",
                        nextAction = PlayNowClickAction(this@GameInfoFragment, gameEntity)
                    )
                }
            }
            rvRecommendCardContainer.also {
                RecyclerViewUtils.setItemAnimatorEnable(it, false)
                linearSpace(it, SizeController.getPx(16), 0)
                it.adapter = recommendGameCardLayoutAdapter
            }
            // Pulling to refresh shows the loading dialog and reloads the details. That dialog is
            // closed later by closeLoadingDialog through the gameInfo observer.
            refreshLayout.setOnRefreshListener {
                val id = appId
                if (id != null) {
                    showDialog("loadingDialog")
                    viewModel?.getGameDetailInfo(id)
                } else {
                    refreshLayout.finishRefresh(false)
                }
            }
        }
        // A native ad is created only when the PAGE_GAME_INFO setting is a String ad unit id. The
        // controller is kept in the field so onDestroyView can release it.
        val adUnitId = DataController.nativeAdvertiseSettingParams["PAGE_GAME_INFO"] as? String
        if (adUnitId != null) {
            val nativeAdController = NativeAdController()
            nativeAdController.initSecondaryPageAdLoader(requireContext(), canonicalName, adUnitId)
            nativeAdController.secondaryPageAdLoadCallback = NativeAdAttachCallback(this, nativeAdController)
            nativeAdController.loadSecondaryPageNativeAd()
            this.nativeAdController = nativeAdController
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        // Runs on the view lifecycle owner. Before processOpen it only records flags;
        // onActivityResultCallback then does the drawing.
        viewModel?.gameInfo?.observe(viewLifecycleOwner) {
            gameInfoSet = it != null
            gameInfoArrived = true
            if (processOpen) {
                setGameInfoData()
            }
            closeLoadingDialog()
        }
        viewModel?.recommendCardInfo?.observe(viewLifecycleOwner) {
            // This stays false for an empty list. An empty result is therefore neither drawn nor
            // flushed later from onActivityResultCallback.
            recommendGameSet = it.isNotEmpty()
            if (processOpen) {
                setRecommendGameData()
            }
        }
    }

    override fun onActivityResultCallback(resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(resultCode, data)
        // Only an OK result carrying processInit=true counts. It clears the initSubProcess flag
        // that onResume set before OpenProcessAction, and then draws any data that is already
        // waiting.
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("processInit", false) == true) {
            SpUtils.put("initSubProcess", false)
            processOpen = true
            if (gameInfoArrived) {
                setGameInfoData()
            }
            if (recommendGameSet) {
                setRecommendGameData()
            }
            closeLoadingDialog()
        }
    }

    override fun onDestroyView() {
        // Cleanup runs before super. Timer, ad and receiver are released while the activity
        // reference is still available.
        handle.removeCallbacksAndMessages(null)
        nativeAdController?.releaseSecondaryPageSetting()
        nativeAdController = null
        subProcessEventReceiver?.also {
            activity?.unregisterReceiver(it)
        }
        subProcessEventReceiver = null
        connectivityManager = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the retaining timer so the dialog cannot appear while the page is hidden. The
        // next onResume restarts it.
        handle.removeCallbacksAndMessages(null)
    }

    /**
     * Called from both the gameInfo observer and the activity result. Only the later of the two
     * passes the check. Each later gameInfo emission after opening, such as a refresh, repeats the
     * dismissal, the tracking and the guide check.
     */
    private fun closeLoadingDialog() {
        if (processOpen && gameInfoArrived) {
            dismissDialog()
            if (gameInfoSet) {
                MiniGameSdk.trackEvent("GameInfoShow")
                showGuideDialog()
            }
        }
    }

    /**
     * Set by the interstitial-ad callbacks. The next onResume clears it and skips the profile
     * refresh and timer restart for that one resume.
     */
    internal var showInterstitialAd = false

    @UnstableApi
    override fun onResume() {
        super.onResume()
        // First resume only. The steps run in order: the interstitial action, then the data
        // request, then a 600 ms wait, then initSubProcess=true, then opening the process. The UI
        // actions switch to Main, while the request is made from IO.
        if (init) {
            init = false
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    OnResumeInterstitialAction(this@GameInfoFragment)()
                }
                appId?.also {
                    viewModel?.initGameInfoData(it)
                }
                delay(600L)
                SpUtils.put("initSubProcess", true)
                withContext(Dispatchers.Main) {
                    OpenProcessAction(this@GameInfoFragment)()
                }
            }
        }
        if (showInterstitialAd) {
            showInterstitialAd = false
        } else {
            // Any resume not following an ad callback may show an ON_PAGE_SHOW interstitial. It
            // also refreshes the avatar, the login state and the like/collect buttons, because
            // these can change while the page is hidden.
            checkAndShowInterstitialAd("PAGE_GAME_INFO", "ON_PAGE_SHOW") {
                showInterstitialAd = true
            }
            binding?.apply {
                UserController.userInfo?.also {
                    loadAllCornerRoundImage(ivAvatar, it.avatar, SizeController.getPx(18))
                }
                btnLogin.visibility = getViewVisibility(UserController.userInfo == null, true)
                groupAvatar.visibility = getViewVisibility(UserController.userInfo != null)
            }
            viewModel?.gameInfo?.value?.also {
                modifyCollectAndThumbUpStatus(it)
            }
            startRetainingCountDown()
        }
    }

    /**
     * Only one timer is ever pending, because the method cancels first and re-posts afterwards. It
     * posts only while resumed. The delay of 300_000 ms equals five minutes.
     */
    private fun startRetainingCountDown() {
        handle.removeCallbacksAndMessages(null)
        if (isResume) {
            handle.postDelayed({
                viewModel?.also { viewModel ->
                    val retainingDialog = RetainingDialog()
                    // randomOrNull gives null for an empty list. In that case, or when no list is
                    // loaded, a card comes from getRandomGameCard(true).
                    val recommendCardEntity = (viewModel.recommendCardInfo.value?.randomOrNull() ?: viewModel.getRandomGameCard(true))
                    retainingDialog.setDialogParams(
                        canonicalName,
                        recommendCardEntity
                    )
                    retainingDialog.showAllowingStateLoss(parentFragmentManager, null)
                }
            }, 300_000)
        }
    }

    /**
     * Called only after processOpen is true. A pending pull-to-refresh is finished as successful
     * even when the game info is null.
     */
    private fun setGameInfoData() {
        val gameInfo = viewModel?.gameInfo?.value
        binding?.run {
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh(true)
            }
            gameInfo?.also {
                modifyGameInfoLayout(it)
            }
            modifyEmptyLayout()
            // Each section is hidden when its data is missing. The divider shows only when both
            // the description and the guide are non-blank.
            groupGameInfo.visibility = getViewVisibility(gameInfoSet)
            rvGameType.visibility = getViewVisibility(!gameInfo?.tagNames.isNullOrEmpty())
            groupAboutTheGame.visibility = getViewVisibility(!gameInfo?.description.isNullOrBlank())
            groupHowToPlay.visibility = getViewVisibility(!gameInfo?.guide.isNullOrBlank())
            vTextDividerLine.visibility = getViewVisibility(!gameInfo?.description.isNullOrBlank() && !gameInfo?.guide.isNullOrBlank())
        }
        // After the data is drawn, an AFTER_LOADED interstitial may be shown. Its callback marks
        // the next resume to be skipped.
        checkAndShowInterstitialAd("PAGE_GAME_INFO", "AFTER_LOADED") {
            showInterstitialAd = true
        }
    }

    private var nativeAdController: NativeAdController? = null

    private fun modifyEmptyLayout() {
        // The empty layout shows only when there is neither game info nor any recommended card.
        binding?.includeEmptyLayout?.root?.visibility = getViewVisibility(!gameInfoSet && !recommendGameSet)
    }

    private fun modifyGameInfoLayout(gameInfo: GameInfoEntity) {
        binding?.run {
            loadAllCornerRoundImage(ivGameIcon, gameInfo.icon, SizeController.getPx(16), R.drawable.icon_placeholder_square)
            tvGameName.text = gameInfo.displayName
            modifyCollectAndThumbUpStatus(gameInfo)
            ratingbar.rating = gameInfo.ratingFormat
            tvRatingValue.text = gameInfo.rating.toString()
            gameTypeAdapter.setNewData(gameInfo.tagNames)
            tvGamePlayerCount.text = getStringCompat(R.string.label_game_player_count_format, gameInfo.playerCount)
            // 关于游戏
            tvGameDescriptionValue.text = gameInfo.description
            // 操作指引
            tvHowToPlayValue.text = gameInfo.guide
        }
    }


    /**
     * Returns the online finalPlayUrl when no offline package is served locally. When one is
     * served, a validated network wraps the local URL in the offline play template with the appId.
     * Without a validated network, the local URL is returned directly.
     */
    internal fun checkAndGetPlayUrl(gameEntity: GameInfoEntity): String? {
        // 优先判断当前App的离线资源包是否已下载
        val gameLocalServerUrl = LocalGameController.getGameLocalServerUrl(gameEntity.appId)
        return if (gameLocalServerUrl == null || gameLocalServerUrl.isEmpty()) {
            // 当前App的离线资源包还未下载，直接进行在线游戏
            gameEntity.finalPlayUrl
        } else {
            if (networkStillConnected()) {
                // 有离线内容，且网络已打开（优先使用离线内容启动）
                "https://play-host.example/offline/game/%s/play?gameurl=%s".format(
                    gameEntity.appId,
                    gameLocalServerUrl
                )
            } else {
                // 网络未打开，直接使用本地离线地址启动
                gameLocalServerUrl
            }
        }
    }

    /**
     * True only when the active network has both INTERNET and VALIDATED capabilities. A missing
     * manager, network or capability set gives false.
     */
    private fun networkStillConnected() = connectivityManager?.run {
        activeNetwork?.let { activeNetwork ->
            getNetworkCapabilities(activeNetwork)?.let {
                (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            } ?: false
        } ?: false
    } ?: false

    /**
     * Button states depend on the user's own likes and collections, so they are updated only for a
     * logged-in user.
     */
    private fun modifyCollectAndThumbUpStatus(gameEntity: GameInfoEntity) {
        UserController.userInfo?.also {
            modifyThumbUpButtonStatus(gameEntity)
            modifyCollectionButtonStatus(gameEntity)
        }
    }

    private fun setRecommendGameData() {
        viewModel?.recommendCardInfo?.value?.also {
            // The list is copied into a new MutableList before it is given to the adapter.
            recommendGameCardLayoutAdapter.setNewData(it.toMutableList())
            modifyEmptyLayout()
            binding?.rvRecommendCardContainer?.visibility = getViewVisibility(recommendGameSet)
        }
    }

    /**
     * With check null, the state comes from DataController.collectedGameIds; otherwise the given
     * value is applied through setButtonCheck. The count text is posted after the state update and
     * reads isChecked when it runs. It shows the formatted count when checked and a plain label
     * when not.
     */
    internal fun modifyCollectionButtonStatus(gameEntity: GameInfoEntity, check: Boolean? = null) {
        binding?.run {
            btnCollection.apply {
                post {
                    if (check == null) {
                        isChecked = DataController.collectedGameIds.contains(gameEntity.id)
                    } else {
                        setButtonCheck(check)
                    }
                }
            }
            tvCollectionCount.apply {
                post {
                    text = if (btnCollection.isChecked) getFormatNumber(gameEntity.collectedCount) else getStringCompat(R.string.label_tab_collection)
                }
            }
        }
    }

    /**
     * Works the same way as modifyCollectionButtonStatus, using thumbUpGameIds, thumbUpCount and
     * the like label.
     */
    internal fun modifyThumbUpButtonStatus(gameEntity: GameInfoEntity, check: Boolean? = null) {
        binding?.run {
            btnThumbUp.apply {
                post {
                    if (check == null) {
                        isChecked = DataController.thumbUpGameIds.contains(gameEntity.id)
                    } else {
                        setButtonCheck(check)
                    }
                }
            }
            tvThumbUpCount.apply {
                post {
                    text = if (btnThumbUp.isChecked) getFormatNumber(gameEntity.thumbUpCount) else getStringCompat(R.string.label_like)
                }
            }
        }
    }

    /**
     * Confirming opens the login page; cancelling only closes the dialog. It is shown allowing
     * state loss, so it can appear after state has been saved.
     */
    private fun showLoginDialog() {
        CommonTipsDialog(
            R.string.label_login_tips_title,
            R.string.label_login_tips_value,
            R.string.label_login,
            R.string.label_cancel,
            {
                openLoginPage()
            }
        ).also {
            it.setDialogParams(canonicalName)
            it.showAllowingStateLoss(parentFragmentManager, null)
        }
    }

    private fun showGuideDialog() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The preference is read on IO. The guide dialog is shown on Main only when
            // alreadyShowGameOperationGuide is still false.
            val value = DataStorePreferencesHelper.getInstance()
                .getBooleanValue(requireContext(), "alreadyShowGameOperationGuide", false)
            if (value.not()) {
                withContext(Dispatchers.Main) {
                    GuideDialogAction(this@GameInfoFragment)()
                }
            }
        }
    }

    /**
     * Values of 10000 and above are divided by 1000 and rounded down. 12345 becomes "12k+", 10000
     * becomes "10k+", and 9999 stays "9999".
     */
    private fun getFormatNumber(number: Int) = if (number >= 10000) "${number / 1000}k+" else number.toString()

    override var needCheckUserInfo: Boolean = true

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutGameInfoFragmentBinding {
        return LayoutGameInfoFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The factory uses a repository built on the MAPI service. The view model is scoped to this
     * fragment, not to the activity.
     */
    override fun initViewModel(): GameInfoViewModel {
        val factory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory).get(GameInfoViewModel::class.java)
    }
}
