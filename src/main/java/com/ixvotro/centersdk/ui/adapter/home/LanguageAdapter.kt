/*
 * Lists LanguageEntity items with a checkmark on the selected one. The selection is kept both in
 * each entity's selected flag and in the index lastSelectedItem. Binding records the first
 * selected row it meets. A debounced click asks MainActivity to switch language and then calls
 * selectItem to move the checkmark.
 */
package com.ixvotro.centersdk.ui.adapter.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutLanguageItemBinding
import com.ixvotro.centersdk.entity.home.LanguageEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder
import com.ixvotro.centersdk.ui.main.MainActivity
import com.ixvotro.centersdk.utils.DebounceUtil

class LanguageAdapter : BaseAdapter<LanguageEntity, LayoutLanguageItemBinding>() {
    override fun initItemViewBinding(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): LayoutLanguageItemBinding {
        return LayoutLanguageItemBinding.inflate(layoutInflater, parent, false)
    }

    private var lastSelectedItem = -1

    fun selectItem(position: Int) {
        // Choosing the row that is already selected, or a position past the end, does nothing.
        if (lastSelectedItem == position || itemCount <= position) return
        // The new row is marked, but lastSelectedItem stays -1 until a bind of a selected row sets
        // it.
        if (lastSelectedItem == -1) {
            if (position >= 0) {
                containerData[position].selected = true
                notifyItemChanged(position)
            }
            return
        }
        // The old row is cleared before the index moves; passing -1 clears the mark and sets the
        // index back to -1.
        containerData[lastSelectedItem].selected = false
        notifyItemChanged(lastSelectedItem)
        lastSelectedItem = position
        if (position >= 0) {
            containerData[position].selected = true
            notifyItemChanged(position)
        }
    }


    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutLanguageItemBinding>, position: Int
    ) {
        val item = containerData[position]
        if (lastSelectedItem == -1 && item.selected) {
            lastSelectedItem = holder.bindingAdapterPosition
        }

        holder.itemViewBinding.root.setPadding(
            0, 0, 0, if (itemCount == 1) 0 else SizeController.getPx(16)
        )
        holder.itemViewBinding.tvLanguageName.text = item.languageDisplayName
        holder.itemViewBinding.ivCheckmark.visibility = getViewVisibility(item.selected)
        holder.itemViewBinding.root.isSelected = item.selected
        holder.itemView.setOnClickListener {
            // The debounce key includes the language tag, so repeated taps are limited separately
            // for each language.
            DebounceUtil.debounceCheck("Adapter", "ChangeLanguage${item.languageTag}") {
                ((it.context) as? MainActivity)?.setLanguageIfRequire(item.languageTag)
                selectItem(position)
            }
        }
    }
}
