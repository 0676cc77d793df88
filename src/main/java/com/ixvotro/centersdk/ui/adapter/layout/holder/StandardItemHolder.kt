/*
 * Builds a RecyclerView ViewHolder whose gamesContainer frame is filled once, at construction,
 * with one of three content layouts picked by cardLayoutType: a graphic card for 29, a six-slot
 * special grid for 2301 to 2304, or a nested RecyclerView for every other value. Each builder sets
 * only its own field, so the other content fields stay null and binding code must check which one
 * is set. All sizes and margins pass through SizeController.getPx. The companion's touch handler
 * is attached only to horizontal nested lists, so they can scroll inside a vertically scrolling
 * parent.
 */
package com.ixvotro.centersdk.ui.adapter.layout.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.binding.gridSpace
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGraphicCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutGridsCardSpecialLayoutBinding
import com.ixvotro.centersdk.databinding.LayoutStandardCardItemBinding
import com.ixvotro.centersdk.ui.adapter.layout.CardDetailAdapter
import com.ixvotro.centersdk.utils.RecyclerViewUtils

/**
 * Needed because the horizontal list gets an OnTouchListener that never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class StandardItemHolder(val itemViewBinding: LayoutStandardCardItemBinding, cardLayoutType: Int
) : RecyclerView.ViewHolder(itemViewBinding.root) {
    /**
     * Set only by addRecyclerViewLayout, for types outside 29 and 2301 to 2304.
     */
    var rvCardContainer: RecyclerView? = null
    var specialGridItemBinding: LayoutGridsCardSpecialLayoutBinding? = null
    var graphicItemBinding: LayoutGraphicCardItemBinding? = null

    /**
     * These four lists are filled only for types 2301 to 2304. The same index in each list refers
     * to the same game slot, in display order.
     */
    var ctlGameContainer: ArrayList<ConstraintLayout>? = null
    var gameCardIcon: ArrayList<AppCompatImageView>? = null
    var gameCardBrand: ArrayList<AppCompatTextView>? = null
    var gameCardName: ArrayList<AppCompatTextView>? = null
    init {
        // Empties the frame before the single chosen child is added, so each holder hosts exactly
        // one content layout.
        itemViewBinding.gamesContainer.removeAllViews()
        when (cardLayoutType) {
            29 -> addGraphicLayout(itemViewBinding.gamesContainer)
            2301, 2302, 2303, 2304 -> addSpecialGridLayout(itemViewBinding.gamesContainer, cardLayoutType)
            else -> addRecyclerViewLayout(itemViewBinding.gamesContainer, cardLayoutType)
        }
    }

    private fun addGraphicLayout(frameLayout: FrameLayout) {
        val gridsCardSpecialLayoutBinding = LayoutGraphicCardItemBinding.inflate(LayoutInflater.from(itemView.context))
        //控制尺寸
        gridsCardSpecialLayoutBinding.ivGameIcon.run {
            // The cast requires the view's parent to be a ConstraintLayout, or it throws
            // ClassCastException. The same applies wherever ConstraintLayout.LayoutParams is cast
            // below.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = SizeController.getPx(210)
            layoutParams = params
        }
        gridsCardSpecialLayoutBinding.ivShadowCover.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = SizeController.getPx(210)
            layoutParams = params
        }
        // gamesContainer must sit inside a ConstraintLayout for this cast to succeed.
        frameLayout.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = SizeController.getPx(16)
            layoutParams = params
        }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        frameLayout.addView(gridsCardSpecialLayoutBinding.root, layoutParams)
        graphicItemBinding = gridsCardSpecialLayoutBinding
    }

    /**
     * Chooses the layout manager, spacing and top margin from itemType, then attaches a
     * CardDetailAdapter built with that same itemType.
     */
    private fun addRecyclerViewLayout(frameLayout: FrameLayout, itemType: Int) {
        val rvCardContainer = RecyclerView(itemView.context)
        RecyclerViewUtils.setItemAnimatorEnable(rvCardContainer, false)
        when (itemType) {
            // Type 23 is a three-column vertical grid with 16 spacing on both axes. It gets no top
            // margin and the bottom spacer is hidden.
            23 -> {
                val manager = GridLayoutManager(itemViewBinding.root.context, 3)
                manager.orientation = LinearLayoutManager.VERTICAL
                rvCardContainer.layoutManager = manager
                gridSpace(rvCardContainer, 
                    SizeController.getPx(16),
                    SizeController.getPx(16)
                )
                frameLayout.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = 0
                    layoutParams = params
                }
                itemViewBinding.spaceBottom.visibility = View.GONE
            }
            // Horizontal strip for 24 and 2401 to 2403. It is the only branch that installs the
            // touch handler, because only this list scrolls across the parent's scroll direction.
            24, 2401, 2402, 2403 -> {
                val manager = LinearLayoutManager(itemViewBinding.root.context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rvCardContainer.layoutManager = manager
                linearSpace(rvCardContainer, 
                    SizeController.getPx(16),
                    SizeController.getPx(16)
                )
                frameLayout.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = SizeController.getPx(16)
                    layoutParams = params
                }
                // The listener is set on rvCardContainer itself, so inside the handler v.parent is
                // the gamesContainer frame.
                rvCardContainer.setOnTouchListener { v, event -> interceptScrollTouch(rvCardContainer, v, event) }
                itemViewBinding.spaceBottom.visibility = View.VISIBLE
            }
            else -> {
                val manager = LinearLayoutManager(itemViewBinding.root.context)
                manager.orientation = LinearLayoutManager.VERTICAL
                rvCardContainer.layoutManager = manager
                linearSpace(rvCardContainer, 
                    SizeController.getPx(16)
                )
                frameLayout.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = 0
                    layoutParams = params
                }
                itemViewBinding.spaceBottom.visibility = View.VISIBLE
            }
        }
        rvCardContainer.adapter = CardDetailAdapter(itemType)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        frameLayout.addView(rvCardContainer, layoutParams)
        // The local variable shadows the field, so `this.` is required to store the list on the
        // holder.
        this.rvCardContainer = rvCardContainer
    }

    /**
     * Rearranges six fixed slots in one inflated layout. 2301 and 2303 put ctlGame1 above
     * ctlGame4, while 2302 and 2304 put it below. 2301 and 2302 align slot 1 with slots 4 and 5
     * and slot 2 with slot 6. 2303 and 2304 align slot 1 with slots 5 and 6 and slot 2 with slot
     * 4.
     */
    private fun addSpecialGridLayout(frameLayout: FrameLayout, itemType: Int) {
        val gridsCardSpecialLayoutBinding = LayoutGridsCardSpecialLayoutBinding.inflate(
            LayoutInflater.from(itemView.context)
        )
        //控制位置
        gridsCardSpecialLayoutBinding.ctlGame1.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // A value of -1 is ConstraintLayout's UNSET, which clears a constraint. Each top
            // anchor is therefore set on one side and cleared on the other, so ctlGame1 never
            // holds two vertical anchors at once.
            params.topToTop = if (itemType == 2301 || itemType == 2303) ConstraintLayout.LayoutParams.PARENT_ID else -1
            params.topToBottom = if (itemType == 2301 || itemType == 2303) -1 else R.id.ctl_game4
            params.topMargin = if (itemType == 2301 || itemType == 2303) 0 else SizeController.getPx(16)
            params.startToStart = if (itemType == 2301 || itemType == 2302) R.id.ctl_game4 else R.id.ctl_game5
            params.endToEnd = if (itemType == 2301 || itemType == 2302) R.id.ctl_game5 else R.id.ctl_game6
            layoutParams = params
        }
        gridsCardSpecialLayoutBinding.ctlGame2.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.startToStart = if (itemType == 2301 || itemType == 2302) R.id.ctl_game6 else R.id.ctl_game4
            params.endToEnd = if (itemType == 2301 || itemType == 2302) R.id.ctl_game6 else R.id.ctl_game4
            layoutParams = params
        }
        // Mirrors ctlGame1's vertical rule, so the two slots swap rows. For example, with 2302,
        // ctlGame4 is pinned to the parent top and ctlGame1 sits 16 below it.
        gridsCardSpecialLayoutBinding.ctlGame4.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topToTop = if (itemType == 2301 || itemType == 2303) -1 else ConstraintLayout.LayoutParams.PARENT_ID
            params.topToBottom = if (itemType == 2301 || itemType == 2303) R.id.ctl_game1 else -1
            params.topMargin = if (itemType == 2301 || itemType == 2303) SizeController.getPx(16) else 0
            layoutParams = params
        }
        //顺序、布局问题
        when (itemType) {
            2301, 2303 -> {
                gridsCardSpecialLayoutBinding.run {
                    ctlGameContainer = arrayListOf(ctlGame1, ctlGame2, ctlGame3, ctlGame4, ctlGame5, ctlGame6)
                    gameCardIcon = arrayListOf(ivGameIcon1, ivGameIcon2, ivGameIcon3, ivGameIcon4, ivGameIcon5, ivGameIcon6)
                    gameCardBrand = arrayListOf(
                        tvGameBrand1,
                        tvGameBrand2,
                        tvGameBrand3,
                        tvGameBrand4,
                        tvGameBrand5,
                        tvGameBrand6
                    ).onEach {
                        // Brand labels are fixed at 24 high in both orderings.
                        it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                            height = SizeController.getPx(24)
                        }
                    }
                    gameCardName = arrayListOf(tvGameName1, tvGameName2, tvGameName3, tvGameName4, tvGameName5, tvGameName6)
                }
            }
            2302, 2304 -> {
                gridsCardSpecialLayoutBinding.run {
                    ctlGameContainer = arrayListOf(ctlGame1, ctlGame4, ctlGame5, ctlGame6, ctlGame2, ctlGame3)
                    gameCardIcon = arrayListOf(ivGameIcon1, ivGameIcon4, ivGameIcon5, ivGameIcon6, ivGameIcon2, ivGameIcon3)
                    gameCardBrand = arrayListOf(
                        tvGameBrand1,
                        tvGameBrand4,
                        tvGameBrand5,
                        tvGameBrand6,
                        tvGameBrand2,
                        tvGameBrand3
                    ).onEach {
                        it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                            height = SizeController.getPx(24)
                        }
                    }
                    gameCardName = arrayListOf(tvGameName1, tvGameName4, tvGameName5, tvGameName6, tvGameName2, tvGameName3)
                }
            }
            else -> {}
        }

        // The special grid and the graphic card both get a 16 top margin on the frame. Grid type
        // 23 and the vertical lists reset it to 0.
        frameLayout.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = SizeController.getPx(16)
            layoutParams = params
        }
        val layoutParams = FrameLayout.LayoutParams(-1, -2)
        frameLayout.addView(gridsCardSpecialLayoutBinding.root, layoutParams)
        this.specialGridItemBinding = gridsCardSpecialLayoutBinding
    }

    companion object {
        // Keeps the parent from intercepting touches while the horizontal list can still scroll
        @SuppressLint("ClickableViewAccessibility")
        private fun interceptScrollTouch(
            recyclerView: RecyclerView,
            v: View,
            event: MotionEvent
        ): Boolean {
            // On DOWN and MOVE the parent is blocked only while the list can still move either
            // way. For example, a list resting at its left end can still scroll right, so the
            // request is true. A list whose items all fit cannot scroll at all, so the parent
            // keeps the gesture.
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    v.parent.requestDisallowInterceptTouchEvent(
                        recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(
                            -1
                        )
                    )
                }

                // Lifting the finger gives interception back to the parent for the next gesture.
                MotionEvent.ACTION_UP -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }

                else -> {}
            }
            // Returning false lets the RecyclerView still handle the event and scroll normally.
            return false
        }
    }

}
