/*
 * Shows the game assistant as a bottom sheet with action buttons, a list of games to switch to and
 * a thumb-up button with animations. The constructor and init block build the game list:
 * historical games come first, then configured games up to a total count. onCreateDialog,
 * onCreateView and onStart size the sheet, pin it to the bottom centre, expand it and lock
 * dragging. onViewCreated wires each button to the AssistantMethodListener. The game-pick,
 * back-to-home, refresh and close paths go through dismissAssistantDialog, which reports
 * closeAssistant before dismissing.
 */
package com.mibeno.generalcomponentssdk.assistant.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mibeno.common.utils.DensityUtil
import com.mibeno.common.utils.LogUtils
import com.mibeno.generalcomponentssdk.R
import com.mibeno.generalcomponentssdk.assistant.ChosenGameInterface
import com.mibeno.generalcomponentssdk.assistant.ContainerGamesAdapter
import com.mibeno.generalcomponentssdk.assistant.view.ShadowView
import com.mibeno.generalcomponentssdk.crosspromotion.SpaceItemDecoration
import com.mibeno.generalcomponentssdk.entity.assistant.AssistantConfig
import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo
import com.mibeno.generalcomponentssdk.listener.AssistantMethodListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor changes the objects passed to it: assistantConfig loses add-to-home-screen, and
 * every historicalGames entry is flagged as historical.
 */
class GameAssistantBottomSheetDialog(
    private val currentGameInfo: CenterGameInfo?,
    assistantConfig: AssistantConfig,
    historicalGames: CopyOnWriteArrayList<CenterGameInfo>,
    private val portrait: Boolean,
    private val assistantMethodListener: AssistantMethodListener
) : BottomSheetDialogFragment() {

    /** For the fragment manager, which recreates a showing sheet for a restored activity. */
    constructor() : this(null, AssistantConfig(), CopyOnWriteArrayList(), true, object : AssistantMethodListener {
        override fun changeGame(gameUrl: String) {}
        override fun backToHome() {}
        override fun addToHomeScreen(gameInfo: CenterGameInfo) {}
        override fun copyCurrentUrl() {}
        override fun thumbGame(gameInfo: CenterGameInfo) {}
        override fun refreshCurrentGame() {}
        override fun closeAssistant() {}
    })

    /**
     * Created on the first thumb-up tap and reused for every later tap.
     */
    private var scaleAnimation: ScaleAnimation? = null
    /**
     * Time of the last burst animation; bursts are limited to one per 1000 ms.
     */
    private var lastClickTime = 0L

    /**
     * Used as the window height in onStart and as the bottom sheet peek height.
     */
    private var dialogHeight: Int = DensityUtil.dp2Px(185)

    /**
     * Stays 0 until onCreateView computes it from the screen width.
     */
    private var dialogWidth: Int = 0

    /**
     * Picking a game asks the listener to load that game's URL, then closes the assistant.
     */
    private val containerGamesAdapter =
        ContainerGamesAdapter(object : ChosenGameInterface {
            override fun onChosenGame(centerGameInfo: CenterGameInfo) {
                assistantMethodListener.changeGame(centerGameInfo.getGameUrl())
                dismissAssistantDialog()
            }
        })

    /**
     * Historical games fill this list first, followed by configured games that are not already in
     * it.
     */
    private val containerGames: ArrayList<CenterGameInfo> = ArrayList()

    // List [translateX, translateY, scale], translateX, how much the X-axis moves,  translateY, how much the Y-axis moves
    private val animatorConfig = arrayListOf(
        arrayListOf(-160f, -140f, 1f),
        arrayListOf(80f, -120f, 1.1f),
        arrayListOf(-120f, 160f, 1.3f),
        arrayListOf(80f, 120f, 1f),
        arrayListOf(-20f, 70f, 0.8f)
    )

    /**
     * Example: with getContainerGameCount() of 6 and 2 historical games, remainCount is 4, so
     * config entries 0 to 3 are checked. An entry whose id is already in the list is skipped
     * rather than replaced by a later entry. If remainCount is 0 or negative, repeat runs zero
     * times and no configured games are added.
     */
    init {
        assistantConfig.apply {
            setAddHomeScreenEnable(false)
        }
        historicalGames.forEach { it.isHistorical = true }
        containerGames.addAll(historicalGames)
        val remainCount = assistantConfig.getContainerGameCount() - containerGames.size
        if (assistantConfig.getContainerGames().isNotEmpty()) {
            repeat(remainCount) {
                // Skips indexes past the end of the config list when it holds fewer games than
                // remainCount.
                if (assistantConfig.getContainerGames().size > it) {
                    with(assistantConfig.getContainerGames()[it]) {
                        if (containerGames.find { existGame -> existGame.id == this.id } == null) {
                            // Sets the flag to false so a configured game is not shown as
                            // historical.
                            this.isHistorical = false
                            containerGames.add(this)
                        }
                    }
                }
            }
        }
        LogUtils.i(
            "SupportGeneralComponentsSdk",
            "GameAssistantBottomSheetDialog init historicalGames:$historicalGames, containerGames:$containerGames"
        )

    }

    /**
     * Adds one 25dp thumb icon at the origin view's x and y inside the root view, then moves and
     * scales it using row index of animatorConfig. The index must be 0 to 4, because
     * animatorConfig has five rows. Nothing happens if the root view is not a ViewGroup.
     */
    private fun addThumbUpAnimatorView(originView: View, index: Int) {
        val rootView = view
        if (rootView is ViewGroup) {
            val thumView = AppCompatImageView(rootView.context)
            thumView.setImageResource(R.mipmap.icon_general_thumb_up)
            thumView.layoutParams = FrameLayout.LayoutParams(
                DensityUtil.dp2Px(25),
                DensityUtil.dp2Px(25)
            )
            // Keeps the icon invisible during the start delay; onAnimationStart makes it visible.
            thumView.alpha = 0f
            rootView.addView(thumView)
            thumView.x = originView.x
            thumView.y = originView.y
            val animatorSet = AnimatorSet().apply {
                // Staggers the icons: index 0 starts after 330 ms and index 4 after 530 ms.
                startDelay = 330L + ((index * 50).toLong())
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        thumView.alpha = 1f
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        thumView.alpha = 0f
                        thumView.clearAnimation()
                        // The icon is removed in a posted task, not inside the end callback
                        // itself.
                        thumView.post {
                            rootView.removeView(thumView)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            // The icon scales from 1 to the row's value, for example up to 1.3 for index 2.
            val scaleAnimator = ValueAnimator.ofFloat(1f, animatorConfig[index][2]).apply {
                duration = 700L
                interpolator = DecelerateInterpolator()
                addUpdateListener { values ->
                    val scale = values.animatedValue as Float
                    thumView.scaleX = scale
                    thumView.scaleY = scale
                }
            }
            // The offsets are added in raw pixels to the start position captured here, for example
            // index 0 moves 160 px left.
            val translateXAnimator = ValueAnimator.ofFloat(
                thumView.x,
                thumView.x + animatorConfig[index][0]
            ).apply {
                duration = 700L
                interpolator = DecelerateInterpolator()
                addUpdateListener { values ->
                    thumView.x = values.animatedValue as Float
                }
            }
            val translateYAnimator = ValueAnimator.ofFloat(
                thumView.y,
                thumView.y + animatorConfig[index][1]
            ).apply {
                duration = 700L
                interpolator = DecelerateInterpolator()
                addUpdateListener { values ->
                    thumView.y = values.animatedValue as Float
                }
            }
            animatorSet.playTogether(scaleAnimator, translateXAnimator, translateYAnimator)
            animatorSet.start()
        }
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even after the host has saved its state.
     */
    private fun dismissAssistantDialog() {
        assistantMethodListener.closeAssistant()
        dismissAllowingStateLoss()
    }

    /**
     * Starts one burst icon per animatorConfig row, five in all, from the thumb image's position.
     */
    private fun playDiffusionAnimator() {
        view?.findViewById<AppCompatImageView>(R.id.iv_thumb_up)?.let { originView ->
            repeat(5) { index ->
                addThumbUpAnimatorView(originView, index)
            }
        }
    }

    /**
     * Scales the view from 1x to 2x around its centre over 300 ms. Cancelling and clearing first
     * restarts the animation from the beginning when taps come quickly.
     */
    private fun playThumbUpScaleAnimator(originView: View) {
        if (scaleAnimation == null) {
            scaleAnimation = ScaleAnimation(
                1f, 2f, 1f, 2f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f
            )
        }
        scaleAnimation?.apply {
            cancel()
            originView.clearAnimation()
            duration = 300L
            originView.startAnimation(scaleAnimation)
        }
    }

    /**
     * Does nothing once the fragment has no activity.
     */
    private fun showToast(string: String) {
        activity?.let { safeActivity ->
            safeActivity.runOnUiThread {
                Toast.makeText(safeActivity, string, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A sheet recreated from saved state has lost its game and its host's listener, so it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the custom BottomSheetDialog with the general bottom sheet style
        return GeneralHideBarBottomSheetDialog(
            requireContext(),
            R.style.GeneralBottomSheetStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Width is 85% of the screen in portrait and 45% in landscape; for example, 1080 px in
        // portrait gives 918.
        dialogWidth = (resources.displayMetrics.widthPixels * (if (portrait) 0.85 else 0.45)).toInt()
        return layoutInflater.inflate(R.layout.layout_general_assistant_dialog, container, false)?.apply {
            // Posted so that layoutParams, which the container assigns, exist before they are
            // resized.
            post {
                layoutParams = layoutParams.apply {
                    this.width = dialogWidth
                    this.height = dialogHeight
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.width = dialogWidth
                params.height = dialogHeight
                // Places the window centred horizontally at the bottom of the screen.
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                window.attributes = params
            }

            // Opens the sheet fully and blocks dragging, so it cannot be swiped down.
            if (dialog is BottomSheetDialog) {
                val behavior = dialog.behavior
                behavior.peekHeight = dialogHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = false
            }


            // Reports closeAssistant on any dismissal, such as back or an outside touch, then
            // removes this listener after its first call.
            dialog.setOnDismissListener {
                assistantMethodListener.closeAssistant()
                dialog.setOnDismissListener(null)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<ShadowView>(R.id.sv_back_to_home)!!.setOnClickListener {
            assistantMethodListener.backToHome()
            dismissAssistantDialog()
        }

        view.findViewById<ShadowView>(R.id.sv_refresh_bg)!!.setOnClickListener {
            assistantMethodListener.refreshCurrentGame()
            dismissAssistantDialog()
        }

        view.findViewById<ShadowView>(R.id.sv_copy_url)!!.setOnClickListener {
            assistantMethodListener.copyCurrentUrl()
        }

        view.findViewById<ShadowView>(R.id.sv_close_bg)!!.setOnClickListener {
            dismissAssistantDialog()
        }


        view.findViewById<RecyclerView>(R.id.rv_container_games)!!.run {
            // Turns off change animations so that item updates do not cross-fade.
            itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
            addItemDecoration(
                SpaceItemDecoration(
                    DensityUtil.dp2Px(8), true, 0
                )
            )
            adapter = containerGamesAdapter
        }


        // Each tap with a game sends thumbGame and plays the scale pulse, but the burst plays at
        // most once per second.
        view.findViewById<ShadowView>(R.id.sv_thumb_up)!!.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // A null game, as in a sheet built with the no-argument constructor, only shows a
            // toast and never reaches the listener.
            if (currentGameInfo == null) {
                showToast("Thumb up Failed")
                return@setOnClickListener
            }
            assistantMethodListener.thumbGame(currentGameInfo)
            val thumbUpW = view.findViewById<View>(R.id.iv_thumb_up)!!
            playThumbUpScaleAnimator(thumbUpW)
            if (currentTime - lastClickTime > 1000) {
                lastClickTime = currentTime
                playDiffusionAnimator()
            }
        }

        view.findViewById<AppCompatTextView>(R.id.tv_thumb_up_count)!!.run {
            // Shows a fixed label when there is no current game.
            text = currentGameInfo?.formatLikeCount ?: "100k+"
        }

        containerGamesAdapter.setNewData(containerGames)
        // The empty-state tip is shown only when no games were collected in init.
        view.findViewById<AppCompatTextView>(R.id.tv_no_data_tips)!!.visibility = if (containerGames.isNotEmpty()) View.GONE else View.VISIBLE
    }
}
