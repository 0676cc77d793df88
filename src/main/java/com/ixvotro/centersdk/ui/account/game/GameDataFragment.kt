/*
 * Shows one of three game lists (likes, collection or recently played), picked by the
 * "gameStatusDataType" argument. initData sets the title, empty-state text and list adapter for
 * that type. For type 3 it also wires an edit button that toggles the adapter's modify mode, plus
 * a callback that deletes played records through the view model. Every gameData emission ends any
 * pull-down refresh, resets modify mode when nothing is listed, hands the data to the adapter and
 * switches between the list and the empty layout. Data is reloaded on every resume and on
 * pull-down.
 */
package com.ixvotro.centersdk.ui.account.game

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutAccountGameDataFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.ui.adapter.game.GameDataPageAdapter
import com.ixvotro.centersdk.utils.RecyclerViewUtils

class GameDataFragment :
    AppBaseFragment<LayoutAccountGameDataFragmentBinding, GameDataViewModel>() {
    /**
     * Kept as a field because onResume and the gameData observer read it after initData assigns
     * it; 3 selects the recently played list.
     */
    private var dataType = 3

    override fun initData() {
        super.initData()
        binding?.apply {
            // Push the title below the status bar
            includeTitle.tvTitle.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Scaled 26-unit gap plus the status bar height, so the title sits below the
                    // status bar.
                    topMargin = SizeController.getPx(26) + getStatusBarHeight()
                }
            }
            includeTitle.ivBack.visibility = View.VISIBLE
            includeTitle.ivClose.visibility = View.GONE
            includeTitle.ivBack.setOnClickListener { finishActivity() }

            // The fallback 3 applies only when there is no arguments bundle; Bundle.getInt returns
            // 0 for a missing key, which lands in the else branch.
            dataType = arguments?.getInt("gameStatusDataType")
                ?: 3
            val titleText: String
            val emptyTipsText: String
            // Handed to the adapter; only type 3 supplies one, forwarding a game id to the view
            // model's deletePlayedGameRecord.
            val originalPlayedGameListCallback: ((gameId: String) -> Unit)?
            when (dataType) {
                1 -> {
                    titleText = getStringCompat(R.string.label_likes)
                    emptyTipsText = getStringCompat(R.string.label_thumb_up_game_empty_tips)
                    originalPlayedGameListCallback = null
                }

                2 -> {
                    titleText = getStringCompat(R.string.label_tab_collection)
                    emptyTipsText = getStringCompat(R.string.label_collection_game_empty_tips)
                    originalPlayedGameListCallback = null
                }

                3 -> {
                    titleText = getStringCompat(R.string.label_history)
                    emptyTipsText = getStringCompat(R.string.label_recently_played_game_empty_tips)
                    originalPlayedGameListCallback = {
                        viewModel?.deletePlayedGameRecord(it)
                    }
                    // Starts hidden; the observer shows it once type 3 has data.
                    includeTitle.btnAction.visibility = View.GONE
                    includeTitle.btnAction.setOnClickListener {
                        (rvGameDataContainer.adapter as? GameDataPageAdapter)?.apply {
                            // This flag is set true here for a user toggle, while the observer
                            // sets it false before it assigns modifyMode.
                            this@apply.notifyWhenModifyModeSet = true
                            // Editing is refused when there is nothing to edit: containerData []
                            // or [[], []] gives false, while [[game]] flips the current mode.
                            modifyMode = if (containerData.isEmpty()) false
                            else if (containerData.firstOrNull { list -> list.isNotEmpty() } == null) false
                            else !modifyMode
                            // While editing the button reads finish, otherwise redact.
                            includeTitle.btnAction.setText(
                                if (this@apply.modifyMode) R.string.label_finish
                                else R.string.label_redact
                            )
                        }
                    }
                }

                else -> {
                    // Unknown types get a blank title and empty text, and no delete callback.
                    titleText = ""
                    emptyTipsText = ""
                    originalPlayedGameListCallback = null
                }
            }
            this.includeTitle.tvTitle.text = titleText
            includeEmptyLayout.tipsText.text = emptyTipsText

            rvGameDataContainer.apply {
                // Item animations are switched off for this list.
                RecyclerViewUtils.setItemAnimatorEnable(this, false)
                // Spacing values are scaled through SizeController; the last one is twice the
                // other two.
                linearSpace(
                    this,
                    SizeController.getPx(16),
                    SizeController.getPx(16),
                    SizeController.getPx(16) * 2
                )

                adapter = GameDataPageAdapter(
                    dataType,
                    originalPlayedGameListCallback
                )
            }
            // A pull-down reload passes pullDown = true; the observer stops the spinner when data
            // arrives.
            srlCollectionContainer.setOnRefreshListener {
                viewModel?.refreshGameData(
                    dataType = dataType,
                    pullDown = true
                )
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        viewModel?.gameData?.observe(viewLifecycleOwner) { playedGameList ->
            binding?.apply {
                srlCollectionContainer.apply {
                    // finishRefresh runs only while the spinner is showing, because loads started
                    // from onResume also reach this observer.
                    if (isRefreshing) {
                        finishRefresh(true)
                    }
                }

                (rvGameDataContainer.adapter as? GameDataPageAdapter)?.apply {
                    notifyWhenModifyModeSet = false
                    // This checks containerData before setNewData, so it looks at the rows shown
                    // so far; modify mode is left as it is when some list still has items.
                    if (containerData.isEmpty()) modifyMode = false
                    else if (containerData.firstOrNull { list -> list.isNotEmpty() } == null) modifyMode = false
                    includeTitle.btnAction.setText(
                        if (modifyMode) R.string.label_finish
                        else R.string.label_redact
                    )

                    // Handing the new list to the adapter comes after the mode reset.
                    setNewData(playedGameList)
                }

                rvGameDataContainer.visibility =
                    getViewVisibility(judgmentCondition = playedGameList.isNotEmpty())
                // The edit button is offered only for recently played games, and only when there
                // are some.
                includeTitle.btnAction.visibility =
                    getViewVisibility(playedGameList.isNotEmpty() && dataType == 3)
                includeEmptyLayout.container.visibility =
                    getViewVisibility(judgmentCondition = playedGameList.isEmpty())
            }
        }
    }

    override fun onDestroyView() {
        viewModel?.gameData?.removeObservers(this@GameDataFragment)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reloads without pull-down on every resume, so a return to this screen shows current
        // data.
        viewModel?.refreshGameData(
            dataType = dataType,
            pullDown = false
        )
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutAccountGameDataFragmentBinding =
        LayoutAccountGameDataFragmentBinding.inflate(layoutInflater)

    override fun initViewModel(): GameDataViewModel {
        // The factory gets the application and a repository built on the API service; the provider
        // is scoped to this fragment, so the same view model is returned while the fragment lives.
        val factory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory)[GameDataViewModel::class.java]
    }
}
