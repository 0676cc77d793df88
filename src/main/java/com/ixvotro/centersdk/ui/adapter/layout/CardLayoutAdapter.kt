/*
 * Feeds a RecyclerView of home cards. Each CardLayoutEntity becomes one row whose view type is its
 * getCardLayoutType value: type 25 is inflated as a native-ad row, 27 as a video row and any other
 * value as a standard card, with an optional footer row of type 1 after the cards. setNewData and
 * addData fill homeCardData and then rebuild the ad position lists, which notifyNativeAdData and
 * the ad binding use to map an ad index to a row. The pauseVideo flag is shared by
 * notifyVideoItemStatus, binding and the attach callbacks, so video rows stop or resume together.
 * Clicks go to each card's callback and, when trackClickEvent is set, are also reported through
 * MiniGameSdk.trackEvent.
 */
package com.ixvotro.centersdk.ui.adapter.layout

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import com.tallanex.minicloudsdk.MiniGameSdk
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.binding.loadLocalAllCornerRoundImage
import com.ixvotro.centersdk.binding.loadVideoCoverImage
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutAdvertiseCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutHomeItemFooterBinding
import com.ixvotro.centersdk.databinding.LayoutStandardCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutVideoCardItemBinding
import com.ixvotro.centersdk.entity.api.GameInfoEntity
import com.ixvotro.centersdk.entity.api.VideoEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.support.NativeAdController
import com.ixvotro.centersdk.ui.adapter.layout.holder.AdvertiseItemHolder
import com.ixvotro.centersdk.ui.adapter.layout.holder.FooterItemHolder
import com.ixvotro.centersdk.ui.adapter.layout.holder.StandardItemHolder
import com.ixvotro.centersdk.ui.adapter.layout.holder.VideoItemHolder
import com.ixvotro.centersdk.ui.main.MainActivity

/**
 * needFooter adds one extra row after the cards whenever at least one card exists, and
 * trackClickEvent gates every call to trackItemClickEvent.
 */
internal class CardLayoutAdapter(
    private val needFooter: Boolean = true,
    private val trackClickEvent: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Card rows in display order; list index equals adapter position because the footer, when
     * present, is always the last row.
     */
    private val homeCardData = mutableListOf<CardLayoutEntity>()
    /**
     * Adapter positions of SMALL advertise cards in list order, so entry n is the row that shows
     * the ad with index n.
     */
    private val smallNativeAdPosition = mutableListOf<Int>()
    /**
     * Adapter positions of every advertise card whose size is not exactly "SMALL".
     */
    private val mediumNativeAdPosition = mutableListOf<Int>()

    /**
     * While true, bound video rows are paused and attaching a video row does not resume it.
     */
    private var pauseVideo = false
    /**
     * The view-all link shows only when this and the card's showAction are both true.
     */
    var allPage: Boolean = true

    /**
     * Extra top padding in pixels for the first row; zero turns the extra padding off.
     */
    var tagBarTopMargin = 0

    /**
     * Source of ad views; while it is null, advertise rows are hidden.
     */
    var nativeAdController: NativeAdController? = null

    /**
     * Rebuilds both position lists from scratch and must run after every change to homeCardData.
     * Example: cards [standard, ad SMALL, ad MIDDLE, ad SMALL] give small [1, 3] and medium [2].
     */
    private fun checkAdPosition() {
        smallNativeAdPosition.clear()
        mediumNativeAdPosition.clear()
        homeCardData.forEachIndexed { index, cardLayoutEntity ->
            // 25: advertise card
            if (cardLayoutEntity.getCardLayoutType() == 25) {
                // Any size other than exactly "SMALL", including MIDDLE or an unknown value, lands
                // in the medium list.
                if (cardLayoutEntity.advertiseSize == "SMALL") {
                    smallNativeAdPosition.add(index)
                } else {
                    mediumNativeAdPosition.add(index)
                }
            }
        }
    }

    /**
     * Binds the header that all standard cards share: top padding, view-all link, icon, title and
     * the left spacer.
     */
    private fun handlerCardCommonUi(
        cardContainer: ConstraintLayout,
        leftSpace: Space,
        cardTypeIcon: AppCompatImageView,
        cardName: AppCompatTextView,
        viewAll: AppCompatTextView,
        cardLayoutParams: CardLayoutEntity,
        position: Int,
    ) {
        cardContainer.run {
            // Only row 0 gets extra padding, and only when tagBarTopMargin is nonzero. Example:
            // with tagBarTopMargin 20 and a first card that is not a video, the padding is
            // getPx(16) + getPx(42) + 20.
            val topMargin = if (tagBarTopMargin != 0 && position == 0) {
                //       16          +               42                  +   tagBarTopMargin
                // 27: video card
                if (homeCardData.firstOrNull()?.getCardLayoutType() == 27) {
                    0
                } else {
                    SizeController.getPx(16) + SizeController.getPx(42) + tagBarTopMargin
                }
            } else {
                0
            }
            // Only the top padding changes; the other three sides keep their current values.
            setPadding(paddingLeft, topMargin, paddingRight, paddingBottom)
        }
        val showViewAll = allPage && cardLayoutParams.showAction
        viewAll.visibility = getViewVisibility(showViewAll)
        loadAllCornerRoundImage(cardTypeIcon, cardLayoutParams.icon)
        // The icon is loaded even when blank; this visibility then hides it.
        cardTypeIcon.visibility = getViewVisibility(!cardLayoutParams.icon.isNullOrBlank())
        cardName.text = cardLayoutParams.cardTitle
        // The title is hidden when it is empty or whitespace only.
        cardName.visibility = getViewVisibility(
            cardLayoutParams.cardTitle.isNotEmpty() && cardLayoutParams.cardTitle.isNotBlank()
        )
        // The spacer shows when any of the three header parts is visible, so a header with nothing
        // in it collapses completely.
        leftSpace.visibility = getViewVisibility(
            cardTypeIcon.visibility == View.VISIBLE || cardName.visibility == View.VISIBLE || viewAll.visibility == View.VISIBLE
        )
    }

    /**
     * Sends the event only when this adapter was created with trackClickEvent. A null appId is
     * sent as an empty string.
     */
    internal fun trackItemClickEvent(appId: String?) {
        if (trackClickEvent) {
            val map = ArrayMap<String, String>()
            map["game_id"] = appId.orEmpty()
            MiniGameSdk.trackEvent("GameInfoRecommend", map)
        }
    }

    /**
     * currentSize is read before appending and already counts the footer row, so the new rows go
     * in before the footer, at the old card count. A null or empty list changes nothing.
     */
    fun addData(homeCardData: MutableList<CardLayoutEntity>?) {
        val currentSize = itemCount
        if (!homeCardData.isNullOrEmpty()) {
            this.homeCardData.addAll(homeCardData)
            checkAdPosition()
            // Example: with a footer and 3 cards, itemCount is 4; adding 2 cards inserts from 5 -
            // 2 = 3 a count of 6 - 4 = 2 rows, and the footer moves to 5. Starting empty,
            // currentSize is 0, so the count also covers the new footer row.
            notifyItemRangeInserted(this.homeCardData.size - homeCardData.size, itemCount - currentSize)
        }
    }

    /**
     * With no cards there is no footer, so an empty adapter shows no rows at all.
     */
    override fun getItemCount() =
        if (needFooter && homeCardData.isNotEmpty()) homeCardData.size + 1 else homeCardData.size

    /**
     * A position past the card list is the footer and reports type 1, which onCreateViewHolder
     * inflates as the footer layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (homeCardData.size > position) {
            homeCardData[position].getCardLayoutType()
        } else {
            //footer
            1
        }
    }

    /**
     * Rebinds the row of the ad with this index and size. An index beyond the known positions is
     * ignored, and only "SMALL" and "MIDDLE" are handled. Example: with small [1, 3], adIndex 1
     * and SMALL call notifyItemChanged(3).
     */
    fun notifyNativeAdData(adIndex: Int, adSize: String) {
        if (adSize == "SMALL") {
            if (smallNativeAdPosition.size > adIndex) {
                notifyItemChanged(smallNativeAdPosition[adIndex])
            }
        } else if (adSize == "MIDDLE") {
            if (mediumNativeAdPosition.size > adIndex) {
                notifyItemChanged(mediumNativeAdPosition[adIndex])
            }
        }
    }

    /**
     * Stores the flag first, so the rebinds it triggers either pause each video row or restart it.
     */
    fun notifyVideoItemStatus(pauseVideo: Boolean) {
        this.pauseVideo = pauseVideo
        homeCardData.forEach { cardLayoutEntity ->
            // 27: video card
            if (cardLayoutEntity.getCardLayoutType() == 27) {
                // indexOf turns the card back into its row position for notifyItemChanged.
                val index = homeCardData.indexOf(cardLayoutEntity)
                notifyItemChanged(index)
            }
        }
    }

    @UnstableApi
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Null for the footer row; each holder branch checks it before binding.
        val thisRun = if (homeCardData.size > position) {
            homeCardData[position]
        } else {
            null
        }
        when (holder) {
            is VideoItemHolder -> {
                // Only the card's first video is shown; a card without videos binds nothing.
                val currentVideo = thisRun?.cardContainerVideos?.firstOrNull()
                if (thisRun != null && currentVideo != null) {
                    val videoCover = holder.itemViewBinding.c
                    loadVideoCoverImage(videoCover, 
                        currentVideo.cover,
                        currentVideo.videoUrl
                    )
                    holder.itemViewBinding.e.text = currentVideo.title
                    // Playback is left alone when the player view has no player attached.
                    val player = holder.itemViewBinding.d.player
                    if (player != null) {
                        if (pauseVideo) {
                            holder.changeVideoStatus(true)
                        } else {
                            val mediaItem = MediaItem.fromUri(currentVideo.videoUrl)
                            // Compares the URI string of the item already in the player with this
                            // card's video URL.
                            val isSameData = player.currentMediaItem?.localConfiguration?.uri?.toString() == currentVideo.videoUrl
                            // resume from the saved progress only when the same video is still loaded
                            val currentTime = if (isSameData) {
                                holder.mediaProgress[currentVideo.videoUrl] ?: 0L
                            } else {
                                0L
                            }
                            // Playback starts at currentTime, and with playWhenReady set it starts
                            // as soon as prepare finishes.
                            player.setMediaItem(mediaItem, currentTime)
                            player.playWhenReady = true
                            player.prepare()
                        }
                    }
                    holder.itemViewBinding.run {
                        b.setOnClickListener {
                            onVideoItemClick(thisRun, currentVideo, it)
                        }
                    }
                }
            }

            is StandardItemHolder -> {
                if (thisRun != null) {
                    // The holder's non-null binding decides how the games are drawn: a grid of
                    // slots, a single graphic banner, or a nested list.
                    if (holder.specialGridItemBinding != null) {
                        // Game n goes into slot n; getOrNull skips games beyond the number of
                        // slots, and slots without a game are not touched here.
                        thisRun.cardContainerGame?.forEachIndexed { index, gameInfoEntity ->
                            holder.ctlGameContainer?.getOrNull(index)?.setOnClickListener {
                                onGameBlockClick(this, gameInfoEntity, thisRun, it)
                            }
                            val gameIcon = holder.gameCardIcon?.getOrNull(index)
                            gameIcon?.run {
                                val defaultRadius = SizeController.getPx(16)
                                loadAllCornerRoundImage(this,
                                    gameInfoEntity.icon,
                                    defaultRadius,
                                    R.drawable.icon_placeholder_square
                                )
                                // Posted so that bindBrandBadge runs after layout, when the icon's
                                // measured width is known.
                                post {
                                    bindBrandBadge(holder, index, gameIcon, gameInfoEntity, context)
                                }
                            }
                            holder.gameCardName?.getOrNull(index)?.text = gameInfoEntity.displayName
                        }
                    } else if (holder.graphicItemBinding != null) {
                        val defaultRadius = SizeController.getPx(16)
                        // The graphic layout shows only the card's first game; with no games the
                        // banner is not bound.
                        val currentGameInfoEntity = thisRun.cardContainerGame?.firstOrNull()
                        currentGameInfoEntity?.let { gameInfo ->
                            holder.graphicItemBinding?.run {
                                loadAllCornerRoundImage(b, 
                                    gameInfo.bannerIcon,
                                    defaultRadius,
                                    R.drawable.icon_placeholder_banner_h
                                )
                                loadLocalAllCornerRoundImage(c, 
                                    R.drawable.shape_rect_gradient_transparent_black,
                                    defaultRadius
                                )
                                f.text = gameInfo.displayName
                                // The text shows the raw rating, while the rating bar uses
                                // ratingFormat.
                                i.text = "${gameInfo.rating}"
                                d.rating = gameInfo.ratingFormat
                                h.text = gameInfo.rankDesc
                                j.text = gameInfo.rankYearFormat
                                e.text = gameInfo.description
                                e.visibility = getViewVisibility(
                                    gameInfo.description.isNotEmpty() && gameInfo.description.isNotBlank()
                                )
                                g.setOnClickListener {
                                    onGameCardClick(this@CardLayoutAdapter, gameInfo, thisRun, it)
                                }
                            }
                        }
                    } else {
                        // The nested list is filled only when its adapter is a CardDetailAdapter;
                        // other adapters are left unchanged.
                        holder.rvCardContainer?.run {
                            val cardDetailAdapter = adapter as? CardDetailAdapter
                            cardDetailAdapter?.run {
                                // Replaced on every bind so that clicks reach the current card's
                                // callback; tracking happens only for a non-null appId.
                                this.itemClickCallback = { gameInfoEntity, blogEntity ->
                                    gameInfoEntity?.appId?.let {
                                        trackItemClickEvent(it)
                                    }
                                    thisRun.callback?.invoke(gameInfoEntity, blogEntity)
                                }
                                // 28: blog card
                                if (thisRun.getCardLayoutType() == 28) {
                                    this.setContainerBlogNewData(thisRun.cardContainerBlog)
                                } else {
                                    this.setContainerGameNewData(thisRun.cardContainerGame)
                                }
                            }
                        }
                    }
                    // The header binding runs for all three standard layouts.
                    holder.itemViewBinding.run {
                        handlerCardCommonUi(
                            this.c,
                            g,
                            e,
                            h,
                            b,
                            thisRun,
                            position,
                        )
                        b.setText(R.string.label_view_all)
                        b.setOnClickListener {
                            onViewAllClick(context, thisRun, it)
                        }
                    }
                }
            }

            is AdvertiseItemHolder -> {
                if (thisRun != null) {
                    // Uses the same SMALL or other split as checkAdPosition, so the position's
                    // index in that list is the ad index, or -1 if the position is missing.
                    val adIndex = if (thisRun.advertiseSize == "SMALL") {
                        smallNativeAdPosition.indexOf(position)
                    } else {
                        mediumNativeAdPosition.indexOf(position)
                    }
                    val nativeAd = nativeAdController?.getAvailableHomeCardNativeAdByIndex(
                        adIndex,
                        thisRun.advertiseSize
                    )
                    // When no ad view comes back, or the controller is null, the container is
                    // hidden and emptied.
                    nativeAd?.run {
                        // Detaching the ad view from any earlier parent comes first, because
                        // Android's addView throws when the child already has a parent.
                        nativeAdController?.removeViewParent(nativeAd)
                        holder.itemViewBinding.b.removeAllViews()
                        holder.itemViewBinding.b.addView(nativeAd)
                        holder.itemViewBinding.b.visibility = View.VISIBLE
                    } ?: run {
                        holder.itemViewBinding.b.visibility = View.GONE
                        holder.itemViewBinding.b.removeAllViews()
                    }
                }
            }
        }
    }

    /**
     * Maps view types to holders: 1 is the footer, 25 an ad, 27 a video, and every other value a
     * standard card.
     */
    @UnstableApi
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: footer
        if (viewType == 1) {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_home_item_footer, parent, false)
            return FooterItemHolder(LayoutHomeItemFooterBinding.bind(root))
        } else {
            // 25: advertise card, 27: video card
            if (viewType == 25) {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_advertise_card_item, parent, false)
                return AdvertiseItemHolder(LayoutAdvertiseCardItemBinding.bind(root))
            } else if (viewType == 27) {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_card_item, parent, false)
                return VideoItemHolder(LayoutVideoCardItemBinding.bind(root))
            } else {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_standard_card_item, parent, false)
                // The view type is passed on to the standard holder.
                return StandardItemHolder(LayoutStandardCardItemBinding.bind(root), viewType)
            }
        }
    }

    @UnstableApi
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoItemHolder) {
            if (pauseVideo) {
                return
            }
            holder.changeVideoStatus(false)
        }
    }

    @UnstableApi
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoItemHolder) {
            holder.changeVideoStatus(true)
        }
    }

    /**
     * Removes all old rows, footer included, then inserts the new ones; a null or empty list
     * leaves the adapter empty. Example: 3 cards plus footer remove 4 rows, then 2 new cards
     * insert itemCount 3 rows at 0.
     */
    fun setNewData(homeCardData: MutableList<CardLayoutEntity>?) {
        val oldSize = itemCount
        if (oldSize != 0) {
            this.homeCardData.clear()
            notifyItemRangeRemoved(0, oldSize)
        }
        if (!homeCardData.isNullOrEmpty()) {
            this.homeCardData.addAll(homeCardData)
            checkAdPosition()
            notifyItemRangeInserted(0, itemCount)
        }
    }

    companion object {
        private fun onVideoItemClick(
            thisRun: CardLayoutEntity,
            currentVideo: VideoEntity,
            view: View
        ) {
            // Passes the game at the video's index; since only the first video is bound, that is
            // the first game, or null when the card has no games.
            thisRun.callback?.invoke(
                thisRun.cardContainerGame?.getOrNull(thisRun.cardContainerVideos?.indexOf(currentVideo) ?: -1),
                null
            )
        }

        private fun onGameBlockClick(
            manager: CardLayoutAdapter,
            gameInfoEntity: GameInfoEntity,
            thisRun: CardLayoutEntity,
            view: View
        ) {
            // The game click is tracked first, then passed to the card's callback with no blog
            // entry.
            manager.trackItemClickEvent(gameInfoEntity.appId)
            thisRun.callback?.invoke(gameInfoEntity, null)
        }

        private fun onGameCardClick(
            manger: CardLayoutAdapter,
            item: GameInfoEntity,
            thisRun: CardLayoutEntity,
            view: View
        ) {
            // The banner click is handled the same way as a grid slot click: tracked, then passed
            // to the callback with no blog entry.
            manger.trackItemClickEvent(item.appId)
            thisRun.callback?.invoke(item, null)
        }

        private fun bindBrandBadge(
            holder: RecyclerView.ViewHolder,
            i: Int,
            ivIcon: AppCompatImageView,
            item: GameInfoEntity,
            context: Context
        ) {
            (holder as StandardItemHolder).gameCardBrand?.getOrNull(i)?.run {
                // Keeps the badge narrower than its icon by getPx(16), which is why the icon must
                // already be laid out.
                this.maxWidth = ivIcon.width - SizeController.getPx(16)
                val min = SizeController.getPx(10)
                val max = SizeController.getPx(11)
                val step = SizeController.getPx(1)
                // Text auto-sizes in steps of getPx(1) from getPx(10) up. If rounding makes
                // getPx(10) equal getPx(11), say both 10 px, the upper bound becomes 11, so the
                // bound passed is always above min.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this,
                    min,
                    if (min >= max) min + 1 else max,
                    step,
                    TypedValue.COMPLEX_UNIT_PX
                )
                setPadding(
                    SizeController.getPx(10),
                    0,
                    SizeController.getPx(10),
                    0
                )
                text = item.brandName
                background = item.getBrandBackgroundDrawable(context)
                // The badge is hidden when brandName is empty or whitespace only.
                visibility = getViewVisibility(item.brandName.isNotEmpty() && item.brandName.isNotBlank())
            }
        }
        /**
         * Always tracks the view-all event with the card title, but switches the tag only when the
         * context is a MainActivity.
         */
        private fun onViewAllClick(context: Context, thisRun: CardLayoutEntity, view: View) {
            val map = ArrayMap<String, String>()
            map["tag_name"] = thisRun.cardTitle
            MiniGameSdk.trackEvent("appTagViewAll", map)
            (context as? MainActivity)?.changeTag(thisRun.cardTitle)
        }
    }
}
