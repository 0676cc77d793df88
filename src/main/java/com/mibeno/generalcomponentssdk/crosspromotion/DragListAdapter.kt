package com.mibeno.generalcomponentssdk.crosspromotion

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mibeno.common.utils.DensityUtil
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.view.RoundCornerTransformation
import com.mibeno.generalcomponentssdk.R
import com.mibeno.generalcomponentssdk.entity.crosspromotion.ComponentsCrossPromotionGame
import com.mibeno.generalcomponentssdk.listener.EnterWebListener

/**
 * The games list of the cross-promotion panel ("list" mode): one icon per promoted game. A tap
 * opens the game's link_url, in the app's web view through the [EnterWebListener] when inner_web
 * is set, otherwise with ACTION_VIEW (falling back to the web view when no app handles it).
 */
class DragListAdapter : RecyclerView.Adapter<DragListAdapter.DragListViewHolder>() {

    private val games = ArrayList<ComponentsCrossPromotionGame>()
    private var enterWebListener: EnterWebListener? = null
    private val radius = DensityUtil.dp2Px(12).toFloat()

    fun setEnterWebListener(enterWebListener: EnterWebListener?) {
        this.enterWebListener = enterWebListener
    }

    /**
     * Shows [newGames] in their order. The list is copied first, so the caller may pass the list
     * it keeps itself.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshGame(newGames: List<ComponentsCrossPromotionGame>) {
        val copy = ArrayList(newGames)
        games.clear()
        games.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragListViewHolder {
        return DragListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_general_drag_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: DragListViewHolder, position: Int) {
        val game = games[position]
        // Same tag key as the assistant's list: a recycled view showing this icon already is not
        // loaded again.
        if (holder.ivIcon.getTag(R.id.general_image_url) != game.icon) {
            Glide.with(holder.ivIcon.context)
                .load(game.icon)
                .placeholder(R.mipmap.icon_general_default_game)
                .error(R.mipmap.icon_general_default_game)
                .transform(CenterCrop(), RoundCornerTransformation(radius, radius, radius, radius))
                .dontAnimate()
                .into(holder.ivIcon)
            holder.ivIcon.setTag(R.id.general_image_url, game.icon)
        }
        holder.itemView.setOnClickListener { view ->
            openGame(view, game)
        }
    }

    private fun openGame(view: View, game: ComponentsCrossPromotionGame) {
        val link = game.link_url
        if (link.isNullOrBlank()) {
            return
        }
        if (game.inner_web) {
            enterWebListener?.openWeb(link)
            return
        }
        try {
            view.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                    // The item's context may not be an activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("SupportGeneralComponentsSdk", "DragListAdapter open link error message:${e.message}")
            enterWebListener?.openWeb(link)
        }
    }

    class DragListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_drag_list_icon)!!
    }
}
