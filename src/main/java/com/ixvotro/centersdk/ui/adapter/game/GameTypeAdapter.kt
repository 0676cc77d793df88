/*
 * Binds each string of containerData into the subtitle text of a game type item, with no selection
 * state or click handling.
 */
package com.ixvotro.centersdk.ui.adapter.game

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotro.centersdk.databinding.LayoutGameTypeItemBinding
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

class GameTypeAdapter : BaseAdapter<String, LayoutGameTypeItemBinding>() {
    override fun initItemViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): LayoutGameTypeItemBinding {
        return LayoutGameTypeItemBinding.inflate(layoutInflater, parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutGameTypeItemBinding>, position: Int
    ) {
        // The text is replaced on every bind, so a recycled view never keeps an old label.
        holder.itemViewBinding.subtitleText.text = containerData[position]
    }
}
