/*
 * Lists TagEntity items as fixed-height tags with an icon and a name, and tracks one selected
 * index whose row shows its background as selected. The first bind of the row at
 * originalSelectedIndex sets currentSelectedIndex. After that, selectItem moves the selection and
 * re-binds only the old and new rows. Clicks send the item to onItemClickListener, and the adapter
 * does not change the selection on a click by itself.
 */
package com.ixvotro.centersdk.ui.adapter.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutTagItemBinding
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder
import com.mibeno.common.utils.StringUtils

class HomeTagAdapter(private val originalSelectedIndex: Int = 0) :
    BaseAdapter<TagEntity, LayoutTagItemBinding>() {
    /**
     * -1 means nothing is selected yet, and it stays -1 until a bind or selectItem sets it.
     */
    private var currentSelectedIndex = -1

    fun selectItem(position: Int) {
        // Positions at or past itemCount are ignored; negative positions are not checked here.
        if (itemCount > position) {
            modifyItemSelected(position = position)
        }
    }

    private fun modifyItemSelected(position: Int) {
        val oldPosition = currentSelectedIndex
        currentSelectedIndex = position
        // Both rows are notified so the old one loses its selected background, for example moving
        // from 2 to 5 re-binds rows 2 and 5.
        if (oldPosition != -1) notifyItemChanged(oldPosition)
        notifyItemChanged(currentSelectedIndex)
    }

    override fun initItemViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): LayoutTagItemBinding {
        return LayoutTagItemBinding.inflate(layoutInflater, parent, false)
    }

    override var viewHolderInitCallback: ((LayoutTagItemBinding) -> Unit)? = {
        it.ctlBg.updateLayoutParams<RecyclerView.LayoutParams> { height = SizeController.getPx(34) }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutTagItemBinding>, position: Int) {
        val item = containerData[position]
        // 初次绑定时，晚于onCreateViewHolder，提前确定选择项
        if (currentSelectedIndex == -1 && originalSelectedIndex == position) {
            currentSelectedIndex = holder.bindingAdapterPosition
        }

        // For type 0, an icon string that is numeric is read as a drawable resource id; in every
        // other case the string goes to the rounded-corner image loader.
        if (item.type == 0 && StringUtils.isNumeric(item.icon)) {
            holder.itemViewBinding.ivTagIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context, item.icon.toInt()
                )
            )
        } else {
            loadAllCornerRoundImage(holder.itemViewBinding.ivTagIcon, item.icon)
        }
        // The icon is hidden when the icon string is empty or only whitespace.
        holder.itemViewBinding.ivTagIcon.visibility = getViewVisibility((item.icon.isNotEmpty() && item.icon.isNotBlank()))
        holder.itemViewBinding.tvTagText.text = item.name
        holder.itemViewBinding.ctlBg.isSelected = currentSelectedIndex == position

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }

    }
}
