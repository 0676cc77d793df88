/*
 * Shows each item of containerData, a list of games, as a card whose container holds a nested
 * three-column grid RecyclerView driven by GameDataCardAdapter. The nested list is built once per
 * view holder in viewHolderInitCallback. onBindViewHolder then hides the card's header views and
 * passes modifyMode and that row's game list to the nested adapter. Setting modifyMode re-binds
 * every row only when notifyWhenModifyModeSet is true, and in that mode binding passes just the
 * mode and leaves the nested data as it was.
 */
package com.ixvotro.centersdk.ui.adapter.game

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.centersdk.binding.gridSpace
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutStandardCardItemBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

class GameDataPageAdapter(
    private val dataType: Int,
    private var deleteGameCallback: ((String) -> Unit)? = null
) : BaseAdapter<List<GameInfoEntity>, LayoutStandardCardItemBinding>() {
    /**
     * Rebuilt on each read from dataType, for example 2 gives "CollectedGameDataPage", and any
     * value outside 1 to 3 gives just "DataPage"; it is handed to each nested card adapter.
     */
    private val entrances: String
        get() = String.format(
            "%sDataPage",
            when (dataType) {
                1 -> "ThumbUpGame"
                2 -> "CollectedGame"
                3 -> "PlayedGame"
                else -> ""
            }
        )

    override fun initItemViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): LayoutStandardCardItemBinding {
        return LayoutStandardCardItemBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * 是否进入修改模式
     */
    var modifyMode: Boolean = false
        set(value) {
            field = value
            // Without the flag the new value is stored but only reaches a row at its next bind.
            if (notifyWhenModifyModeSet) {
                notifyItemRangeChanged(0, itemCount)
            }
        }
    var notifyWhenModifyModeSet: Boolean = false
    /**
     * Runs once per created holder, so each row owns one nested list; the second argument to
     * GameDataCardAdapter is true only for dataType 3.
     */
    override var viewHolderInitCallback: ((LayoutStandardCardItemBinding) -> Unit)? = {
        val parentCL = it.flGamesContainer
        parentCL.updateLayoutParams<ConstraintLayout.LayoutParams> { topMargin = 0 }

        val context = it.root.context
        val rv = RecyclerView(context).apply {
            adapter =
                GameDataCardAdapter(entrances, dataType == 3, deleteGameCallback)
            layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
            gridSpace(this, SizeController.getPx(16), SizeController.getPx(16))
        }
        val param = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        it.flGamesContainer.addView(rv, param)
        it.spaceBottom.visibility = View.GONE
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutStandardCardItemBinding>, position: Int
    ) {
        holder.itemViewBinding.apply {
            spaceIconStartPadding.visibility = View.GONE
            cardTypeIcon.visibility = View.GONE
            cardTypeName.visibility = View.GONE
            btnAction.visibility = View.GONE
        }
        // The nested list is the first child added to the container in viewHolderInitCallback; the
        // type check skips a row whose first child is anything else.
        val rv = holder.itemViewBinding.flGamesContainer.getChildAt(0)
        if (rv is RecyclerView) {
            (rv.adapter as? GameDataCardAdapter)?.let {
                it.modifyMode = modifyMode
                // During a rebind triggered by the modifyMode setter the data is not reset, so
                // only the mode reaches the nested adapter.
                if (!notifyWhenModifyModeSet) {
                    it.setNewData(containerData[position])
                }
            }
        }
    }
}
