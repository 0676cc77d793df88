/*
 * Shows keyword suggestions a page at a time and colors every occurrence of the current keyword
 * inside each one. The full list lives in containerData, while totalCount caps how many rows the
 * RecyclerView sees. setNewData resets that cap to one page and addPage raises it by a page, and
 * each sends matching remove and insert notifications. Binding asks foundMatchIndexFromTargetText
 * for match starts, which drawHighlight turns into color spans, and falls back to plain text when
 * nothing matches.
 */
package com.ixvotro.centersdk.ui.adapter.search

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.databinding.LayoutSearchKeywordAssociationItemBinding
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

/**
 * 关键字搜索联想列表
 */
class KeywordAssociationAdapter : BaseAdapter<String, LayoutSearchKeywordAssociationItemBinding>() {
    private val prePageCount: Int = 30 // 每次加载固定的数量

    /**
     * 数据只展示到此index
     */
    private var totalCount: Int = prePageCount
    /**
     * Rows already bound keep their old highlighting until they are bound again after this
     * changes.
     */
    var keyword: String = ""

    /**
     * Example with 75 items: the cap is 30, so 30 rows show. addPage sets the cap to 60 and
     * inserts 30 rows at 30. The next call sets 90 and inserts 15 rows at 60. After that, 90 ≥ 75,
     * so the call does nothing.
     */
    fun addPage() {
        if (totalCount < containerData.size) {
            val old: Int = itemCount
            totalCount += prePageCount
            notifyItemRangeInserted(old, itemCount - old)
        }
    }


    /**
     * Removal is notified before insertion so RecyclerView positions stay consistent. With null or
     * empty input the list ends empty and totalCount keeps its old value until data next arrives.
     */
    override fun setNewData(newData: List<String>?) {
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

    /**
     * The cap can exceed the data size, in which case all data rows show.
     */
    override fun getItemCount(): Int = minOf(containerData.size, totalCount)

    override fun initItemViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): LayoutSearchKeywordAssociationItemBinding =
        LayoutSearchKeywordAssociationItemBinding.inflate(layoutInflater, parent, false)

    override fun onBindViewHolder(
        holder: BaseViewHolder<LayoutSearchKeywordAssociationItemBinding>,
        position: Int,
    ) {
        // A position outside the data leaves the row unbound.
        val associationText: String = containerData.getOrNull(position) ?: return
        holder.itemView.setOnClickListener { dispatchAssociationClick(associationText, it) }
        // The result is plain text when the keyword does not occur in the suggestion.
        holder.itemViewBinding.tvKeywordAssociationContent.text =
            drawHighlight(
                associationText,
                ContextCompat.getColor(holder.itemView.context, R.color.color_blue_229ce9)
            ) ?: associationText

    }

    private fun dispatchAssociationClick(associationText: String, view: View) {
        onItemClickListener?.onItemClick(associationText)
    }

    /**
     * @param targetText 目标字符串
     */
    private fun drawHighlight(
        targetText: String,
        @ColorInt highlightColor: Int,
    ): SpannableStringBuilder? {
        val matchIndexList: List<Int> = foundMatchIndexFromTargetText(targetText, keyword)
        if (matchIndexList.isEmpty()) {
            return null
        }
        // Each span covers exactly keyword.length characters from one match start.
        return SpannableStringBuilder(targetText).apply {
            matchIndexList.iterator().forEach {
                setSpan(
                    ForegroundColorSpan(highlightColor),
                    it,
                    it + keyword.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    /**
     * 从目标字符串中寻找匹配到的所有下标
     * @param targetText 目标字符串
     * @param pattern 要匹配的字符串
     */
    private fun foundMatchIndexFromTargetText(targetText: String, pattern: String): List<Int> {
        val matchIndexList: MutableList<Int> = ArrayList()
        // isBlank also covers the empty case, so a whitespace-only keyword highlights nothing.
        if (pattern.isEmpty() || pattern.isBlank()) {
            return matchIndexList
        }
        var searchStartIndex = 0
        // Matches do not overlap because the search resumes after each match, so "aa" in "aaaa"
        // gives [0, 2].
        while (targetText.indexOf(pattern, searchStartIndex) != -1) {
            // This repeats the loop test's indexOf call and gets the same index.
            val matchStartIndex: Int = targetText.indexOf(pattern, searchStartIndex)
            searchStartIndex = matchStartIndex + pattern.length
            matchIndexList += matchStartIndex
        }
        return matchIndexList
    }

}
