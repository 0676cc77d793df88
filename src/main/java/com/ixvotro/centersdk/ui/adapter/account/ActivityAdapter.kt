/*
 * Adapter that shows each ActivityEntity as a rounded cover image. A tap on a row is forwarded to
 * the base adapter's onItemClickListener along with that row's entity.
 */
package com.ixvotro.centersdk.ui.adapter.account

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutActivityItemBinding
import com.ixvotro.centersdk.entity.account.ActivityEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

/**
 * 活动 list 适配器
 */
class ActivityAdapter : BaseAdapter<ActivityEntity, LayoutActivityItemBinding>() {

    override fun initItemViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): LayoutActivityItemBinding =
        LayoutActivityItemBinding.inflate(layoutInflater, parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutActivityItemBinding>, position: Int) {
        val data = containerData[position]
        // The cover is drawn with all corners rounded by SizeController.getPx(8), and the banner
        // placeholder drawable is passed along.
        loadAllCornerRoundImage(holder.itemViewBinding.ivActivityCover, 
            data.cover,
            SizeController.getPx(8),
            R.drawable.icon_placeholder_banner_h,
        )
        // If no onItemClickListener is set, the tap does nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(data)
        }
    }
}
