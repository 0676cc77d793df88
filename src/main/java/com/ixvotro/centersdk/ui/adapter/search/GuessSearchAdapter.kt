/*
 * Shows guess-search strings as rows. Each row displays its string, sets a trailing space's
 * visibility from whether its position is even, and sends that string to the shared item click
 * listener when tapped.
 */
package com.ixvotro.centersdk.ui.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.databinding.LayoutGuessUserWantSearchItemBinding
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

/**
 * 用户猜你想搜的列表
 */
class GuessSearchAdapter : BaseAdapter<String, LayoutGuessUserWantSearchItemBinding>() {

    override fun initItemViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): LayoutGuessUserWantSearchItemBinding =
        LayoutGuessUserWantSearchItemBinding.inflate(layoutInflater, parent, false)

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutGuessUserWantSearchItemBinding>,
        position: Int,
    ) {
        val guessSearch: String = containerData[position]
        holder.itemViewBinding.tvGuessSearchContent.text = guessSearch
        // Only items in even positions show the trailing space
        holder.itemViewBinding.spaceEnd.visibility = getViewVisibility(position % 2 == 0)
        // The listener captures the string bound at this moment, so a recycled holder reports its
        // newest string only after it is bound again.
        holder.itemView.setOnClickListener { dispatchGuessClick(guessSearch, it) }
    }

    /**
     * Only the string reaches the listener. With no listener set, the tap does nothing.
     */
    private fun dispatchGuessClick(guessSearch: String, view: View) {
        onItemClickListener?.onItemClick(guessSearch)
    }
}
