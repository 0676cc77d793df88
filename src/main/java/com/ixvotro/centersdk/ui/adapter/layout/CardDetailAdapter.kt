/*
 * Feeds a RecyclerView with either game cards or blog cards, choosing the row layout and the list
 * that is counted from the cardType given at construction. Callers fill the lists through the set
 * or add methods, which compute their change notifications from itemCount. onBindViewHolder then
 * fills each holder from the list matching its holder type and reports taps through
 * itemClickCallback.
 */
package com.ixvotro.centersdk.ui.adapter.layout

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutBannerCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutBlogCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutGridsCardItemBinding
import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.ui.adapter.layout.holder.BannerItemHolder
import com.ixvotro.centersdk.ui.adapter.layout.holder.BlogItemHolder
import com.ixvotro.centersdk.ui.adapter.layout.holder.GridsItemHolder

/**
 * 卡片叠加详情内容
 */
class CardDetailAdapter(
    /** Layout card type: 23 grid, 24 and 2401-2403 banner, 28 blog. */
    private val cardType:Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows for the grid and banner layouts; counted by itemCount whenever cardType is not 28.
     */
    private val cardContainerGames:ArrayList<GameInfoEntity> = arrayListOf()
    /**
     * Rows for the blog layout; counted by itemCount only when cardType is 28.
     */
    private val cardContainerBlog:ArrayList<BlogEntity> = arrayListOf()
    /**
     * Called with the tapped game and null, or null and the blog whose read-more button was
     * tapped.
     */
    var itemClickCallback:((GameInfoEntity?,BlogEntity?)->Unit)?= null

    /**
     * Notifies removal of every current row before inserting, so RecyclerView never sees old and
     * new rows mixed. The old count comes from itemCount, which reads the blog list when cardType
     * is 28 and the game list otherwise. A null or empty argument leaves the adapter empty.
     */
    fun setContainerGameNewData(cardContainerGames: List<GameInfoEntity>?) {
        val size = this.itemCount
        if (size!=0){
            this.cardContainerGames.clear()
            this.notifyItemRangeRemoved(0,size)
        }
        if (!cardContainerGames.isNullOrEmpty()){
            this.cardContainerGames.addAll(cardContainerGames)
            this.notifyItemRangeInserted(0,this.itemCount)
        }
    }

    /**
     * Appends without touching existing rows. For example, 5 rows plus 3 new ones notifies an
     * insert at position 5 with count 3. A null or empty list does nothing.
     */
    fun addContainerGameData(cardContainerGames: List<GameInfoEntity>?) {
        val size = this.itemCount
        if (!cardContainerGames.isNullOrEmpty()){
            this.cardContainerGames.addAll(cardContainerGames)
            this.notifyItemRangeInserted(size,this.itemCount - size)
        }
    }

    /**
     * Same clear-then-insert order as setContainerGameNewData, applied to the blog list.
     */
    fun setContainerBlogNewData(cardContainerBlog: List<BlogEntity>?) {
        val size = this.itemCount
        if (size!=0){
            this.cardContainerBlog.clear()
            this.notifyItemRangeRemoved(0,size)
        }
        if (!cardContainerBlog.isNullOrEmpty()){
            this.cardContainerBlog.addAll(cardContainerBlog)
            this.notifyItemRangeInserted(0,this.itemCount)
        }
    }

    /**
     * Same append arithmetic as addContainerGameData, applied to the blog list.
     */
    fun addContainerBlogData(cardContainerBlog: List<BlogEntity>?) {
        val size = this.itemCount
        if (!cardContainerBlog.isNullOrEmpty()){
            this.cardContainerBlog.addAll(cardContainerBlog)
            this.notifyItemRangeInserted(size,this.itemCount - size)
        }
    }

    /**
     * viewType is ignored, so every row gets the same holder type, picked by cardType. Any value
     * other than 23, 24, 2401, 2402 or 2403 falls to the blog layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(cardType){
            2402 -> {
                return BannerItemHolder(LayoutBannerCardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),cardType)
            }
            24,
            2401,
            2403-> {
                return BannerItemHolder(LayoutBannerCardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),cardType)
            }
            23-> {
                return GridsItemHolder(LayoutGridsCardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }
            else -> {
                return BlogItemHolder(LayoutBlogCardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }
        }
    }

    /**
     * Applies the shared brand label styling used by both banner and grid rows.
     */
    private fun modifyBrandUI(tvBrand: AppCompatTextView, gameInfo: GameInfoEntity, leftTopRadius: Float) {
        val minTextSize = SizeController.getPx(10)
        // The max size is forced above the min, because this call rejects a max that is not larger
        // than the min. For example, if both sizes convert to 15 px, the max becomes 16.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            tvBrand,
            minTextSize, SizeController.getPx(11)
                .let { if (minTextSize >= it) minTextSize + 1 else it }, SizeController.getPx(1), TypedValue.COMPLEX_UNIT_PX
        )
        tvBrand.setPadding(SizeController.getPx(10), 0, SizeController.getPx(10), 0)
        tvBrand.text = gameInfo.brandName
        tvBrand.background = gameInfo.getBrandBackgroundDrawable(tvBrand.context, leftTopRadius)
        // isNotBlank already excludes the empty string, so the label shows only when the brand
        // name has a non-whitespace character.
        tvBrand.visibility = getViewVisibility((gameInfo.brandName.isNotEmpty()&&gameInfo.brandName.isNotBlank()))
    }

    /**
     * A position outside the chosen list binds nothing, and the row keeps whatever it showed
     * before.
     */
    @UnstableApi
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BlogItemHolder){
            // Removes any row click left on a recycled view, so only the read-more button reports
            // a blog tap.
            holder.itemView.setOnClickListener(null)
            cardContainerBlog.getOrNull(position)?.let { item ->
                loadAllCornerRoundImage(holder.itemViewBinding.ivBlogCover, item.cover,SizeController.getPx(16),R.drawable.icon_placeholder_banner_h)
                holder.itemViewBinding.tvBlogTitle.text = item.title
                holder.itemViewBinding.tvBlogSummary.text = item.desc
                holder.itemViewBinding.btnReadMore.setOnClickListener {
                    itemClickCallback?.invoke(null,item)
                }
            }
            return
        }
        cardContainerGames.getOrNull(position)?.let { gameInfo ->
            holder.itemView.setOnClickListener {
                itemClickCallback?.invoke(gameInfo,null)
            }
            if (holder is BannerItemHolder){
                val r:Int
                val resRid:Int
                // 2402 uses an 8 px radius with the vertical placeholder, 2403 uses 16 px with the
                // square placeholder, and every other banner type uses 16 px with the horizontal
                // placeholder.
                when(cardType){
                    2402->{
                        r = SizeController.getPx(8)
                        resRid = R.drawable.icon_placeholder_banner_v
                    }
                    2403->{
                        r = SizeController.getPx(16)
                        resRid = R.drawable.icon_placeholder_square
                    }
                    else ->{
                        r = SizeController.getPx(16)
                        resRid = R.drawable.icon_placeholder_banner_h
                    }
                }
                loadAllCornerRoundImage(holder.itemViewBinding.ivGameIcon, 
                    gameInfo.bannerIcon,
                    r,
                    resRid,
                )
                holder.itemViewBinding.tvGameName.text = gameInfo.displayName
                // Deferred until after layout, when the icon's width is known. For example, a 300
                // px icon with r = 16 caps the brand label at 284 px.
                holder.itemViewBinding.tvBrand.post {
                    holder.itemViewBinding.tvBrand.maxWidth = holder.itemViewBinding.ivGameIcon.width - r
                }
                // The same radius rounds the brand background, so the label's top-left corner
                // matches the image corner.
                modifyBrandUI(holder.itemViewBinding.tvBrand, gameInfo, r.toFloat())
                holder.itemViewBinding.tvRatingValue.text = gameInfo.rating.toString()
            }else if (holder is GridsItemHolder){
                // Grid rows load icon rather than bannerIcon, always with a 16 px radius and the
                // square placeholder.
                loadAllCornerRoundImage(holder.itemViewBinding.ivGameIcon, 
                    gameInfo.icon,
                    SizeController.getPx(16),
                    R.drawable.icon_placeholder_square,
                )
                holder.itemViewBinding.tvGameName.text = gameInfo.displayName
                holder.itemViewBinding.tvBrand.post {
                    holder.itemViewBinding.tvBrand.maxWidth = holder.itemViewBinding.ivGameIcon.width - SizeController.getPx(16)
                }
                modifyBrandUI(holder.itemViewBinding.tvBrand, gameInfo, SizeController.getPx(16).toFloat())
            }
        }
    }

    override fun getItemCount(): Int {
        return if (cardType==28) this.cardContainerBlog.size else cardContainerGames.size
    }
}
