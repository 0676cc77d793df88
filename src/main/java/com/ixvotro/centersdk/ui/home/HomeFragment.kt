package com.ixvotro.centersdk.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.sdk.AppLovinSdk
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.mvvm.common.OnItemClickListener
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.constants.CustomValue
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutHomeFragmentBinding
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.home.HomeTagAdapter
import com.ixvotro.centersdk.ui.adapter.layout.CardLayoutAdapter
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.ui.search.SearchFragment
import com.ixvotro.centersdk.ui.view.recycler.RvSpaceItemDecoration
import com.ixvotro.centersdk.utils.DebounceUtil
import com.ixvotro.centersdk.utils.RecyclerViewUtils

/**
 * The home tab (tab 0 of MainActivity): a tag bar (the local "All" tag, then the server tags in the
 * user's chosen order) over the card list of the selected tag.
 *
 * The data lives in MainViewModel, which belongs to MainActivity: this page asks for it with the
 * fragment result `refreshHomeData` and draws what MainViewModel posts to
 * DataController.availableTagsData and DataController.currentTagLayoutData.
 */
@UnstableApi
class HomeFragment : AppBaseFragment<LayoutHomeFragmentBinding, HomeViewModel>() {

    /** The tags in the bar; index 0 is the local "All" tag, so a position equals currentSelectedTag. */
    private val homeTags = mutableListOf<TagEntity>()
    private var homeTagAdapter: HomeTagAdapter? = null
    private val cardLayoutAdapter = CardLayoutAdapter()
    private var nativeAdController: NativeAdController? = null

    /** Id of the tag whose cards are shown; DEFAULT_TAG_ALL_ID is the home layout. */
    private var currentTagId = CustomValue.DEFAULT_TAG_ALL_ID

    /** A tag asked for by name (a card's "view all") before the tag list had arrived. */
    private var pendingTagName: String? = null

    private val tagClickListener = object : OnItemClickListener<TagEntity> {
        override fun onItemClick(t: TagEntity) {
            selectTag(homeTags.indexOf(t))
        }
    }

    private val cardScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateTopBarBackground()
        }
    }

    /** The local first tag of the bar; its icon is a resource id, which HomeTagAdapter loads. */
    private fun createAllTag() = TagEntity(
        CustomValue.DEFAULT_TAG_ALL_ID,
        CustomValue.DEFAULT_TAG_ALL,
        R.mipmap.icon_tag_all.toString(),
        CustomValue.TAG_TYPE_LOCAL
    )

    /**
     * Asks MainActivity's view model for a tag's cards: refresh reloads the common data, the tags
     * and the layout from the server; otherwise the layout already fetched for the tag is shown.
     */
    private fun requestHomeData(tagId: Int, refresh: Boolean) {
        parentFragmentManager.setFragmentResult(
            MainActivity::class.java.canonicalName ?: "MainActivity", Bundle().apply {
                putString("methodName", "refreshHomeData")
                putInt("tagId", tagId)
                putBoolean("refreshHomepageData", refresh)
            }
        )
    }

    /** Selects the tag at a bar position and shows its cards; the shown tag only scrolls back up. */
    private fun selectTag(position: Int) {
        val tag = homeTags.getOrNull(position) ?: return
        if (tag.id == currentTagId) {
            binding?.rvCardContainer?.smoothScrollToPosition(0)
            return
        }
        currentTagId = tag.id
        DataController.currentSelectedTag = position
        homeTagAdapter?.selectItem(position)
        binding?.rvTagContainer?.smoothScrollToPosition(position)
        requestHomeData(tag.id, false)
    }

    private fun changeTagByName(tagName: String) {
        val position = homeTags.indexOfFirst { it.name == tagName }
        if (position >= 0) {
            selectTag(position)
        } else {
            // The tags are not there yet: the tag list observer applies it.
            pendingTagName = tagName
        }
    }

    private fun setTagsData(tags: List<TagEntity>) {
        homeTags.clear()
        homeTags.add(createAllTag())
        homeTags.addAll(tags)
        homeTagAdapter?.setNewData(ArrayList(homeTags))
        // After a reorder the shown tag keeps its highlight at its new place; a tag that is gone
        // leaves the highlight on "All".
        val position = homeTags.indexOfFirst { it.id == currentTagId }.coerceAtLeast(0)
        if (position == 0) {
            currentTagId = CustomValue.DEFAULT_TAG_ALL_ID
        }
        DataController.currentSelectedTag = position
        homeTagAdapter?.selectItem(position)
        pendingTagName?.let {
            pendingTagName = null
            changeTagByName(it)
        }
    }

    private fun setCardsData(cards: List<CardLayoutEntity>) {
        // The loading dialog of MainViewModel.refreshHomeData/changeTag belongs to MainActivity.
        (activity as? MainActivity)?.dismissDialog()
        binding?.srlHomeContainer?.let {
            if (it.isRefreshing) {
                it.finishRefresh(true)
            }
        }
        // "View all" on a card leads to its tag, so it is offered on the "All" page only.
        cardLayoutAdapter.allPage = currentTagId == CustomValue.DEFAULT_TAG_ALL_ID
        cardLayoutAdapter.setNewData(cards.toMutableList())
        binding?.rvCardContainer?.scrollToPosition(0)
        updateTagBarTopMargin()
        updateTopBarBackground()
        loadHomeCardNativeAd(cards)
        if (viewModel?.fragmentShown == true) {
            checkAndShowInterstitialAd("PAGE_HOME", "AFTER_LOADED") {
                setShowInterstitial()
            }
        }
    }

    /**
     * Loads one native ad per advertise card (type 25); the adapter fetches each loaded ad by its
     * rank among the cards of the same size.
     */
    private fun loadHomeCardNativeAd(cards: List<CardLayoutEntity>) {
        val smallAdIndex = arrayListOf<Int>()
        val mediumAdIndex = arrayListOf<Int>()
        cards.forEachIndexed { index, card ->
            if (card.homeCardLayoutType == 25) {
                if (card.advertiseSize == "SMALL") smallAdIndex.add(index) else mediumAdIndex.add(index)
            }
        }
        // The home loaders use the first small and medium unit ids of the centre config; MAX loads
        // ads only once its SDK is initialized (MaxAdapter), later layouts load them then.
        if ((smallAdIndex.isEmpty() && mediumAdIndex.isEmpty()) ||
            !AppLovinSdk.getInstance(requireContext()).isInitialized ||
            DataController.smallNativeAdUnit.isEmpty() || DataController.mediumNativeAdUnit.isEmpty()
        ) {
            return
        }
        val controller = nativeAdController ?: NativeAdController().apply {
            initHomeCardAdLoader(requireContext())
            homeCardAdLoadCallback = { index, size ->
                cardLayoutAdapter.notifyNativeAdData(index, size)
            }
        }.also {
            nativeAdController = it
            cardLayoutAdapter.nativeAdController = it
        }
        controller.loadHomeCardNativeAd(smallAdIndex, mediumAdIndex)
    }

    /**
     * When the tag bar lies over the card list, the first card is pushed below it by the bar's
     * offset from the list top (CardLayoutAdapter adds its own 16 + 42 dp).
     */
    private fun updateTagBarTopMargin() {
        binding?.run {
            rvTagContainer.post {
                val tagBarLocation = IntArray(2)
                val cardListLocation = IntArray(2)
                rvTagContainer.getLocationInWindow(tagBarLocation)
                rvCardContainer.getLocationInWindow(cardListLocation)
                val margin = (tagBarLocation[1] - cardListLocation[1]).coerceAtLeast(0)
                if (margin != cardLayoutAdapter.tagBarTopMargin) {
                    cardLayoutAdapter.tagBarTopMargin = margin
                    cardLayoutAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * A video card at the top runs under the top bar, whose background fades in as the list
     * scrolls; above any other card the background is fully shown.
     */
    private fun updateTopBarBackground() {
        binding?.run {
            val videoOnTop = DataController.currentTagLayoutData.value?.firstOrNull()?.homeCardLayoutType == 27
            vTopBarBg.alpha = if (videoOnTop && vTopBarBg.height > 0) {
                (rvCardContainer.computeVerticalScrollOffset().toFloat() / vTopBarBg.height).coerceIn(0f, 1f)
            } else {
                1f
            }
        }
    }

    /**
     * Runs on resume and on show; after an interstitial the flag is consumed instead of showing
     * another one.
     */
    private fun handlePageLiveChange() {
        if (viewModel?.fragmentShown != true) return
        val mainActivity = activity as? MainActivity
        if (mainActivity?.showInterstitialAd == true) {
            mainActivity.showInterstitialAd = false
            return
        }
        checkAndShowInterstitialAd("PAGE_HOME", "ON_PAGE_SHOW") {
            setShowInterstitial()
        }
    }

    fun setShowInterstitial() {
        (activity as? MainActivity)?.showInterstitialAd = true
    }

    override fun handleKeyboardStatus() {
        if (viewModel?.fragmentShown == true) {
            super.handleKeyboardStatus()
        }
    }

    override fun initData() {
        super.initData()
        viewModel?.fragmentShown = !isHidden
        // A recreated page (e.g. after a language change) comes back on the tag it showed.
        val selectedTag = DataController.currentSelectedTag
        currentTagId = if (selectedTag > 0) {
            DataController.availableTagsData.value?.getOrNull(selectedTag - 1)?.id
                ?: CustomValue.DEFAULT_TAG_ALL_ID
        } else {
            CustomValue.DEFAULT_TAG_ALL_ID
        }
        homeTagAdapter = HomeTagAdapter(selectedTag.coerceAtLeast(0)).apply {
            onItemClickListener = tagClickListener
        }
        binding?.apply {
            root.setPadding(0, getStatusBarHeight(), 0, 0)
            rvTagContainer.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            RecyclerViewUtils.setItemAnimatorEnable(rvTagContainer, false)
            rvTagContainer.addItemDecoration(
                RvSpaceItemDecoration(0, SizeController.getPx(8), edgeSpace = SizeController.getPx(16))
            )
            rvTagContainer.adapter = homeTagAdapter

            rvCardContainer.layoutManager = LinearLayoutManager(requireContext())
            RecyclerViewUtils.setItemAnimatorEnable(rvCardContainer, false)
            rvCardContainer.adapter = cardLayoutAdapter
            rvCardContainer.addOnScrollListener(cardScrollListener)

            srlHomeContainer.setOnRefreshListener {
                requestHomeData(currentTagId, true)
            }
            ivSearch.setOnClickListener {
                DebounceUtil.debounceCheck(canonicalName, "OpenSearchPage") {
                    startContainerActivity(SearchFragment::class.java.canonicalName ?: "")
                }
            }
            ivChangeLanguage.setOnClickListener {
                (activity as? MainActivity)?.showChangeLanguagePopUpWindow(it)
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        DataController.availableTagsData.observe(viewLifecycleOwner) {
            setTagsData(it)
        }
        DataController.currentTagLayoutData.observe(viewLifecycleOwner) {
            setCardsData(it)
        }
    }

    override fun fragmentResultCallback(requestKey: String, result: Bundle) {
        super.fragmentResultCallback(requestKey, result)
        if (requestKey == canonicalName) {
            when (result.getString("methodName")) {
                // Sent by MainActivity on every tab switch: videos play only on the home tab.
                "status" -> cardLayoutAdapter.notifyVideoItemStatus(result.getBoolean("pauseVideo"))
                // A card's "view all" (through MainActivity.changeTag) opens its tag.
                "changeHomeTag" -> result.getString("changeHomeTagName")?.let { changeTagByName(it) }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handlePageLiveChange()
    }

    override fun onResume() {
        super.onResume()
        // Preloads the next tab, as every tab page does for the one after it.
        DataController.initNetFragmentEvent.postValue(1)
        if (!isHidden) {
            cardLayoutAdapter.notifyVideoItemStatus(false)
        }
        handlePageLiveChange()
    }

    override fun onPause() {
        super.onPause()
        cardLayoutAdapter.notifyVideoItemStatus(true)
    }

    override fun onDestroyView() {
        binding?.rvCardContainer?.removeOnScrollListener(cardScrollListener)
        nativeAdController?.releaseHomeCardSetting()
        nativeAdController = null
        cardLayoutAdapter.nativeAdController = null
        super.onDestroyView()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutHomeFragmentBinding {
        return LayoutHomeFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): HomeViewModel {
        return ViewModelProvider(
            this, BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
            )
        )[HomeViewModel::class.java]
    }
}
