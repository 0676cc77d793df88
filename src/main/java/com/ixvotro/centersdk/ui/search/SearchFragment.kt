/*
 * Runs a game search screen in which typed text drives live name suggestions, and a confirmed
 * keyword runs a full search whose results replace the suggestion list. Each input route ends in
 * afterTextChanged, which stores the keyword and asks SearchViewModel for matches. Picks from
 * history, suggestion or guess lists also set inputFromList so that a search starts straight away.
 * Results, history, guesses and top games come back through the LiveData observers in
 * initViewObservableListener, which swap the visible panels and close the loading dialog.
 * Interstitial and native ads are gated by showInterstitialAd, which carries state between
 * initData, the observers and onResume.
 */
package com.ixvotro.centersdk.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.mvvm.common.OnItemClickListener
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.DispatchTouchEventListener
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.gridSpace
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutSearchFragmentBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.repository.RequestController
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.game.GameDataCardAdapter
import com.ixvotro.centersdk.ui.adapter.search.GuessSearchAdapter
import com.ixvotro.centersdk.ui.adapter.search.KeywordAssociationAdapter
import com.ixvotro.centersdk.ui.adapter.search.SearchResultAdapter
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.RecyclerViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragment : AppBaseFragment<LayoutSearchFragmentBinding, SearchViewModel>() {

    /**
     * Set just before setText is called from a list so that afterTextChanged runs a search; it is
     * cleared there before doSearch runs.
     */
    var inputFromList = false
    /**
     * Set by ad callbacks from initData and the top-games observer; onResume reads it to skip its
     * own ad check once and then clears it.
     */
    var showInterstitialAd = false
    private var nativeAdController: NativeAdController? = null

    /**
     * Latest text from the input field, written only in afterTextChanged; doSearch and the view
     * model's history insert both read it.
     */
    var keyWord = ""

    //keywordAssociation
    private val keywordAssociationAdapter: KeywordAssociationAdapter = KeywordAssociationAdapter()

    /**
     * Set only when the fragment is restored; it stops initData from opening the loading dialog
     * and reloading game data a second time.
     */
    private var callShowLoadingDialog = false
    /**
     * Blank keywords such as "  " are ignored. The debounce key is per class, so repeated taps
     * start one search. The view model calls run 200 ms after the dialog appears, and the
     * matchKeywordGames observer closes the dialog when results arrive.
     */
    fun doSearch() {
        if (keyWord.isNotEmpty() && keyWord.isNotBlank()) {
            DebounceUtil.debounceCheck(canonicalName, "DoSearch") {
                showDialog("loadingDialog")
                binding?.root?.postDelayed({
                    viewModel?.insertSearchHistory(keyWord)
                    viewModel?.searchAllMatchGame()
                    // Hides the default content and the suggestion list so that only the result or
                    // no-match panel, set by the observer, stays visible.
                    binding?.svSearchContentContainer?.visibility = View.GONE
                    binding?.rvKeywordAssociationContainer?.visibility = View.GONE
                }, 200)
            }
        }
    }

    override fun initData() {
        // On restore the dialog opens before super.initData, and callShowLoadingDialog then skips
        // the empty-cache reload further down.
        if (restore) {
            callShowLoadingDialog = true
            showDialog("loadingDialog")
        }
        super.initData()
        (requireActivity() as? AppBaseContainerActivity)?.setDispatchTouchEventListener(
            object : DispatchTouchEventListener {

                // Called for every touch the host activity dispatches. A touch outside the input
                // field, the clear icon and the search icon hides the keyboard, so tapping those
                // three controls keeps it open.
                override fun dispatchTouchEvent(ev: MotionEvent?) {
                    if (!isTouchTargetView(ev, binding?.etInputSearchKeyword) && !isTouchTargetView(
                            ev,
                            binding?.ivClearIcon
                        ) && !isTouchTargetView(ev, binding?.ivSearchIcon)
                    ) {
                        hideKeyboard()
                    }
                }
            })
        // If an ad shows before loading, the flag stops onResume from checking again for
        // ON_PAGE_SHOW.
        checkAndShowInterstitialAd("PAGE_SEARCH", "BEFORE_LOADING") {
            showInterstitialAd = true
        }
        if (!callShowLoadingDialog) {
            // Game data is reloaded only when the shared cache is empty; the guess and top-games
            // observers close this dialog.
            if (DataController.allGames.isEmpty()) {
                showDialog("loadingDialog")
                RequestController.reloadGameData(lifecycleScope)
            }
        }
        viewModel?.getSearchHistory_2()
        viewModel?.refreshGameInfo()

        binding?.apply {
            (vSearchViewBg.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Pushes the search bar below the status bar, with 13 more units from
                // SizeController.
                topMargin = getStatusBarHeight() + SizeController.getPx(13)
                vSearchViewBg.layoutParams = this
            }
            ivBack.setOnClickListener { finishActivity() }
            etInputSearchKeyword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Runs on typing, on clear, and on setText from any list. For example, tapping
                // history item "puzzle" sets inputFromList, this stores "puzzle", asks for name
                // matches, clears the flag and calls doSearch, so the flag never carries over to
                // later typing.
                override fun afterTextChanged(p0: Editable?) {
                    ivClearIcon.visibility = getViewVisibility((p0 != null && p0.isNotEmpty()))
                    keyWord = p0.toString()
                    keywordAssociationAdapter.keyword = keyWord
                    viewModel?.searchMatchGameName(keyWord, inputFromList)
                    if (inputFromList) {
                        inputFromList = false
                        doSearch()
                    }
                }
            })
            // Only the keyboard's search action is consumed; any other action returns false and
            // keeps the default handling.
            etInputSearchKeyword.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            ivSearchIcon.setOnClickListener {
                showKeyboard()
            }
            ivClearIcon.setOnClickListener {
                // Clearing the text also runs afterTextChanged with an empty keyword, and the
                // lines after it then show the default content in place of results.
                etInputSearchKeyword.text?.clear()
                svSearchContentContainer.visibility = View.VISIBLE
                svSearchNoMatchContainer.visibility = View.GONE
                rvMatchKeywordResultContainer.visibility = View.GONE
                showKeyboard()
            }
            tvSearch.setOnClickListener {
                doSearch()
            }
            // History chips, suggestions and guesses all go through setText, so afterTextChanged
            // searches at once.
            flSearchHistoryContainer.setElementClickCallback {
                inputFromList = true
                etInputSearchKeyword.setText(it)
            }
            // Collapses the history layout before the stored history is deleted; the searchHistory
            // observer then hides the group.
            ivDeleteHistory.setOnClickListener {
                flSearchHistoryContainer.setExpand(false)
                viewModel?.deleteSearchHistory()
            }
            RecyclerViewUtils.setItemAnimatorEnable(rvKeywordAssociationContainer, false)
            rvKeywordAssociationContainer.adapter = keywordAssociationAdapter
            rvKeywordAssociationContainer.addOnScrollListener(keywordAssociationScrollListener)
            keywordAssociationAdapter.onItemClickListener = (object :
                OnItemClickListener<String> {
                override fun onItemClick(t: String) {
                    inputFromList = true
                    etInputSearchKeyword.setText(t)
                }
            })
            RecyclerViewUtils.setItemAnimatorEnable(rvGuessUserWantSearchContainer, false)
            rvGuessUserWantSearchContainer.adapter = guessSearchAdapter
            guessSearchAdapter.onItemClickListener = (object : OnItemClickListener<String> {
                override fun onItemClick(t: String) {
                    inputFromList = true
                    etInputSearchKeyword.setText(t)
                }
            })
            // Seeds the adapter from the current LiveData value; the guessSearchData observer
            // keeps it updated after this.
            guessSearchAdapter.setNewData(viewModel?.guessSearchData?.value)
            groupGuessUserWant.visibility = getViewVisibility(!viewModel?.guessSearchData?.value.isNullOrEmpty())
            tvChange.setOnClickListener {
                viewModel?.changeGuessSearchData()
            }
            includeTopSearchGame.apply {
                btnAction.visibility = View.GONE
                cardTypeIcon.visibility = View.GONE
                cardTypeName.visibility = View.GONE
                (flGamesContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 0
                    flGamesContainer.layoutParams = this
                }
                // Three-column grid built in code and added with -1 width and -2 height, which is
                // MATCH_PARENT by WRAP_CONTENT.
                val recyclerView = RecyclerView(flGamesContainer.context).apply {
                    RecyclerViewUtils.setItemAnimatorEnable(this, false)
                    layoutManager = GridLayoutManager(requireContext(), 3).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                    gridSpace(this, SizeController.getPx(16), SizeController.getPx(16))
                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    adapter = topSearchGameAdapter
                }
                flGamesContainer.addView(recyclerView, FrameLayout.LayoutParams(-1, -2))
                // Uses any cached top games at once, and the group stays hidden while the list is
                // null or empty.
                topSearchGameAdapter.setNewData(viewModel?.topSearchGamesData?.value)
                groupTopSearch.visibility = getViewVisibility(!viewModel?.topSearchGamesData?.value.isNullOrEmpty())
            }

            rvMatchKeywordResultContainer.apply {
                RecyclerViewUtils.setItemAnimatorEnable(this, false)
                linearSpace(this, SizeController.getPx(16), bottomEdgeSpace = SizeController.getPx(16))
                adapter = matchResultGameAdapter
                // The debounce key includes the fragment id, so fast double taps open one
                // GameInfoFragment, given the app id and "SearchPage" as its entry source.
                matchResultGameAdapter.onItemClickListener = (object : OnItemClickListener<GameInfoEntity> {
                    override fun onItemClick(t: GameInfoEntity) {
                        DebounceUtil.debounceCheck(canonicalName, "SearchResultClick${this@SearchFragment.id}") {
                            val bundle = Bundle()
                            bundle.putString("appId", t.appId)
                            bundle.putString("gameEntrances", "SearchPage")
                            startContainerActivity(
                                GameInfoFragment::class.java.canonicalName.orEmpty(), bundle
                            )
                        }
                    }

                })
                addOnScrollListener(matchResultScrollListener)
            }

            // Same card setup as the top-search block, filled by the notMatchRecommendGamesData
            // observer.
            includeRecommendGame.apply {
                btnAction.visibility = View.GONE
                cardTypeIcon.visibility = View.GONE
                cardTypeName.visibility = View.GONE
                (flGamesContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 0
                    flGamesContainer.layoutParams = this
                }
                val recyclerView = RecyclerView(flGamesContainer.context).apply {
                    RecyclerViewUtils.setItemAnimatorEnable(this, false)
                    layoutManager = GridLayoutManager(requireContext(), 3).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                    gridSpace(this, SizeController.getPx(16), SizeController.getPx(16))
                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    adapter = notMatchRecommendGameAdapter
                }
                flGamesContainer.addView(recyclerView, FrameLayout.LayoutParams(-1, -2))
            }
        }

        // Waits 500 ms off the main thread, then shows the keyboard on Main. The coroutine is tied
        // to lifecycleScope, so it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
                showKeyboard()
            }
        }
    }

    //RecommendGuessSearchKeyword
    private val guessSearchAdapter: GuessSearchAdapter = GuessSearchAdapter()

    //TopSearchGames
    private val topSearchGameAdapter: GameDataCardAdapter = GameDataCardAdapter("SearchPage")

    //MatchResultGames
    private val matchResultGameAdapter: SearchResultAdapter = SearchResultAdapter()
    /**
     * Asks the result adapter for another page when a downward drag or fling nears the end of the
     * list. The list needs a LinearLayoutManager; with any other layout manager it does nothing.
     */
    private val matchResultScrollListener = object : RecyclerView.OnScrollListener() {
        private var scrollToBottom = false
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Keeps the direction of the latest scroll step; only a downward step (dy > 0) allows
            // paging.
            scrollToBottom = dy > 0
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (scrollToBottom) {
                    // Probes the position that lies one visible window before the end. With 20
                    // items and positions 12 to 17 fully visible, it checks 20 - 5 - 1 = 14, which
                    // is attached, so a page is added. With 40 items it checks 34, which is not
                    // laid out, so nothing happens.
                    val lastVisibleItem: View? = manager.findViewByPosition(
                        manager.itemCount - (manager.findLastCompletelyVisibleItemPosition() - manager.findFirstCompletelyVisibleItemPosition()) - 1
                    )
                    if (lastVisibleItem != null) {  //Bottom
                        matchResultGameAdapter.addPage()
                    }
                }
            }
        }
    }

    private val notMatchRecommendGameAdapter: GameDataCardAdapter = GameDataCardAdapter("SearchPage")

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included; a null
     * event or view counts as a miss.
     */
    private fun isTouchTargetView(ev: MotionEvent?, view: View?): Boolean {
        if (ev == null || view == null) {
            return false
        }
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val left: Int = location[0]
        val top: Int = location[1]
        val right: Int = left + view.width
        val bottom: Int = top + view.height
        if (ev.rawX >= left && ev.rawX <= right && ev.rawY >= top && ev.rawY <= bottom) {
            return true
        }
        return false
    }

    /**
     * Debounced for 500 ms because every outside touch calls it; it passes the input field to the
     * base-class overload.
     */
    private fun hideKeyboard() {
        DebounceUtil.debounceCheck(canonicalName, "HideKeyboard", 500) {
            binding?.etInputSearchKeyword?.let { hideKeyboard(it) }
        }
    }

    /**
     * Has its own debounce key, so a hide request does not block a show request.
     */
    fun showKeyboard() {
        DebounceUtil.debounceCheck(canonicalName, "ShowKeyboard", 500) {
            binding?.etInputSearchKeyword?.let { showKeyboard(it) }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        // History chips are replaced in full each time, and the section is hidden when the list is
        // null or empty.
        viewModel?.searchHistory?.observe(viewLifecycleOwner) {
            binding?.groupSearchHistory?.visibility = getViewVisibility(it?.isNotEmpty() == true)
            binding?.flSearchHistoryContainer?.setData(it)
        }

        // Guess data arriving is one of the signals that initial loading is done, so the dialog
        // closes here.
        viewModel?.guessSearchData?.observe(viewLifecycleOwner) {
            guessSearchAdapter.setNewData(it)
            binding?.groupGuessUserWant?.visibility = getViewVisibility(it.isNotEmpty().or(false))
            dismissDialog()
        }

        viewModel?.topSearchGamesData?.observe(viewLifecycleOwner) {
            topSearchGameAdapter.setNewData(it)
            binding?.groupTopSearch?.visibility = getViewVisibility(it.isNotEmpty().or(false))
            // Top games arriving counts as "loaded", so the AFTER_LOADED ad check runs here and
            // can set the flag that onResume reads.
            checkAndShowInterstitialAd("PAGE_SEARCH", "AFTER_LOADED") {
                showInterstitialAd = true
            }
            dismissDialog()
        }
        // A new suggestion list means the keyword changed, so earlier full results are cleared and
        // their panels hidden. Empty suggestions show the default content again in place of the
        // suggestion list.
        viewModel?.matchKeywordGamesName?.observe(viewLifecycleOwner) {
            keywordAssociationAdapter.setNewData(it)
            matchResultGameAdapter.setNewData(arrayListOf())
            binding?.svSearchContentContainer?.visibility = getViewVisibility(it.isEmpty())
            binding?.rvKeywordAssociationContainer?.visibility = getViewVisibility(it.isNotEmpty())

            binding?.svSearchNoMatchContainer?.visibility = View.GONE
            binding?.rvMatchKeywordResultContainer?.visibility = View.GONE
        }

        // Full search results choose between the result list and the no-match panel, and close the
        // dialog opened by doSearch.
        viewModel?.matchKeywordGames?.observe(viewLifecycleOwner) {
            matchResultGameAdapter.setNewData(it)
            binding?.rvMatchKeywordResultContainer?.visibility = getViewVisibility(it.isNotEmpty())
            binding?.svSearchNoMatchContainer?.visibility = getViewVisibility(it.isEmpty())
            dismissDialog()
        }
        viewModel?.notMatchRecommendGamesData?.observe(viewLifecycleOwner) {
            notMatchRecommendGameAdapter.setNewData(it)
        }
    }

    /**
     * The scroll listeners are fragment fields that outlive the view, so they are detached here.
     * The ad controller is released and nulled so that the next onResume builds a new one.
     */
    override fun onDestroyView() {
        binding?.rvKeywordAssociationContainer?.removeOnScrollListener(keywordAssociationScrollListener)
        binding?.rvMatchKeywordResultContainer?.removeOnScrollListener(matchResultScrollListener)
        nativeAdController?.releaseSecondaryPageSetting()
        nativeAdController = null
        super.onDestroyView()
    }

    /**
     * If an ad callback already set the flag, this resume only clears it. Otherwise it runs the
     * ON_PAGE_SHOW check and starts loading a native ad once, when a String unit id is set for
     * this page and no controller exists.
     */
    override fun onResume() {
        super.onResume()
        if (showInterstitialAd) {
            showInterstitialAd = false
        } else {
            checkAndShowInterstitialAd(
                "PAGE_SEARCH", "ON_PAGE_SHOW"
            ) {
                showInterstitialAd = true
            }
            val nativeUnitId =
                DataController.nativeAdvertiseSettingParams["PAGE_SEARCH"] as? String
            if (nativeUnitId != null && null == nativeAdController) {
                val controller = NativeAdController()
                controller.initSecondaryPageAdLoader(
                    requireContext(),
                    canonicalName,
                    nativeUnitId
                )
                // The loaded ad view is detached from any old parent before it goes into the
                // container, which then shows with 16 units of bottom padding.
                controller.secondaryPageAdLoadCallback = {
                    controller.removeViewParent(it)
                    binding?.flAdvertiseContainer?.addView(it)
                    binding?.flAdvertiseContainer?.visibility = View.VISIBLE
                    binding?.flAdvertiseContainer?.setPadding(0, 0, 0, SizeController.getPx(16))
                }
                controller.loadSecondaryPageNativeAd()
                nativeAdController = controller
            }
        }
    }

    /**
     * Uses the same paging rule as matchResultScrollListener, but on the keyword suggestion list,
     * calling addPage on that list's adapter.
     */
    private val keywordAssociationScrollListener = object : RecyclerView.OnScrollListener() {
        private var scrollToBottom = false
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollToBottom = dy > 0
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (scrollToBottom) {
                    // Same end-of-list probe as the result listener: itemCount minus the fully
                    // visible span minus one must be attached.
                    val lastVisibleItem: View? = manager.findViewByPosition(
                        manager.itemCount - (manager.findLastCompletelyVisibleItemPosition() - manager.findFirstCompletelyVisibleItemPosition()) - 1
                    )
                    if (lastVisibleItem != null) {  //Bottom
                        keywordAssociationAdapter.addPage()
                    }
                }
            }
        }
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutSearchFragmentBinding {
        return LayoutSearchFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The factory receives the application and a repository built on the API service; the provider
     * is scoped to this fragment, so each instance keeps its own SearchViewModel.
     */
    override fun initViewModel(): SearchViewModel {
        val factory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(
            this, factory
        )[SearchViewModel::class.java]
    }
}
