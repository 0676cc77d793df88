/*
 * Sizes a banner card holder once, when it is created. The card type picks the container width,
 * the game icon height and the rating star margin, and each value passes through
 * SizeController.getPx. The brand text gets the same height for every type.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutBannerCardItemBinding

class BannerItemHolder(
    itemViewBinding: LayoutBannerCardItemBinding,
    cardType: Int,
) :
    RecyclerView.ViewHolder(itemViewBinding.root) {

    val itemViewBinding = itemViewBinding

    init {
        // These zero starts are never used, since every branch of the when, the else included,
        // sets all three.
        var w = 0
        var h = 0
        var dp12 = 0
        // Card size and rating star margin depend on the card type
        when (cardType) {
            2402 -> {
                // Card type 2402 is the narrow card, 105 wide with a 156 tall icon; despite its
                // name, dp12 holds 8 here.
                h = SizeController.getPx(156) //105:156
                w = SizeController.getPx(105)
                dp12 = SizeController.getPx(8)
            }

            2403 -> {
                // Card type 2403 gives a square card, 142 wide with a 142 tall icon.
                h = SizeController.getPx(142)
                w = SizeController.getPx(142)
                dp12 = SizeController.getPx(12)
            }

            else -> {
                // Any other type, 0 or unknown, gets the wide layout: 263 wide, icon 156 tall.
                h = SizeController.getPx(156)
                w = SizeController.getPx(263)
                dp12 = SizeController.getPx(12)
            }
        }
        itemViewBinding.ctlBannerCardContainer.let {
            it.layoutParams = (it.layoutParams as RecyclerView.LayoutParams).apply {
                width = w
            }
        }
        itemViewBinding.ivGameIcon.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = h
            }
        }
        itemViewBinding.ivRatingStar.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = dp12
                bottomMargin = dp12
            }
        }
        itemViewBinding.tvBrand.let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = SizeController.getPx(24)
            }
        }
    }
}
