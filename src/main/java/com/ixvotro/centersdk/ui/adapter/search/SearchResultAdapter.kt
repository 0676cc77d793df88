/*
 * Shows game search results under a single title row and pages them the same way as the suggestion
 * list. containerData holds all results and totalCount caps the visible ones, while getItemCount
 * adds one for the title at position 0. Position 0 becomes a title holder that gets no data. Every
 * other position maps to containerData[position - 1] and shows icon, name and tag text. Only the
 * play button forwards taps, passing the entity to onItemClickListener.
 */
package com.ixvotro.centersdk.ui.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.tallanex.mvvm.common.OnItemClickListener
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutMatchKeywordResultItemBinding
import com.ixvotro.centersdk.databinding.LayoutSearchResultTitleBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity

/**
 * 搜索结果列表
 */
class SearchResultAdapter : RecyclerView.Adapter<ViewHolder>() {
    val containerData = ArrayList<GameInfoEntity>()
    private val prePageCount: Int = 20 // 每次加载固定的数量
    private var totalCount: Int = prePageCount
    var onItemClickListener: OnItemClickListener<GameInfoEntity>? = null

    /**
     * Counts include the title row. With 50 results: 21 rows show. addPage sets the cap to 40,
     * giving 41 rows, and inserts 20 at 21. The next call sets 60, giving 51 rows, and inserts 10
     * at 41.
     */
    fun addPage() {
        if (totalCount < containerData.size) {
            val old: Int = itemCount
            totalCount += prePageCount
            notifyItemRangeInserted(old, itemCount - old)
        }
    }


    /**
     * Clearing removes the title along with the results. Reloading inserts the title plus the
     * first page, so 5 results insert 6 rows at 0.
     */
    fun setNewData(newData: List<GameInfoEntity>?) {
        val size: Int = itemCount
        if (size != 0) {
            containerData.clear()
            notifyItemRangeRemoved(0, size)
        }
        if (newData.isNullOrEmpty()) {
            return
        }
        containerData.addAll(newData)
        totalCount = prePageCount
        notifyItemRangeInserted(0, this.itemCount)
    }

    // One extra item for the title at position 0
    override fun getItemCount(): Int =
        if (containerData.isEmpty()) 0 else minOf(containerData.size, totalCount) + 1

    // 100210: title, 100211: result item
    override fun getItemViewType(position: Int): Int =
        if (position == 0) 100210 else 100211

    /**
     * Any view type other than the title value builds a result holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            100210 -> SearchResultTitleHolder(
                LayoutSearchResultTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> SearchResultItemHolder(
                LayoutMatchKeywordResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * Title holders are left as inflated.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is SearchResultItemHolder) {
            // Subtracting one skips the title row. An out-of-range index leaves the row unbound.
            val resultBean: GameInfoEntity = containerData.getOrNull(position - 1) ?: return
            // The icon is loaded with all corners rounded and a placeholder drawable.
            loadAllCornerRoundImage(
                imageView = holder.itemViewBinding.ivGameIcon,
                url = resultBean.icon,
                radius = SizeController.getPx(16),
                placeholder = R.drawable.icon_placeholder_square
            )
            holder.itemViewBinding.tvGameName.text = resultBean.displayName
            holder.itemViewBinding.tvGameType.text = resultBean.gameTagNamesString
            // The tap target is only tvPlay, not the whole row.
            holder.itemViewBinding.tvPlay.setOnClickListener { dispatchResultClick(resultBean, it) }
        }
    }

    private fun dispatchResultClick(resultBean: GameInfoEntity, view: View) {
        onItemClickListener?.onItemClick(resultBean)
    }

    /**
     * Holds only the inflated title layout.
     */
    class SearchResultTitleHolder(val itemViewBinding: LayoutSearchResultTitleBinding) : ViewHolder(itemViewBinding.root)

    class SearchResultItemHolder(val itemViewBinding: LayoutMatchKeywordResultItemBinding) :
        ViewHolder(itemViewBinding.root)

}
