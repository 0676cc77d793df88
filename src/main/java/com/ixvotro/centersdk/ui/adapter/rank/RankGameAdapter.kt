/*
 * Binds a ranked list of GameInfoEntity items to rank rows whose binding is built by hand from the
 * inflated layout. Each row shows a medal for the first three positions, a rounded game icon and
 * the name. A click is debounced per game id, sends the trackEventName event with the app id, and
 * starts GameInfoFragment in a container activity with the app id and entrances string.
 */
package com.ixvotro.centersdk.ui.adapter.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.tallanex.minicloudsdk.MiniGameSdk
import com.tallanex.mvvm.base.BaseActivity
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutRankItemBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder
import com.ixvotro.centersdk.ui.game.GameInfoFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DebounceUtil

class RankGameAdapter(
    private val entrances: String,
    private val trackEventName: String
) :
    BaseAdapter<GameInfoEntity, LayoutRankItemBinding>() {

    override fun initItemViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): LayoutRankItemBinding {
        return layoutInflater.inflate(R.layout.layout_rank_item, parent, false).run {
            // missingId always holds the ID being looked up, so the exception below names the
            // first view that was not found.
            var missingId = R.id.iv_game_icon
            val ivGameIcon = ViewBindings.findChildViewById<AppCompatImageView>(this, missingId)
            if (ivGameIcon != null) {
                missingId = R.id.iv_rank_icon
                val ivRankIcon = ViewBindings.findChildViewById<AppCompatImageView>(this, missingId)
                if (ivRankIcon != null) {
                    missingId = R.id.tv_game_name
                    val tvGameName = ViewBindings.findChildViewById<AppCompatTextView>(this, missingId)
                    if (tvGameName != null) {
                        return LayoutRankItemBinding(
                            this as ConstraintLayout,
                            ivGameIcon,
                            ivRankIcon,
                            tvGameName,
                        )
                    }
                }
            }
            // Reached only when one of the three lookups returned null.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutRankItemBinding>, position: Int) {
        // The cast assumes containerData holds a GameInfoEntity at every position.
        val item = containerData[position] as GameInfoEntity
        // Positions 0 to 2 show the medal; for the rest getRankIcon gives 0, so no medal image is
        // set.
        holder.itemViewBinding.ivRankIcon.visibility = getViewVisibility((position < 3))
        holder.itemViewBinding.ivRankIcon.setImageResource(getRankIcon(position))
        loadAllCornerRoundImage(holder.itemViewBinding.ivGameIcon, item.icon, SizeController.getPx(16), R.drawable.icon_placeholder_square)
        holder.itemViewBinding.tvGameName.text = item.displayName
        // Set on every bind so the listener uses the item now at this position, not one from an
        // earlier bind of a recycled row.
        holder.itemViewBinding.root.setOnClickListener { onRankItemClick(item, it) }
    }


    private fun RankGameAdapter.onRankItemClick(
        item: GameInfoEntity,
        view: View
    ) {
        // The key includes the item id, so repeat taps on the same game share one debounce key
        // while different games are keyed apart.
        val key = "RankItemClick" + item.id
        DebounceUtil.debounceCheck("Adapter", key) {
            MiniGameSdk.trackEvent(trackEventName, ArrayMap<String, String>().apply {
                put("game_id", item.appId)
            })

            val bundle = Bundle().apply {
                putString("appId", item.appId)
                putString("gameEntrances", entrances)
            }
            // Only these two host types open the screen; from any other context the click only
            // sends the tracking event.
            when (view.context) {
                is MainActivity -> (view.context as BaseActivity<*, *>).startContainerActivity(GameInfoFragment::class.java.canonicalName ?: "", bundle)
                is AppBaseContainerActivity -> (view.context as AppBaseContainerActivity).startContainerActivity(GameInfoFragment::class.java.canonicalName ?: "", bundle)
            }
        }
    }

    /**
     * Maps positions 0, 1 and 2 to the first three medal images; any other position yields 0.
     */
    private fun getRankIcon(position: Int): Int {
        return when (position) {
            0 -> R.mipmap.icon_rank1
            1 -> R.mipmap.icon_rank2
            2 -> R.mipmap.icon_rank3
            else -> 0
        }
    }
}
