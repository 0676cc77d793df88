/*
 * Shows a draggable assistant tab inside an activity's content frame, and supplies the data for
 * the bottom-sheet dialog the tab opens. init stores the activity and screen size, starts the game
 * catalogue request and inflates the tab. The tab is only attached when showAssistantDragView
 * runs; a flag keeps any request made before the view is ready and replays it later.
 * loadChannelInfo waits for the catalogue, then fetches a channel layout into the shared
 * AssistantConfig, while saveHistoricalGame keeps a most-recent-first history for each channel
 * host; shared preferences hold copies of both. Touches passed in through dispatchTouchEvent slide
 * the tab mostly off its edge and bring it back after a delay, and tapping it opens the dialog,
 * whose close callback reattaches the tab.
 */
package com.mibeno.generalcomponentssdk.assistant

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.mibeno.common.api.OkHttpHelper
import com.mibeno.common.api.ParameterizedTypeAdapter
import com.mibeno.common.api.RequestCallback
import com.mibeno.common.utils.DensityUtil
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.ShapeDrawableUtils
import com.mibeno.common.utils.SpUtils
import com.mibeno.common.utils.StringUtils
import com.mibeno.generalcomponentssdk.R
import com.mibeno.generalcomponentssdk.assistant.dialog.GameAssistantBottomSheetDialog
import com.mibeno.generalcomponentssdk.entity.assistant.AssistantConfig
import com.mibeno.generalcomponentssdk.entity.assistant.CenterGameInfo
import com.mibeno.generalcomponentssdk.entity.assistant.GameAssistantConfig
import com.mibeno.generalcomponentssdk.listener.AssistantMethodListener
import com.mibeno.generalcomponentssdk.utils.GeneralAnimatorHelper
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class AssistantHelper {

    /**
     * Number of delayed catalogue retries already used; reloadCenterGames compares it with
     * maxRetryTime and it is only ever incremented.
     */
    private var getGameInfoFailedTime = 0
    /**
     * Number of delayed layout retries already used; it counts failures for every host together,
     * because loadChannelInfo never resets it when the host changes.
     */
    private var getChannelLayoutInfoFailedTime = 0
    private var targetActivity: FragmentActivity? = null
    private var rootView: FrameLayout? = null
    private var assistantDragView: View? = null
    private var gameAssistantConfig: GameAssistantConfig? = null
    private var gameAssistantMethodListener: AssistantMethodListener? = null
    private var gameAssistantBottomSheetDialog: GameAssistantBottomSheetDialog? = null
    /**
     * True while the tab is slid mostly off its edge by autoHideAnimator; changeStatus and the tap
     * handler read and flip it.
     */
    private var isHidden: Boolean = false
    /**
     * Set at the end of loadAssistantView once the view and the root drag listener exist;
     * showAssistantDragView attaches the tab only when this is true.
     */
    private var dragViewInit: Boolean = false
    /**
     * Real display height from getRealSize at init, including system bar areas; used to clamp the
     * vertical drop position.
     */
    private var heightPixels: Int = 0
    /**
     * Width from displayMetrics at init; getScreenWidth uses it only when no activity is
     * available.
     */
    private var widthPixels: Int = 0
    private var currentGame: CenterGameInfo? = null
    /**
     * Position of the last ACTION_DROP in rootView coordinates, read on ACTION_DRAG_ENDED; a drag
     * that ends without a drop reuses the previous values.
     */
    private var dropX: Float = 0f
    private var dropY: Float = 0f
    /**
     * When false, dispatchTouchEvent does nothing, so the tab never slides away on touches.
     */
    private var autoHide: Boolean = true
    /**
     * Delay in seconds before the tab slides back after a touch ends; -1 means it only comes back
     * when tapped.
     */
    private var autoDisplayInterval: Int = 2
    /**
     * True between an ACTION_DOWN outside the tab and the following ACTION_UP, so only those
     * gestures schedule the slide back.
     */
    private var interacting: Boolean = false
    /**
     * Side the tab is docked to; the outline provider reads it, so it has to be updated before the
     * outline is recomputed.
     */
    private var onRight: Boolean = true
    /**
     * Reused by getOutline and reset on each call rather than allocated per frame.
     */
    private var path: Path = Path()
    /**
     * Remembers a show request made before loadAssistantView finished; loadAssistantView replays
     * it and hideAssistantDragView cancels it.
     */
    private var setAssistantShow = false
    /**
     * True from showGameAssistantDialog until closeAssistant; onConfigurationChanged rebuilds the
     * dialog only when it is set.
     */
    private var isAssistantDialogShowing = false
    /**
     * Whether the tab is currently attached to rootView; it prevents a double add or remove, and
     * changeStatus animates only while it is true.
     */
    private var isAssistantDragViewShow = false
    private val maxRetryTime = 2
    private val requestInterval = 1000L
    /**
     * Empty until loadChannelInfo runs; game URLs are built only once it is non-blank, and it keys
     * the per-host history.
     */
    private var currentChannelHost = ""
    /**
     * Last id given to saveHistoricalGame, kept so the save can be replayed once the catalogue
     * arrives.
     */
    private var currentGameId = ""
    private val gson = Gson()
    private val assistantConfig = AssistantConfig()
    /**
     * CopyOnWriteArrayList lets these lists be iterated while another path changes them, without
     * ConcurrentModificationException.
     */
    private val centerGames = CopyOnWriteArrayList<CenterGameInfo>()
    private val historicalGames = CopyOnWriteArrayList<CenterGameInfo>()
    /**
     * True once the history for the current host has been read from preferences; loadChannelInfo
     * clears it when the host changes so the new host's list is read.
     */
    private var getLocalHistoricalBefore = false
    /**
     * Posted after a touch ends to slide the tab back in; removed whenever a new touch or a tap
     * makes it unnecessary.
     */
    private val autoShowRunnable = Runnable {
        changeStatus(false)
    }
    /**
     * Bound to the looper of the thread that builds the helper, or to the main looper when that
     * thread has none; all delayed work and retries run there.
     */
    private val handler =
        Handler(if (Looper.myLooper() != null) Looper.myLooper()!! else Looper.getMainLooper())
    /**
     * Retries loadChannelInfo with the latest host, not the host of the original call, so a host
     * set in the meantime wins.
     */
    private val delayRequestRunnable = Runnable {
        loadChannelInfo(currentChannelHost)
    }
    /**
     * Passes each dialog action on to the host's listener; only closeAssistant also changes state
     * here.
     */
    private val innerGameAssistantMethodListener = object : AssistantMethodListener {

        override fun changeGame(gameUrl: String) {
            gameAssistantMethodListener?.changeGame(gameUrl)
        }

        override fun backToHome() {
            gameAssistantMethodListener?.backToHome()
        }

        override fun addToHomeScreen(gameInfo: CenterGameInfo) {
            gameAssistantMethodListener?.addToHomeScreen(gameInfo)
        }

        override fun copyCurrentUrl() {
            gameAssistantMethodListener?.copyCurrentUrl()
        }

        override fun thumbGame(gameInfo: CenterGameInfo) {
            gameAssistantMethodListener?.thumbGame(gameInfo)
        }

        override fun refreshCurrentGame() {
            gameAssistantMethodListener?.refreshCurrentGame()
        }

        override fun closeAssistant() {
            gameAssistantMethodListener?.closeAssistant()
            // Cleared after the host has handled the close, then the tab that
            // showGameAssistantDialog removed is attached again.
            isAssistantDialogShowing = false
            showAssistantDragView()
        }
    }

    /**
     * 初始化助手
     *
     */
    fun init(
        activity: FragmentActivity,
        gameAssistantConfig: GameAssistantConfig? = null,
        gameAssistantMethodListener: AssistantMethodListener? = null
    ) {
        // Stored first because loadAssistantView, changeStatus and the dialog all read it.
        targetActivity = activity
        // Preferences must be ready before the catalogue fallback or the layout cache reads them.
        if (!SpUtils.isInit()) {
            SpUtils.init(activity)
        }
        // Without a config the defaults stay: auto-hide on and a 2-second return delay.
        if (gameAssistantConfig != null) {
            autoHide = gameAssistantConfig.auto_hide
            autoDisplayInterval = gameAssistantConfig.auto_display_interval
        }
        this.gameAssistantConfig = gameAssistantConfig
        this.gameAssistantMethodListener = gameAssistantMethodListener
        // android.R.id.content is the activity's content FrameLayout; the tab is added to it and
        // its drag listener is installed on it.
        rootView = activity.findViewById<FrameLayout>(android.R.id.content)
        val point = Point()
        // getRealSize counts system decoration areas, so heightPixels can be larger than the
        // displayMetrics height.
        activity.windowManager.defaultDisplay.getRealSize(point)
        widthPixels = activity.resources.displayMetrics.widthPixels
        heightPixels = point.y
        if (!OkHttpHelper.isInit()) {
            OkHttpHelper.init()
        }
        // The catalogue request is sent before the view is inflated; its answer arrives later
        // through the callback.
        loadCenterGames()
        loadAssistantView()
    }

    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    private fun loadAssistantView() {
        val activity = targetActivity
        if (activity != null) {
            // Inflated without a parent, so explicit FrameLayout params (62 by 42 dp) are set
            // next; the view stays detached until showAssistantDragView.
            assistantDragView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.layout_general_assistant_drag_view, null)
            assistantDragView?.layoutParams = FrameLayout.LayoutParams(
                DensityUtil.dp2Px(62),
                DensityUtil.dp2Px(42)
            )
            // Builds a pill that is round on the inner side and square against the screen edge,
            // with 0.9 alpha for the shadow.
            assistantDragView?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    try {
                        val width = view.measuredWidth.toFloat()
                        val height = view.measuredHeight.toFloat()
                        // Before measuring, the size is zero and nothing is set, which leaves the
                        // outline empty for that pass.
                        if (width != 0f && height != 0f) {
                            path.reset()
                            outline.alpha = 0.9f
                            // With onRight and height 42, radius is 21: the arc runs in the box
                            // from x 0 to 42, starting at 270 degrees (top) and sweeping -180
                            // degrees through the left side to the bottom, so the left end is
                            // round.
                            val radius = height / 2
                            if (onRight) {
                                path.moveTo(width, 0f)
                                path.lineTo(radius, 0f)
                                path.arcTo(0f, 0f, radius * 2, height, 270f, -180f, false)
                                path.lineTo(width, height)
                                path.lineTo(width, 0f)
                            } else {
                                path.moveTo(0f, 0f)
                                path.lineTo(width - radius, 0f)
                                path.arcTo(width - radius * 2, 0f, width, height, 270f, 180f, false)
                                path.lineTo(0f, height)
                                path.lineTo(0f, 0f)
                            }
                            // Outline.setPath exists from API 30; older versions accept only
                            // convex paths through setConvexPath, and both shapes drawn here are
                            // convex.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                outline.setPath(path)
                            } else {
                                outline.setConvexPath(path)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("SupportGeneralComponentsSdk", "set outline failure exception:" + e.message)
                        e.printStackTrace()
                    }
                }
            }
            // A tap on a hidden tab cancels the pending slide-back and shows it at once; a tap on
            // a visible tab opens the dialog.
            assistantDragView?.setOnClickListener {
                if (isHidden) {
                    handler.removeCallbacks(autoShowRunnable)
                    changeStatus(false)
                } else {
                    showGameAssistantDialog()
                }
            }
            // A long press starts a platform drag with the view itself as the shadow and no clip
            // data; rootView's listener handles the rest.
            assistantDragView?.setOnLongClickListener(View.OnLongClickListener {
                val builder = View.DragShadowBuilder(it)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.startDragAndDrop(null, builder, null, 0)
                } else {
                    it.startDrag(null, builder, null, 0)
                }
                true
            })
            // Full opacity while pressed and 0.7 after release; returning false keeps click and
            // long-click working.
            assistantDragView?.setOnTouchListener(View.OnTouchListener { v, event ->
                v.alpha = if (event.action == MotionEvent.ACTION_UP) 0.7f else 1.0f
                return@OnTouchListener false
            })
            // Starts 120 dp from the top, docked to the right.
            val defaultY = DensityUtil.dp2Px(120).toFloat()
            assistantDragView?.y = defaultY
            changeAssistantDragViewOrientation(true)
            // Returning true for every event keeps the root receiving the drop and end events of
            // the drag.
            rootView?.setOnDragListener(View.OnDragListener listener@{ _, event ->
                when (event.action) {
                    // The real tab is hidden while its shadow moves and made visible again on
                    // ACTION_DRAG_ENDED.
                    DragEvent.ACTION_DRAG_STARTED -> if (assistantDragView != null && assistantDragView?.visibility == View.VISIBLE) {
                        assistantDragView?.visibility = View.INVISIBLE
                    }

                    DragEvent.ACTION_DROP -> {
                        dropX = event.x
                        dropY = event.y
                    }

                    DragEvent.ACTION_DRAG_ENDED -> {
                        assistantDragView?.let {
                            // The side is chosen by comparing the drop x with half the current
                            // width, then the background, arrow and outline are rebuilt for that
                            // side.
                            onRight = dropX >= getScreenWidth() / 2f
                            changeAssistantDragViewOrientation(onRight)
                            // With tab height 126 and heightPixels 2400: a drop at y 80 gives 0,
                            // at 1000 gives 874, and at 2300 it is clamped to 2274.
                            it.y =
                                if (dropY <= it.height) {
                                    0f
                                } else {
                                    if (dropY >= (heightPixels - it.height)) {
                                        (heightPixels - it.height).toFloat()
                                    } else {
                                        (dropY - it.height)
                                    }
                                }
                            it.visibility = View.VISIBLE
                            it.alpha = 0.7f
                        }
                    }

                    else -> {}
                }
                return@listener true
            })
            // Marks the view ready, then replays a show request that arrived earlier.
            dragViewInit = true
            if (setAssistantShow) {
                setAssistantShow = false
                showAssistantDragView()
            }
        }
    }

    /**
     * 根据停靠方向调整虚拟助手的背景、箭头和图标位置
     */
    private fun changeAssistantDragViewOrientation(onRight: Boolean) {
        // Does nothing before inflation; the two findViewById calls throw when the layout lacks
        // those ids.
        assistantDragView?.let { dragView ->
            val arrowView: AppCompatImageView = dragView.findViewById(R.id.iv_arrow)!!
            val iconView: AppCompatImageView = dragView.findViewById(R.id.iv_game_center_icon)!!
            val arrowMargin = DensityUtil.dp2Px(10)
            val iconMargin = DensityUtil.dp2Px(10)
            // Background is rebuilt on each side change; the last two arguments are onRight and
            // its inverse.
            dragView.background = ShapeDrawableUtils.getRectAngleGradientDrawable(
                DensityUtil.dp2Px(20),
                ContextCompat.getColor(dragView.context, android.R.color.white),
                DensityUtil.dp2Px(82),
                DensityUtil.dp2Px(54),
                onRight,
                !onRight
            )
            arrowView.rotation = if (onRight) 180f else 0f
            val dragViewParams = dragView.layoutParams as FrameLayout.LayoutParams
            // END or START gravity pins the tab against that edge inside the content FrameLayout.
            dragViewParams.gravity = if (onRight) Gravity.END else Gravity.START
            dragView.layoutParams = dragViewParams
            val arrowParams = arrowView.layoutParams as ConstraintLayout.LayoutParams
            // On the right the arrow is tied to the parent start and the icon to the parent end,
            // each with a 10 dp margin, and the left side mirrors this; the unused constraint is
            // set to UNSET so the old side's constraint does not stay in place.
            arrowParams.startToStart =
                if (onRight) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            arrowParams.endToEnd =
                if (onRight) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            arrowParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            arrowParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            arrowParams.marginStart = if (onRight) arrowMargin else 0
            arrowParams.marginEnd = if (onRight) 0 else arrowMargin
            arrowView.layoutParams = arrowParams
            val iconParams = iconView.layoutParams as ConstraintLayout.LayoutParams
            iconParams.startToStart =
                if (onRight) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            iconParams.endToEnd =
                if (onRight) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            iconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            iconParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            iconParams.marginStart = if (onRight) 0 else iconMargin
            iconParams.marginEnd = if (onRight) iconMargin else 0
            iconView.layoutParams = iconParams
        }
    }

    private fun loadCenterGames() {
        // Fetches the catalogue; a failure, a non-success reply or a parse exception goes to
        // reloadCenterGames, while an empty body or an empty games array leaves the list unchanged
        // with no retry.
        OkHttpHelper.sendGetRequest(
            "https://api.example:30443/v1/api/game",
            mapOf(),
            object : RequestCallback {
                override fun onFailure(errorMessage: String?) {
                    reloadCenterGames()
                }

                override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                    if (success) {
                        if (responseBody != null) {
                            try {
                                val responseStr =
                                    StringUtils.replaceStringBlank(responseBody.string())
                                if (responseStr != null && responseStr.isNotEmpty() && !responseStr.isBlank()) {
                                    val jsonObject = JSONObject(responseStr)
                                    val jsonArray = jsonObject.optJSONArray("games")
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // Cleared only once a non-empty array is in hand, so a
                                        // previous list survives an empty reply.
                                        centerGames.clear()
                                        val length = jsonArray.length()
                                        var item: JSONObject
                                        for (index in 0 until length) {
                                            item = jsonArray.getJSONObject(index)
                                            val gameInfo = CenterGameInfo()
                                            // The entry id is matched by layout items and history,
                                            // while app_id becomes gameId, which is used in URLs
                                            // and looked up by saveHistoricalGame.
                                            gameInfo.id = item.optString("id")
                                            gameInfo.gameId = item.optString("app_id")
                                            val base = item.optJSONObject("base")
                                            if (base != null) {
                                                gameInfo.gameName = base.optString("display_name")
                                                gameInfo.likeCount = base.optInt("like_count")
                                            }
                                            val gameMaterial = item.optJSONObject("game_material")
                                            if (gameMaterial != null) {
                                                gameInfo.gameIcon = gameMaterial.optString("icon")
                                            }
                                            // URLs are built here only if the host is already
                                            // known; otherwise loadChannelInfo fills them in
                                            // later.
                                            if (currentChannelHost.isNotEmpty() && !currentChannelHost.isBlank()) {
                                                gameInfo.gameUrl = String.format(
                                                    "https://%s/game/%s/play?from=android_assistant",
                                                    currentChannelHost,
                                                    gameInfo.gameId
                                                )
                                            }
                                            centerGames.add(gameInfo)
                                        }
                                        LogUtils.i(
                                            "SupportGeneralComponentsSdk",
                                            "net center games:" + centerGames.toString()
                                        )
                                        // Cached so that loadLocalCenterGames can fall back to it
                                        // after the retries run out.
                                        saveToLocal(
                                            "GeneralComponentsSdkAllGames",
                                            gson.toJson(centerGames)
                                        )
                                        // Replays a saveHistoricalGame that ran before the
                                        // catalogue existed and so found no matching game.
                                        if (currentGameId.isNotEmpty() && currentGame == null) {
                                            saveHistoricalGame(currentGameId)
                                        }
                                    }
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                reloadCenterGames()
                            }
                        }
                    } else {
                        reloadCenterGames()
                    }
                }
            }
        )
    }

    private fun loadLocalCenterGames() {
        // Cleared even when nothing is cached, so with no cache the list ends up empty.
        centerGames.clear()
        val allGamesStr = getLocalData("GeneralComponentsSdkAllGames")
        if (allGamesStr != null && allGamesStr.isNotEmpty() && !allGamesStr.isBlank()) {
            val gamesLocal: ArrayList<CenterGameInfo> = gson.fromJson(
                allGamesStr,
                ParameterizedTypeAdapter(
                    ArrayList::class.java,
                    CenterGameInfo::class.java
                )
            )
            centerGames.addAll(gamesLocal)
        }
    }

    /**
     * 加载渠道静态页面布局配置数据
     *
     */
    fun loadChannelInfo(channelHost: String) {
        // A new host clears the flag so loadHistoricalGames reads that host's stored list.
        if (currentChannelHost != channelHost && getLocalHistoricalBefore) {
            getLocalHistoricalBefore = false
        }
        currentChannelHost = channelHost
        // Layout items refer to catalogue ids, so the call waits: delayRequestRunnable calls this
        // again every requestInterval until the catalogue holds games.
        if (centerGames.isEmpty()) {
            handler.postDelayed(delayRequestRunnable, requestInterval)
        } else {
            // The cached layout is applied first, so the config holds values even if the request
            // below fails.
            loadLocalChannelLayout()
            // Rewrites every game's URL for this host, replacing URLs built for an earlier host.
            centerGames.forEach { centerGame ->
                centerGame.gameUrl = String.format(
                    "https://%s/game/%s/play?from=android_assistant",
                    channelHost,
                    centerGame.gameId
                )
            }
            // Fetches the host's layout; a failure or non-success reply retries through
            // reloadChannelInfo, while a parse exception is only printed.
            OkHttpHelper.sendGetRequest(
                String.format(
                    "https://api.example:30443/v1/api/sites/%s/main/layout",
                    channelHost
                ),
                mapOf(),
                object : RequestCallback {
                    override fun onFailure(errorMessage: String?) {
                        reloadChannelInfo(channelHost)
                    }

                    override fun onResponse(success: Boolean, responseBody: ResponseBody?) {
                        if (success) {
                            if (responseBody != null) {
                                try {
                                    val responseStr =
                                        StringUtils.replaceStringBlank(responseBody.string())
                                    if (responseStr != null && responseStr.isNotEmpty() && !responseStr.isBlank()) {
                                        val responseJsonObj = JSONObject(responseStr)
                                        val dataArray = responseJsonObj.optJSONArray("layout")
                                        if (dataArray != null && dataArray.length() > 0) {
                                            val length = dataArray.length()
                                            for (index in 0 until length) {
                                                val item = dataArray.getJSONObject(index)
                                                if (item != null) {
                                                    val type = item.optInt("type")
                                                    // Only the first item of type 13 is read; the loop
                                                    // stops there.
                                                    if (13 == type) {
                                                        val optionsObj =
                                                            JSONObject(item.optString("options"))
                                                        val count = optionsObj.optString("count")
                                                        // Counts are applied only when numeric; otherwise
                                                        // the cached or default values stay.
                                                        if (StringUtils.isNumeric(count)) {
                                                            assistantConfig.containerGameCount =
                                                                count.toInt()
                                                        }
                                                        val history =
                                                            optionsObj.optString("history")
                                                        if (StringUtils.isNumeric(history)) {
                                                            assistantConfig.historicalGameCount =
                                                                history.toInt()
                                                        }
                                                        // optBoolean gives false when the key is missing, so
                                                        // a missing key turns the button off.
                                                        assistantConfig.addHomeScreenEnable =
                                                            optionsObj.optBoolean("ifAddHomeScreenBtn")
                                                        val selectItemsArray =
                                                            item.optJSONArray("select_items")
                                                        if (selectItemsArray != null) {
                                                            convertContainerIdToCenterGames(
                                                                selectItemsArray
                                                            )
                                                        }
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                        // Saved even when no type 13 item was found, in which case
                                        // the config still holds the cached values.
                                        saveToLocal(
                                            "GeneralComponentsSdkChannelLayout",
                                            gson.toJson(assistantConfig)
                                        )
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                        } else {
                            reloadChannelInfo(channelHost)
                        }
                    }
                }
            )
        }
    }

    private fun convertContainerIdToCenterGames(containerGamesInfo: JSONArray) {
        // An empty array leaves the previous containerGames in place.
        if (containerGamesInfo.length() > 0) {
            val containerGames = ArrayList<CenterGameInfo>()
            val length = containerGamesInfo.length()
            for (index in 0 until length) {
                // Each element is read as text and parsed as a JSON object, then its id is looked
                // up in the catalogue; unknown ids are skipped and repeated games are added once,
                // in layout order.
                val item = containerGamesInfo.getString(index)
                val itemJson = JSONObject(item)
                val containerGameId = itemJson.optString("id")
                val containerGame: CenterGameInfo? = centerGames.firstOrNull {
                    it.id == containerGameId
                }
                if (containerGame != null && !containerGames.contains(containerGame)) {
                    containerGames.add(containerGame)
                }
            }
            // Replaces the whole list in the shared config that the dialog receives.
            assistantConfig.containerGames = containerGames
        }
    }

    /**
     *  加载历史游戏记录
     */
    fun loadHistoricalGames(channelHost: String) {
        // Reads the stored history only once per host, until loadChannelInfo switches host.
        if (!getLocalHistoricalBefore) {
            getLocalHistoricalBefore = true
            LogUtils.i(
                "SupportGeneralComponentsSdk",
                "loadHistoricalGames channelHost:" + channelHost
            )
            val historicalGamesStr =
                getLocalData("GeneralComponentsSdkHistoricalGames_" + channelHost)
            if (historicalGamesStr != null && historicalGamesStr.isNotEmpty() && !historicalGamesStr.isBlank()) {
                val historicalList: ArrayList<CenterGameInfo>? = gson.fromJson(
                    historicalGamesStr,
                    ParameterizedTypeAdapter(
                        ArrayList::class.java,
                        CenterGameInfo::class.java
                    )
                )
                // Stored entries are appended after games already in memory, and any id already
                // present is skipped.
                historicalList?.forEach { historicalGame ->
                    val gameInfo = historicalGames.find { it.id == historicalGame.id }
                    if (gameInfo == null) {
                        historicalGames.add(historicalGame)
                    }
                }
            }
        }
    }

    /**
     * 保存历史游戏记录
     *
     */
    fun saveHistoricalGame(gameId: String) {
        LogUtils.i("SupportGeneralComponentsSdk", "saveHistoricalGame gameId:" + gameId)
        // Kept even when the catalogue is missing, so loadCenterGames or reloadCenterGames can
        // replay this call.
        currentGameId = gameId
        if (currentChannelHost.isNotEmpty() || !currentChannelHost.isBlank()) {
            loadHistoricalGames(currentChannelHost)
            // Matched by gameId; when the catalogue has no such game, currentGame becomes null and
            // nothing is saved.
            currentGame =
                if (centerGames.isNotEmpty()) centerGames.find { it.gameId == gameId } else null
            if (currentGame != null) {
                // A game already in the list moves to the front; a new one goes to the front and
                // the last entry is dropped once the list has reached historicalGameCount. With a
                // limit of 3, [A,B,C] plus D gives [D,A,B], and reopening B gives [B,A,C].
                if (historicalGames.isNotEmpty()) {
                    val historicalGame =
                        historicalGames.find { it.id == currentGame?.id }
                    if (historicalGame != null) {
                        historicalGames.remove(historicalGame)
                        historicalGames.add(0, currentGame as CenterGameInfo)
                    } else {
                        if (historicalGames.size < assistantConfig.historicalGameCount) {
                            historicalGames.add(0, currentGame as CenterGameInfo)
                        } else {
                            historicalGames.add(0, currentGame as CenterGameInfo)
                            historicalGames.remove(historicalGames.last())
                        }
                    }
                } else {
                    historicalGames.add(currentGame as CenterGameInfo)
                }
                LogUtils.i(
                    "SupportGeneralComponentsSdk",
                    "saveHistoricalGame historicalGames:" + historicalGames.toString()
                )
                // The whole list is written under the current host's key.
                saveToLocal(
                    "GeneralComponentsSdkHistoricalGames_" + currentChannelHost,
                    gson.toJson(historicalGames)
                )
            }
        }
    }

    private fun showGameAssistantDialog() {
        val activity = targetActivity
        if (activity != null) {
            // The tab is removed while the dialog is open; closeAssistant attaches it again.
            hideAssistantDragView()
            // A new dialog is built on each call with the current game, config, history and
            // whether the activity is in portrait.
            gameAssistantBottomSheetDialog =
                GameAssistantBottomSheetDialog(
                    currentGame,
                    assistantConfig,
                    historicalGames,
                    activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT,
                    innerGameAssistantMethodListener
                )
            gameAssistantBottomSheetDialog?.show(activity.supportFragmentManager, null)
            isAssistantDialogShowing = true
        }
    }

    /**
     * 分发触摸屏事件
     *
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        // A null event matches no branch, so the ev!! below is only reached with a real event.
        if (autoHide) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    //触摸点不在虚拟助手上时才自动隐藏
                    val dragView = assistantDragView
                    // Touches on the tab itself are ignored, so tapping or dragging it does not
                    // slide it away.
                    if (dragView == null || !isTouchCrossPromotionView(ev!!, dragView)) {
                        interacting = true
                        handler.removeCallbacks(autoShowRunnable)
                        changeStatus(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (interacting) {
                        interacting = false
                        if (autoDisplayInterval != -1) {
                            // With the default interval of 2, the slide-back runs 2000 ms after
                            // the finger lifts unless another touch cancels it.
                            handler.postDelayed(
                                autoShowRunnable,
                                autoDisplayInterval * 1000L
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Hit test in screen coordinates with inclusive edges: a tab at x 900 and 186 wide contains
     * raw x 1086 but not 1087.
     */
    private fun isTouchCrossPromotionView(ev: MotionEvent, promotionView: View): Boolean {
        val location = IntArray(2)
        promotionView.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        return !(ev.rawX < viewX || ev.rawX > viewX + promotionView.width || ev.rawY < viewY || ev.rawY > viewY + promotionView.height)
    }

    /**
     * The width of the screen as it is turned now (the sizes captured in init are those of the
     * orientation init ran in).
     */
    private fun getScreenWidth(): Int {
        return targetActivity?.resources?.displayMetrics?.widthPixels ?: widthPixels
    }

    /**
     * The side is taken from the current x; on a 1080-wide screen a 186-wide tab moves from 894 to
     * 1037.22 on the right, or from 0 to -143.22 on the left, so 23% of it stays visible.
     */
    private fun autoHideAnimator(view: View) {
        val startX: Float
        val endX: Float
        val screenWidth = getScreenWidth().toFloat()
        val onRight = view.x >= screenWidth / 2
        if (onRight) {
            startX = screenWidth - view.width
            endX = screenWidth - view.width * 0.23f
        } else {
            startX = 0f
            endX = 0f - view.width * 0.77f
        }
        LogUtils.i(
            "SupportGeneralComponentsSdk",
            "autoHideAnimator onRight:$onRight, startX:$startX, endX:$endX"
        )
        GeneralAnimatorHelper.xCoordinateAnimator(
            view,
            startX,
            endX
        )
    }


    /**
     * Slides from the current x back flush to the nearer edge; a hidden tab keeps most of itself
     * past its own edge, so it returns to the side it left.
     */
    private fun autoShowAnimator(view: View) {
        val screenWidth = getScreenWidth().toFloat()
        val startX = view.x
        val endX = if (startX >= screenWidth / 2) {
            screenWidth - view.width
        } else {
            0f
        }
        LogUtils.i(
            "SupportGeneralComponentsSdk",
            "autoShowAnimator onRight:$onRight, startX:$startX, endX:$endX"
        )
        GeneralAnimatorHelper.xCoordinateAnimator(
            view,
            startX,
            endX
        )
    }

    private fun changeStatus(toHide: Boolean) {
        // Nothing happens when the activity is finishing or destroyed; with no activity at all,
        // the code continues.
        if (targetActivity != null && (targetActivity!!.isFinishing || targetActivity!!.isDestroyed)) {
            LogUtils.e(
                "SupportGeneralComponentsSdk",
                "changeStatus failed due to activity already been removed"
            )
        } else {
            LogUtils.i(
                "SupportGeneralComponentsSdk", "changeStatus hide:" + toHide +
                        ", isHidden:" + isHidden +
                        ", isAssistantDragViewShow:" + isAssistantDragViewShow
            )
            // It animates only while the tab is attached and the state actually changes, so
            // repeated calls do not restart the animation.
            if (isAssistantDragViewShow) {
                if (toHide && !isHidden) {
                    isHidden = true
                    assistantDragView?.let {
                        autoHideAnimator(it)
                    }
                }
                if (!toHide && isHidden) {
                    isHidden = false
                    assistantDragView?.let {
                        autoShowAnimator(it)
                    }
                }
            }
        }
    }

    /**
     * 显示拖动的虚拟助手
     *
     */
    fun showAssistantDragView(callback: (() -> Unit)? = null) {
        LogUtils.i("SupportGeneralComponentsSdk", "showAssistantDragView")
        val dragView = assistantDragView
        // Before the view is ready, only the pending flag is set, and the callback of this call is
        // not kept.
        if (dragViewInit && dragView != null) {
            rootView?.let { root ->
                root.post(Runnable {
                    if (setAssistantShow) {
                        setAssistantShow = false
                    }
                    if (!isAssistantDragViewShow) {
                        isAssistantDragViewShow = true
                        // removeView does nothing for a view that is not a child, and it guards
                        // addView, which throws if the view still has this parent.
                        root.removeView(dragView)
                        if (dragView.visibility == View.GONE) {
                            dragView.visibility = View.VISIBLE
                        }
                        root.addView(dragView)
                    }
                    callback?.invoke()
                })
            }
        } else {
            if (!setAssistantShow) {
                setAssistantShow = true
            }
        }
    }

    /**
     * 隐藏拖动的虚拟助手
     *
     */
    fun hideAssistantDragView(callback: (() -> Unit)? = null) {
        LogUtils.i("SupportGeneralComponentsSdk", "hideAssistantDragView")
        // Cancels a show request that is still waiting for the view to be ready.
        if (setAssistantShow) {
            setAssistantShow = false
        }
        val root = rootView
        val dragView = assistantDragView
        if (root != null && dragView != null) {
            // Posted like the show, so a show followed by a hide runs in that order; the callback
            // runs only if the tab was attached.
            root.post(Runnable {
                if (isAssistantDragViewShow) {
                    isAssistantDragViewShow = false
                    dragView.visibility = View.GONE
                    root.removeView(dragView)
                    callback?.invoke()
                }
            })
        }
    }

    private fun loadLocalChannelLayout() {
        val channelLayoutStr =
            getLocalData("GeneralComponentsSdkChannelLayout")
        if (channelLayoutStr != null && channelLayoutStr.isNotEmpty() && !channelLayoutStr.isBlank()) {
            // The four values are copied into the existing config object instead of replacing it,
            // so holders of that object see the cached values.
            val assistantConfigLocal: AssistantConfig? =
                gson.fromJson(channelLayoutStr, AssistantConfig::class.java)
            if (assistantConfigLocal != null) {
                assistantConfig.containerGameCount = assistantConfigLocal.containerGameCount
                assistantConfig.historicalGameCount = assistantConfigLocal.historicalGameCount
                assistantConfig.addHomeScreenEnable = assistantConfigLocal.addHomeScreenEnable
                assistantConfig.containerGames = assistantConfigLocal.containerGames
            }
        }
    }

    private fun reloadCenterGames() {
        // After the first failure there are two retries 1 s apart, so three attempts in total; the
        // third failure falls back to the cached catalogue.
        if (getGameInfoFailedTime < maxRetryTime) {
            getGameInfoFailedTime++
            handler.postDelayed(
                Runnable {
                    loadCenterGames()
                },
                requestInterval
            )
        } else {
            loadLocalCenterGames()
            // Replays a history save that was waiting for catalogue data.
            if (currentGameId.isNotEmpty() && currentGame == null) {
                saveHistoricalGame(currentGameId)
            }
        }
    }

    private fun reloadChannelInfo(channelHost: String) {
        // No fallback follows here, because loadChannelInfo already applied the cached layout
        // before sending the request.
        if (getChannelLayoutInfoFailedTime < maxRetryTime) {
            getChannelLayoutInfoFailedTime++
            handler.postDelayed(
                {
                    loadChannelInfo(channelHost)
                },
                requestInterval
            )
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.i(
            "SupportGeneralComponentsSdk",
            "container activity receive configuration changed newConfig:" + newConfig
        )
        // The dialog is rebuilt so it gets the new orientation; dismissAllowingStateLoss does not
        // throw when the activity state is already saved.
        if (targetActivity != null && isAssistantDialogShowing) {
            gameAssistantBottomSheetDialog?.dismissAllowingStateLoss()
            showGameAssistantDialog()
        }
    }

    private fun saveToLocal(key: String, value: String) {
        val valueStr = getLocalData(key)
        // The value is written only when nothing usable is stored or the stored text differs, so
        // an unchanged payload causes no write.
        if (valueStr == null || valueStr.isEmpty() || valueStr.isBlank() || valueStr != value) {
            SpUtils.put(key, value)
        }
    }

    private fun getLocalData(key: String): String? {
        return SpUtils.getString(key)
    }

    fun onDestroy(activityClassName: String?) {
        // Pending callbacks and retries are dropped only when the given name equals the tracked
        // activity's canonical class name; other activities' destruction leaves them running.
        if (targetActivity != null && activityClassName != null && activityClassName == targetActivity!!::class.java.canonicalName) {
            handler.removeCallbacksAndMessages(null)
        }
    }

}
