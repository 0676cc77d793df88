/*
 * Shows games as cards with icon, name, optional brand label and a delete icon, and opens the game
 * detail page on tap. Setup that never changes runs once per holder through
 * viewHolderInitCallback, while onBindViewHolder sets per-row content and click handlers.
 * modifyMode switches the delete icons for all rows at once, and deletion goes out through
 * deleteGameCallback with the game id.
 */
package com.ixvotro.centersdk.ui.adapter.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGridsCardItemBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DebounceUtil

/**
 * 游戏卡片视图
 */

class GameDataCardAdapter(
    var entrances: String,
    private var recentlyPlayedGames: Boolean = false,
    var deleteGameCallback: ((appId: String) -> Unit)? = null
) : BaseAdapter<GameInfoEntity, LayoutGridsCardItemBinding>() {

    /**
     * Each change rebinds every row so the delete icon visibility is applied to rows already on
     * screen.
     */
    var modifyMode: Boolean = false
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    override fun initItemViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): LayoutGridsCardItemBinding {
        val itemBinding = LayoutGridsCardItemBinding.inflate(layoutInflater, parent, false)
        return itemBinding
    }

    /**
     * Runs once per created holder, not per bind, fixing the brand label height at 24 scaled
     * pixels.
     */
    override var viewHolderInitCallback: ((LayoutGridsCardItemBinding) -> Unit)? = {
        val constrainedLayoutParams = it.tvBrand.layoutParams as ConstraintLayout.LayoutParams
        constrainedLayoutParams.height = SizeController.getPx(24)
        it.tvBrand.layoutParams = constrainedLayoutParams
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutGridsCardItemBinding>, position: Int) {
        val gameInfo = containerData[position]
        // The brand label is configured only when the adapter is not showing recently played
        // games.
        if (!recentlyPlayedGames) {
            // 品牌文本
            holder.itemViewBinding.tvBrand.post {
                // 即游戏图标的宽度
                val containerWidth = holder.itemViewBinding.ivGameIcon.width
                // 最大宽度 差的距离留白给品牌文字内容与边缘间距
                holder.itemViewBinding.tvBrand.maxWidth = containerWidth - SizeController.getPx(16)
            }
            // Auto-size needs a maximum above the minimum, so if both sizes scale to 15 px the
            // maximum becomes 16.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.itemViewBinding.tvBrand,
                SizeController.getPx(10),
                maxOf(SizeController.getPx(10) + 1, SizeController.getPx(11)),
                SizeController.getPx(1),
                TypedValue.COMPLEX_UNIT_PX)
            // 仅左右留边距，上下不用
            holder.itemViewBinding.tvBrand.setPadding(SizeController.getPx(10), 0, SizeController.getPx(10), 0)
            holder.itemViewBinding.tvBrand.text = gameInfo.brandName
            val context = holder.itemViewBinding.tvBrand.context
            holder.itemViewBinding.tvBrand.background =
                gameInfo.getBrandBackgroundDrawable(context)
            // isNotBlank already rules out the empty string, so the label shows only when the
            // brand name has a non-whitespace character.
            holder.itemViewBinding.tvBrand.visibility =
                getViewVisibility((gameInfo.brandName.isNotEmpty() && gameInfo.brandName.isNotBlank()))
        }
        loadAllCornerRoundImage(holder.itemViewBinding.ivGameIcon, gameInfo.icon,
            SizeController.getPx(16),
            R.drawable.icon_placeholder_square)
        holder.itemViewBinding.gameNameText.text = gameInfo.displayName
        // 删除历史记录
        holder.itemViewBinding.deleteHistoryIcon.visibility = getViewVisibility(modifyMode)
        holder.itemViewBinding.deleteHistoryIcon.setOnClickListener {
            // The debounce key includes the game id, so taps on different cards are checked
            // separately. The callback gets the id, while the detail page gets the appId.
            DebounceUtil.debounceCheck("Adapter", "DeleteRecentlyPlayedGame:${gameInfo.id}") {
                deleteGameCallback?.invoke(gameInfo.id)
            }
        }
        holder.itemViewBinding.root.setOnClickListener {
            // Rebinding sets a new listener that captures the game now at this position.
            DebounceUtil.debounceCheck("Adapter", "GameItemClick" + gameInfo.id) {
                // 跳详情页
                val context = it.context
                val bundle = Bundle().apply {
                    putString("appId", gameInfo.appId)
                    putString("gameEntrances", entrances)
                }
                // Only these two activity types can open the detail page; from any other context a
                // tap does nothing.
                if (context is MainActivity) {
                    context.startContainerActivity(GameInfoFragment::class.java.canonicalName ?: "", bundle)
                } else if (context is AppBaseContainerActivity) {
                    context.startContainerActivity(GameInfoFragment::class.java.canonicalName ?: "", bundle)
                }

            }
        }
    }
}
