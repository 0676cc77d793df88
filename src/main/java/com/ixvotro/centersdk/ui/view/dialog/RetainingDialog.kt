/*
 * A dialog fragment that shows one card entity in one of three body styles picked from its layout
 * type: a single graphic card, a six-cell special grid, or a RecyclerView backed by
 * CardDetailAdapter. The caller sets the card through setDialogParams before the view exists, and
 * onViewCreated then builds the body with initCardLayout and fills it with setLayoutData, in that
 * order. The builder stores the binding or RecyclerView it creates in a field, and setLayoutData
 * checks those fields in grid, graphic, list order to decide how to bind the data. Tapping any
 * game or list item hands it to the card's callback and dismisses the dialog while tolerating lost
 * state.
 */
package com.ixvotro.centersdk.ui.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.BaseDialogFragment
import com.ixvotro.centersdk.binding.gridSpace
import com.ixvotro.centersdk.binding.linearSpace
import com.ixvotro.centersdk.binding.loadAllCornerRoundImage
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.controller.SizeController.Companion.getPx
import com.ixvotro.centersdk.databinding.LayoutGraphicCardItemBinding
import com.ixvotro.centersdk.databinding.LayoutGridsCardSpecialLayoutBinding
import com.ixvotro.centersdk.databinding.LayoutRetainingDialogBinding
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import com.ixvotro.centersdk.ui.adapter.layout.CardDetailAdapter
import com.ixvotro.centersdk.utils.RecyclerViewUtils

/**
 * Passes the base class a transparent color resource, a match-parent width, a wrap-content height
 * and horizontal-center gravity.
 */
class RetainingDialog : BaseDialogFragment<LayoutRetainingDialogBinding>(
    android.R.color.transparent,
    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.CENTER_HORIZONTAL
) {

    /**
     * The card to show; it stays null until setDialogParams runs, and while it is null only the
     * close button gets wired.
     */
    private var containerGamesCard: CardLayoutEntity? = null

    /**
     * Only the special grid builder sets this; when it is non-null, setLayoutData binds through
     * the grid.
     */
    private var specialGridItemBinding: LayoutGridsCardSpecialLayoutBinding? = null
    /**
     * Only the graphic builder sets this; setLayoutData uses it only when the grid binding is
     * null.
     */
    private var graphicItemBinding: LayoutGraphicCardItemBinding? = null

    /**
     * Only the list builder sets this; it is the fallback binding path once the grid and graphic
     * bindings are both null.
     */
    private var rvCardContainer: RecyclerView? = null

    /**
     * These four lists line up by position with cardContainerGame, so entry i of each list belongs
     * to game i; the variant decides which cell each position maps to.
     */
    private var gameCardIcon: ArrayList<AppCompatImageView>? = null
    private var gameCardBrand: ArrayList<AppCompatTextView>? = null
    private var gameCardName: ArrayList<AppCompatTextView>? = null
    private var ctlGameContainer: ArrayList<ConstraintLayout>? = null


    override fun initViewBinding(inflater: LayoutInflater): LayoutRetainingDialogBinding {
        return LayoutRetainingDialogBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Must be called before the view is created, since onViewCreated reads containerGamesCard only
     * once; fragmentResultKey and dialogType are inherited from the base class.
     */
    fun setDialogParams(fragmentResultKey: String, containerGamesCard: CardLayoutEntity) {
        this.fragmentResultKey = fragmentResultKey
        dialogType = "retainingDialog"
        this.containerGamesCard = containerGamesCard
    }

    private fun initCardLayout(flContainerLayout: FrameLayout, cardLayoutType: Int) {
        // Clears the container so a rebuild never stacks a second body on top of the old one.
        flContainerLayout.removeAllViews()
        // 29: graphic card, 2301-2304: special grids, everything else is shown in a list
        when (cardLayoutType) {
            29 -> {
                addGraphicLayout(flContainerLayout)
            }

            2301,
            2302,
            2303,
            2304,
            -> {
                addSpecialGridLayout(flContainerLayout, cardLayoutType)
            }

            else -> {
                addRecyclerViewLayout(flContainerLayout, cardLayoutType)
            }
        }

    }

    /**
     * Builds the list body: type 23 gets a three-column vertical grid, types 24 and 2401–2403 get
     * a horizontal list, and every other type gets a vertical list, each spaced with getPx(16).
     * The adapter starts empty and receives its data later in setLayoutData.
     */
    private fun addRecyclerViewLayout(flContainerLayout: FrameLayout, cardLayoutType: Int) {
        val recyclerview = RecyclerView(requireContext())
        // Turns the item animator off through the helper, so new data is shown without item
        // animations.
        RecyclerViewUtils.setItemAnimatorEnable(recyclerview, false)
        when (cardLayoutType) {
            23 -> {
                val layoutManager = GridLayoutManager(requireContext(), 3)
                layoutManager.orientation = RecyclerView.VERTICAL
                recyclerview.layoutManager = layoutManager
                gridSpace(recyclerview, getPx(16))

            }

            24,
            2401,
            2402,
            2403,
            -> {
                val layoutManager = LinearLayoutManager(requireContext())
                layoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerview.layoutManager = layoutManager
                linearSpace(recyclerview, getPx(16), getPx(16))
            }

            else -> {
                val layoutManager = LinearLayoutManager(requireContext())
                layoutManager.orientation = RecyclerView.VERTICAL
                recyclerview.layoutManager = layoutManager
                linearSpace(recyclerview, getPx(16))

            }
        }

        // The adapter is given the layout type so it can pick its item style; data is supplied
        // separately.
        val cardAdapter = CardDetailAdapter(
            cardLayoutType,
        )
        recyclerview.adapter = cardAdapter
        flContainerLayout.addView(
            recyclerview, FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
            )
        )
        // Kept so setLayoutData can reach the adapter and attach the click callback.
        rvCardContainer = recyclerview

    }

    /**
     * Rearranges the six cells at runtime. For 2301 and 2303, cell 1 is pinned to the parent top
     * and cell 4 sits below it with a getPx(16) margin; for 2302 and 2304 it is the other way
     * round. Horizontally, 2301 and 2302 span cell 1 from cell 4 to cell 5 and align cell 2 with
     * cell 6, while 2303 and 2304 span cell 1 from cell 5 to cell 6 and align cell 2 with cell 4.
     */
    private fun addSpecialGridLayout(flContainerLayout: FrameLayout, cardLayoutType: Int) {
        val gridLayoutDetailBinding =
            LayoutGridsCardSpecialLayoutBinding.inflate(LayoutInflater.from(requireContext()))
        with(gridLayoutDetailBinding) {
            // Example for 2302: topToTop is UNSET, topToBottom is ctl_game4, the top margin is
            // getPx(16), the start is ctl_game4 and the end is ctl_game5, so cell 1 sits under
            // cell 4 and spans cells 4 to 5.
            ctlGame1.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topToTop =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        ConstraintLayout.LayoutParams.UNSET
                    }
                params.topToBottom =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        ConstraintLayout.LayoutParams.UNSET
                    } else {
                        R.id.ctl_game4
                    }
                params.topMargin =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        0
                    } else {
                        getPx(16)
                    }
                params.startToStart =
                    if (cardLayoutType == 2301 || cardLayoutType == 2302) {
                        R.id.ctl_game4
                    } else {
                        R.id.ctl_game5
                    }
                params.endToEnd =
                    if (cardLayoutType == 2301 || cardLayoutType == 2302) {
                        R.id.ctl_game5
                    } else {
                        R.id.ctl_game6
                    }
                // Assigning the edited params back makes the view request a layout with the new
                // constraints.
                layoutParams = params
            }
            ctlGame2.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.startToStart =
                    if (cardLayoutType == 2301 || cardLayoutType == 2302) {
                        R.id.ctl_game6
                    } else {
                        R.id.ctl_game4
                    }
                params.endToEnd =
                    if (cardLayoutType == 2301 || cardLayoutType == 2302) {
                        R.id.ctl_game6
                    } else {
                        R.id.ctl_game4
                    }
                layoutParams = params
            }
            // Mirrors cell 1's vertical rules, so exactly one of cells 1 and 4 is attached to the
            // parent top and the other hangs below it.
            ctlGame4.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topToTop =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        ConstraintLayout.LayoutParams.UNSET
                    } else {
                        ConstraintLayout.LayoutParams.PARENT_ID
                    }
                params.topToBottom =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        R.id.ctl_game1
                    } else {
                        ConstraintLayout.LayoutParams.UNSET
                    }
                params.topMargin =
                    if (cardLayoutType == 2301 || cardLayoutType == 2303) {
                        getPx(16)
                    } else {
                        0
                    }
                layoutParams = params
            }
            // Sets how data positions map to cells. For 2302 and 2304, item 1 goes to ctlGame4 and
            // item 4 goes to ctlGame2. Only types 2301–2304 reach this method, so all four lists
            // are always filled here.
            when (cardLayoutType) {
                2301, 2303 -> {
                    ctlGameContainer = arrayListOf(
                        ctlGame1, ctlGame2, ctlGame3, ctlGame4, ctlGame5, ctlGame6
                    )

                    gameCardIcon = arrayListOf(
                        ivGameIcon1,
                        ivGameIcon2,
                        ivGameIcon3,
                        ivGameIcon4,
                        ivGameIcon5,
                        ivGameIcon6
                    )

                    gameCardBrand = arrayListOf(
                        tvGameBrand1,
                        tvGameBrand2,
                        tvGameBrand3,
                        tvGameBrand4,
                        tvGameBrand5,
                        tvGameBrand6
                    )

                    gameCardName = arrayListOf(
                        tvGameName1,
                        tvGameName2,
                        tvGameName3,
                        tvGameName4,
                        tvGameName5,
                        tvGameName6
                    )
                }

                2302, 2304 -> {
                    ctlGameContainer = arrayListOf(
                        ctlGame1, ctlGame4, ctlGame5, ctlGame6, ctlGame2, ctlGame3
                    )
                    gameCardIcon = arrayListOf(
                        ivGameIcon1,
                        ivGameIcon4,
                        ivGameIcon5,
                        ivGameIcon6,
                        ivGameIcon2,
                        ivGameIcon3
                    )

                    gameCardBrand = arrayListOf(
                        tvGameBrand1,
                        tvGameBrand4,
                        tvGameBrand5,
                        tvGameBrand6,
                        tvGameBrand2,
                        tvGameBrand3
                    )

                    gameCardName = arrayListOf(
                        tvGameName1,
                        tvGameName4,
                        tvGameName5,
                        tvGameName6,
                        tvGameName2,
                        tvGameName3
                    )
                }
            }
        }

        // The cast assumes the FrameLayout's parent is a ConstraintLayout. The extra top margin is
        // added only for the grid and graphic bodies, not for the list.
        flContainerLayout.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = getPx(16)
            layoutParams = params
        }.addView(gridLayoutDetailBinding.root, FrameLayout.LayoutParams(-1, -2))
        specialGridItemBinding = gridLayoutDetailBinding

    }

    /**
     * Inflates the graphic card into the container; setLayoutData fills it from the first game
     * only.
     */
    private fun addGraphicLayout(flContainerLayout: FrameLayout) {
        val graphicLayoutBinding =
            LayoutGraphicCardItemBinding.inflate(LayoutInflater.from(requireContext()))
        flContainerLayout.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = getPx(16)
            layoutParams = params
        }.addView(
            graphicLayoutBinding.root,
            FrameLayout.LayoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT)
        )
        graphicItemBinding = graphicLayoutBinding
    }

    /**
     * Binds containerGamesCard into whichever body was built, and the labelled returns stop after
     * the first path that applies. In the grid path, getOrNull drops any game past the sixth cell,
     * and when there are fewer games the remaining cells keep their inflated defaults.
     */
    private fun setLayoutData() {
        containerGamesCard?.also setLayout@{ cardsData ->
            specialGridItemBinding?.also {
                cardsData.cardContainerGame?.forEachIndexed { index, gameEntity ->
                    ctlGameContainer?.getOrNull(index)?.setOnClickListener {
                        cardsData.callback?.invoke(gameEntity, null)
                        dismissAllowingStateLoss()
                    }
                    gameCardIcon?.getOrNull(index)?.also { ivIcon ->
                        loadAllCornerRoundImage(
                            ivIcon, gameEntity.icon, getPx(16), R.drawable.icon_placeholder_square
                        )
                        // the brand label is sized after the icon has been laid out
                        ivIcon.post {
                            // The label can be no wider than the measured icon minus getPx(16),
                            // which is why this runs in post, after the icon has a width.
                            gameCardBrand?.getOrNull(index)?.apply {
                                maxWidth = ivIcon.width - getPx(16)
                                val minTextSize = getPx(10)
                                val maxTextSize = getPx(11)
                                // Uniform auto-size runs from getPx(10) to getPx(11) in getPx(1)
                                // steps, with unit 0 meaning pixels. If rounding makes both bounds
                                // equal, the maximum is raised by one, because the platform
                                // rejects a maximum that is not greater than the minimum.
                                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                                    this,
                                    minTextSize,
                                    if (minTextSize >= maxTextSize) minTextSize + 1 else maxTextSize,
                                    getPx(1),
                                    0
                                )
                                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                                    height = getPx(24)
                                }
                                setPadding(getPx(10), 0, getPx(10), 0)
                                text = gameEntity.brandName
                                background = gameEntity.getBrandBackgroundDrawable(context)
                                // The label is visible only for a non-blank brand name; the
                                // isNotBlank check already rules out an empty string.
                                visibility = getViewVisibility((gameEntity.brandName.isNotEmpty() && gameEntity.brandName.isNotBlank()))
                            }
                        }
                    }
                    gameCardName?.getOrNull(index)?.text = gameEntity.displayName

                }
                return@setLayout
            }
            // Binds only the first game; a null or empty list leaves the inflated layout and its
            // placeholders untouched.
            graphicItemBinding?.also { card ->
                cardsData.cardContainerGame?.firstOrNull()?.also { data ->
                    with(card) {
                        loadAllCornerRoundImage(
                            ivGameIcon,
                            data.bannerIcon,
                            getPx(16),
                            R.drawable.icon_placeholder_banner_h,
                        )
                        gameName.text = data.displayName
                        // The rating is shown as its raw string form, while the bar uses the
                        // separate ratingFormat value.
                        ratingValue.text = "${data.rating}"
                        ratingBar.rating = data.ratingFormat
                        popularGameText.text = data.rankDesc
                        yearText.text = data.rankYearFormat
                        descriptionValue.apply {
                            text = data.description
                            visibility = getViewVisibility((data.description.isNotEmpty()))
                        }
                        // Only the play text triggers the callback with this game and null,
                        // followed by dismissal.
                        playText.setOnClickListener {
                            cardsData.callback?.invoke(data, null)
                            dismissAllowingStateLoss()
                        }
                    }
                }
                return@setLayout
            }

            // In the list path, the adapter's callback forwards its state and entity to the card's
            // callback and then dismisses the dialog. The cast is soft, so a different adapter
            // type leaves the list unbound.
            rvCardContainer?.apply {
                (adapter as? CardDetailAdapter)?.apply {
                    itemClickCallback = { state, entity ->
                        cardsData.callback?.invoke(
                            state, entity
                        )
                        dismissAllowingStateLoss()
                    }
                    // 28: the card holds blogs instead of games
                    if (cardsData.getCardLayoutType() == 28) {
                        setContainerBlogNewData(cardsData.cardContainerBlog)
                    } else {
                        setContainerGameNewData(cardsData.cardContainerGame)
                    }
                }
            }
        }

    }

    /**
     * Builds the body before binding it, because setLayoutData relies on the fields that
     * initCardLayout sets. When binding is null, nothing is wired at all.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Closing through the icon dismisses the dialog without invoking the card's callback.
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
            containerGamesCard?.also {
                initCardLayout(flRetainingRecommendGameContainer, it.getCardLayoutType())
            }
            setLayoutData()
        }

    }
}
