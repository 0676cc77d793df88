/*
 * Shows a list of CenterGameInfo entries as rounded, center-cropped game icons, with a history
 * marker for historical entries, and reports taps to the given ChosenGameInterface. setNewData
 * replaces the whole list and refreshes every row. onBindViewHolder skips reloading an icon whose
 * URL is already tagged on the view.
 */
package com.mibeno.generalcomponentssdk.assistant

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mibeno.common.utils.DensityUtil
import com.mibeno.common.view.RoundCornerTransformation
import com.mibeno.generalcomponentssdk.R
import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ContainerGamesAdapter(private val chosenGameInterface: ChosenGameInterface)
    : RecyclerView.Adapter<ContainerGamesAdapter.ContainerGamesViewHolder>() {

    /**
     * setNewData copies items into this list, so later changes to the caller's list are not seen.
     */
    private val containerGames = ArrayList<CenterGameInfo>()
    /**
     * 15 dp in pixels, computed once and used for all four corners.
     */
    private val radius = DensityUtil.dp2Px(15).toFloat()

    override fun getItemCount(): Int {
        return containerGames.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(containerGames: ArrayList<CenterGameInfo>?) {
        this.containerGames.clear()
        if (!containerGames.isNullOrEmpty()) {
            this.containerGames.addAll(containerGames)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ContainerGamesViewHolder, position: Int) {
        val centerGameInfo = containerGames[position]
        // The URL is tagged on the view after each load, so a recycled view rebound to the same
        // game keeps its image instead of flashing the placeholder. A null gameIcon leaves the tag
        // null and always reloads.
        if (holder.ivGameIcon.getTag(R.id.general_image_url) == null ||
                holder.ivGameIcon.getTag(R.id.general_image_url) != centerGameInfo.gameIcon) {
            Glide.with(holder.ivGameIcon.context)
                .load(centerGameInfo.gameIcon)
                .placeholder(R.mipmap.icon_general_default_game)
                .error(R.mipmap.icon_general_default_game)
                .transform(CenterCrop(), RoundCornerTransformation(radius, radius, radius, radius))
                .dontAnimate()
                .into(holder.ivGameIcon)
            holder.ivGameIcon.setTag(R.id.general_image_url, centerGameInfo.gameIcon)
        }

        // GONE rather than INVISIBLE, so the hidden marker takes no layout space.
        holder.ivHistory.visibility = if (centerGameInfo.isHistorical) View.VISIBLE else View.GONE
        // The listener is re-set on each bind, so a recycled view reports the game it now shows,
        // not one from an earlier bind.
        holder.itemView.setOnClickListener {
            chosenGameInterface.onChosenGame(centerGameInfo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerGamesViewHolder {
        return ContainerGamesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_general_assistant_container_game_item, parent, false))
    }

    class ContainerGamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! requires the inflated layout to contain both ids, or creating the holder throws.
         */
        val ivGameIcon: AppCompatImageView = itemView.findViewById(R.id.iv_game_icon)!!
        val ivHistory: AppCompatImageView = itemView.findViewById(R.id.iv_history)!!
    }
}
