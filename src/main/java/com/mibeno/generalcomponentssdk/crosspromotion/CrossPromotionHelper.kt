/*
 * Shows a cross-promotion widget on top of the current activity's content FrameLayout, in one of
 * two forms picked by config.display_type. The "list" form is a draggable edge tab (centerView)
 * that opens a game list (dragListView). The "float" form is a single draggable icon that opens a
 * link. init stores the config and games, preloads their icons with Glide, and, for an Activity
 * context, calls changeActivity, which rebuilds the views for that activity. Flags such as
 * crossPromotionShow, floatCrossPromotionShow, isHidden and isSetFloatAdShow are shared by the
 * show/hide calls, the image-load callbacks, the drag handlers and dispatchTouchEvent. With
 * autoHide on, a touch elsewhere slides the widget mostly off screen, and autoShowRunnable brings
 * it back later; every state change is forwarded to the optional CrossPromotionListener.
 */
package com.mibeno.generalcomponentssdk.crosspromotion

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mibeno.common.config.ViewConfig
import com.mibeno.common.utils.DensityUtil
import com.mibeno.common.utils.LogUtils
import com.mibeno.common.utils.RandomUtils
import com.mibeno.common.utils.ScreenUtils
import com.mibeno.common.utils.ShapeDrawableUtils
import com.mibeno.generalcomponentssdk.R
import com.mibeno.generalcomponentssdk.entity.crosspromotion.ComponentsCrossPromotionConfig
import com.mibeno.generalcomponentssdk.entity.crosspromotion.ComponentsCrossPromotionGame
import com.mibeno.generalcomponentssdk.listener.CrossPromotionListener
import com.mibeno.generalcomponentssdk.listener.EnterWebListener
import com.mibeno.generalcomponentssdk.utils.GeneralAnimatorHelper

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One instance keeps a single set of widget views at a time. Each changeActivity call inflates
 * fresh views and detaches the old ones if they are showing, while the config, the game list and
 * the list adapter carry over from one activity to the next.
 */
class CrossPromotionHelper {

    /**
     * Listener lambdas call these helpers with the helper instance passed as receiver. The helpers
     * then read and write its private fields through with(receiver).
     */
    companion object {
        private const val TAG = "SupportGeneralComponentsSdk"

        /**
         * Drag listener set on the root view in list mode. DRAG_STARTED hides the tab, so only the
         * drag shadow moves. DROP records the drop point in root-view coordinates. DRAG_ENDED
         * picks the side by comparing dropX with half of getScreenWidth(), mirrors the tab and the
         * list to that side, clamps the vertical position and shows the tab again. Returning true
         * keeps the root view receiving the rest of the drag events.
         */
        @JvmStatic private fun handleCenterViewDrag(
            receiver: CrossPromotionHelper,
            view: View,
            event: DragEvent,
        ) = with(receiver) {
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    LogUtils.i(
                        TAG,
                        "CrossPromotionHelper start drag center view"
                    )
                    centerView?.also {
                        if (it.visibility == View.VISIBLE) {
                            it.visibility = View.INVISIBLE
                        }
                    }
                }
                DragEvent.ACTION_DROP -> {
                    // dropX and dropY change only on ACTION_DROP. A drag that ends without a drop
                    // on the root view reuses the previous values, which start at 0 for both.
                    dropX = event.x
                    dropY = event.y
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    // onRight is a field, not a local. The tab's outline provider reads it too, so
                    // the rounded end follows the side picked here.
                    onRight = dropX >= getScreenWidth().div(2f)
                    LogUtils.i(
                        TAG,
                        "CrossPromotionHelper drag center view end onRight:$onRight"
                    )
                    changeCenterViewOrientation(onRight)
                    changeDragListViewOrientation(onRight)
                    centerView?.also {
                        val height = it.height
                        // The tab is placed so that its bottom edge lands near the drop point,
                        // kept within the screen height. Example with heightPixels 2000 and a tab
                        // height of 150: dropY 100 gives 0, dropY 1900 gives 1850, and dropY 800
                        // gives 650.
                        var finalY = when {
                            dropY <= height -> 0f
                            dropY >= heightPixels - height -> (heightPixels - height).toFloat()
                            else -> dropY - height
                        }

                        it.y = finalY

                        it.visibility = View.VISIBLE
                        // 0.7 is the tab's resting opacity. handleCenterViewTouch raises it to 1
                        // while pressed and returns it to 0.7 on ACTION_UP.
                        it.alpha = 0.7f
                    }
                }
                else -> {
                }
            }
            return@with true
        }

        /**
         * Drag listener set on the root view in float mode, with the same start and drop handling
         * as the list-mode handler. At drag end the vertical clamp is the same as for the tab:
         * with heightPixels 2000 and an icon height of 160, dropY 1950 gives 1840.
         */
        @JvmStatic private fun handleFloatAdDrag(
            receiver: CrossPromotionHelper,
            view: View,
            event: DragEvent,
        ) = with(receiver) {
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    LogUtils.i(
                        TAG,
                        "CrossPromotionHelper start drag float ad view"
                    )
                    floatAdView?.also {
                        if (it.visibility == View.VISIBLE) {
                            floatAdView?.visibility = View.INVISIBLE
                        }
                    }
                }
                DragEvent.ACTION_DROP -> {
                    dropX = event.x
                    dropY = event.y
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    // Does nothing at drag end if the float view reference was cleared meanwhile,
                    // for example by a rebuild in loadFloatViewAddToRoot.
                    floatAdView?.let { targetView ->
                        val width = targetView.width
                        val height = targetView.height
                        var finalY = when {
                            dropY <= height -> 0f
                            dropY >= heightPixels - height -> (heightPixels - height).toFloat()
                            else -> dropY - height
                        }
                        // With autoHide the float view is only docked to the nearer side by
                        // gravity, and its earlier x offset is cleared. Otherwise x is clamped like y.
                        // Example: screen width 1080, width 200: dropX 100 gives 0f, dropX 500
                        // gives 300f, dropX 1000 gives 880f.
                        if (autoHide) {
                            // This local onRight shadows the field, so dragging the float icon
                            // never changes the side used by the list-mode tab.
                            val onRight = dropX >= getScreenWidth().div(2f)
                            targetView.apply {
                                // The cast relies on the FrameLayout.LayoutParams that
                                // loadFloatViewAddToRoot gives the inflated float view.
                                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                                    gravity = when(onRight) {
                                        true -> Gravity.END
                                        false -> Gravity.START
                                    }
                                }
                                translationX = 0f
                            }
                        } else {
                            val finalX = when {
                                dropX <= width -> 0f
                                dropX >= getScreenWidth() - width -> (getScreenWidth() - width).toFloat()
                                else -> dropX - width
                            }
                            targetView.x = finalX
                        }
                        targetView.y = finalY
                        targetView.visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
            return@with true
        }

        /**
         * Detaches the list-mode view from whatever parent holds it, so that the addView posted
         * right after it by showGameCenterAd does not fail on a view that already has a parent.
         * The tab is also made visible again, since hideGameCenterAdView leaves it GONE.
         */
        @JvmStatic private fun restoreCenterView(
            receiver: CrossPromotionHelper,
            targetView: View,
        ) = with(receiver) {
            removeViewInParent(targetView)
            centerView?.takeIf { false || it.visibility == View.GONE }?.apply {
                visibility = View.VISIBLE
            }
        }

        /**
         * Runs on the view's message queue after hideGameCenterAd has already cleared
         * crossPromotionShow. Both children are set to GONE before the view is detached, and
         * onHidden is reported last.
         */
        @JvmStatic private fun hideGameCenterAdView(
            receiver: CrossPromotionHelper,
            targetView: View,
        ) = with(receiver) {
            centerView?.apply {
                visibility = View.GONE
            }
            dragListView?.apply {
                visibility = View.GONE
            }
            removeViewInParent(targetView)
            crossPromotionHidden()
        }

        /**
         * Posted right after restoreCenterView on the same root view. Posted runnables run in
         * order, so the detach always comes before this add, and onShown is reported only once the
         * view is attached.
         */
        @JvmStatic private fun addGameCenterToRoot(
            root: FrameLayout,
            dragView: View,
            receiver: CrossPromotionHelper,
        ) = with(receiver) {
            root.addView(dragView)
            crossPromotionShown()
            Unit
        }

        /**
         * Click listener for the list panel itself. Setting any click listener makes the panel
         * clickable, so taps on its background are consumed instead of reaching the views
         * underneath.
         */
        @JvmStatic private fun noopClick(view: View) = Unit

        /**
         * Click on the tab. If the widget is slid away, the tap only cancels the pending auto-show
         * and slides it back. Otherwise it may swap the list contents, then shows the list in
         * place of the tab and reports a click.
         */
        @JvmStatic private fun openDragListFromCenter(
            receiver: CrossPromotionHelper,
            actionView: View,
        ) = with(receiver) {
            if (isHidden) {
                handler.removeCallbacks(autoShowRunnable)
                changeStatus()
            } else {
                config?.takeIf {
                    false || it.refresh_on_open
                }?.apply {
                    // The list is reshuffled only when there are more games than slots, and never
                    // on the first open, because initDragListViewSetting already filled a random
                    // set. Example: with 12 games and max_item_count 5, the first open shows the
                    // initial 5 and each later open draws a new 5.
                    if (max_item_count < crossPromotionsGams.size) {
                        if (isFirstOpenList) {
                            isFirstOpenList = false
                        } else {
                            dragListAdapter.refreshGame(getRandomCrossPromotionGames())
                        }
                    }
                }
                dragListView?.also { it.visibility = View.VISIBLE }
                centerView?.also { it.visibility = View.GONE }

                crossPromotionClicked()
            }
        }

        /**
         * Click on the list's close button: switches back from the open list to the collapsed tab.
         */
        @JvmStatic private fun showCenterViewHideDragList(
            receiver: CrossPromotionHelper,
            actionView: View,
        ) = with(receiver) {
            centerView?.also { it.visibility = View.VISIBLE }
            dragListView?.also { it.visibility = View.GONE }
        }

        /**
         * Loads the float icon into imageView and reports the outcome to
         * handlerFloatIconLoadCallback together with the chosen game's link. URLs ending in ".gif"
         * go through asGif so that the animation plays. Glide is given the application context, so
         * the request follows the application's lifecycle rather than the activity's.
         */
        @JvmStatic private fun loadFloatAd(
            iconUrl: String?,
            activity: Activity,
            imageView: ImageView,
            receiver: CrossPromotionHelper,
            targetLink: String?,
            targetInnerWeb: Boolean
        ) = with(receiver) {
            if (iconUrl.isNullOrBlank()) {
                return@with
            }
            if (iconUrl.isNullOrBlank()) {
                return@with
            }
            // No load is started for an activity that is already destroyed, and in that case no
            // callback ever arrives, so the icon stays not ready.
            if (activity.isDestroyed) {
                return@with
            }
            if (iconUrl.endsWith(".gif")) {
                Glide.with(activity.applicationContext)
                    .asGif()
                    .load(iconUrl)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.i(
                                TAG,
                                "CrossPromotionHelper load icon onLoadFailed error:${e?.localizedMessage.orEmpty()}"
                            )
                            handlerFloatIconLoadCallback(false, targetLink, targetInnerWeb)
                            // Returning true marks the failure as handled, so Glide does not put
                            // an error placeholder into the target.
                            return true
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.i(
                                TAG,
                                "CrossPromotionHelper load icon onResourceReady resource:${resource}"
                            )
                            handlerFloatIconLoadCallback(true, targetLink, targetInnerWeb)
                            // Returning false lets Glide set the decoded GIF into imageView as
                            // usual.
                            return false
                        }
                    })
                    .into(imageView)
            } else {
                Glide.with(activity.applicationContext)
                    .load(iconUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.i(
                                TAG,
                                "CrossPromotionHelper load icon onLoadFailed error:${e?.localizedMessage.orEmpty()}"
                            )
                            handlerFloatIconLoadCallback(false, targetLink, targetInnerWeb)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogUtils.i(
                                TAG,
                                "CrossPromotionHelper load icon onResourceReady resource:${resource}"
                            )
                            handlerFloatIconLoadCallback(true, targetLink, targetInnerWeb)
                            return false
                        }
                    })
                    .into(imageView)
            }
        }

        /**
         * Posted after the positioning runnable in showFloatAd, which has already detached the
         * view. This add therefore attaches it afresh on top of the root's other children and then
         * reports onShown.
         */
        @JvmStatic private fun addFloatAdToRoot(
            root: FrameLayout,
            adView: View,
            receiver: CrossPromotionHelper,
        ) = with(receiver) {
            root.addView(adView)
            crossPromotionShown()
            Unit
        }

        /**
         * Long-press on the tab starts a platform drag that uses the whole tab as the shadow. The
         * clip data is a placeholder with empty text, because handleCenterViewDrag only reads
         * coordinates. Returning true consumes the long press, so no click follows it.
         */
        @JvmStatic private fun startCenterViewDrag(
            receiver: CrossPromotionHelper,
            actionView: View,
        ) = with(receiver) {
            val shadowBuilder = View.DragShadowBuilder(centerView)
            val clipData = ClipData.newPlainText("dummyData", "")
            // startDragAndDrop replaces startDrag from API 24 (N) onward. Both start the same
            // drag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                actionView.startDragAndDrop(clipData, shadowBuilder, null, 0)
            } else {
                actionView.startDrag(clipData, shadowBuilder, null, 0)
            }
            return@with true
        }

        /**
         * Long-press on the float icon: the same drag start as for the tab, with the drag started
         * from floatAdView itself. handleFloatAdDrag, set on the root view, receives the events.
         */
        @JvmStatic private fun startFloatAdDrag(
            receiver: CrossPromotionHelper,
            actionView: View,
        ) = with(receiver) {
            val shadowBuilder = View.DragShadowBuilder(floatAdView)
            val clipData = ClipData.newPlainText("dummyData", "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                floatAdView?.apply {
                    startDragAndDrop(clipData, shadowBuilder, null, 0)
                }
            } else {
                floatAdView?.apply {
                    startDrag(clipData, shadowBuilder, null, 0)
                }
            }
            return@with true
        }

        /**
         * Full opacity while a gesture is in progress, 0.7 after ACTION_UP. Returning false leaves
         * the event to the click and long-click listeners on the same view.
         */
        @JvmStatic private fun handleCenterViewTouch(
            receiver: CrossPromotionHelper,
            v: View,
            event: MotionEvent,
        ): Boolean {
            receiver.centerView?.alpha = if (event.action == MotionEvent.ACTION_UP) {
                0.7f
            } else {
                1f
            }
            return false
        }
    }

    /**
     * Key of the activity the widget currently belongs to. It is cleared when that activity is
     * released. Real keys always contain "_", so after a release every lookup finds nothing, and
     * loadFloatAd, gotoWeb and getCurrentActivity then do nothing or return null.
     */
    private var currentActivityKey: String = ""
    /**
     * Keyed by the activity's simple class name plus its hash code, for example
     * "MainActivity_12345678". Each activity stays referenced here until changeActivity is called
     * for it with remove = true.
     */
    private val activityMap = ArrayMap<String, Activity>()

    fun getCurrentActivity(): Activity? = activityMap[currentActivityKey]

    var crossPromotionListener: CrossPromotionListener? = null

    /**
     * Reads crossPromotionListener at every event, so assigning a new listener takes effect at
     * once. While it is null, events are simply dropped.
     */
    private val innerCrossPromotionListener = object : CrossPromotionListener {
        override fun onAvailableChange(available: Boolean) {
            crossPromotionListener?.onAvailableChange(available)
        }

        override fun onClicked() {
            crossPromotionListener?.onClicked()
        }

        override fun onError(errorMessage: String) {
            crossPromotionListener?.onError(errorMessage)
        }

        override fun onHidden() {
            crossPromotionListener?.onHidden()
        }

        override fun onShown() {
            crossPromotionListener?.onShown()
        }
    }

    /**
     * Set by the icon-load callback. While true, a show request made before the icon is ready
     * starts a new load attempt.
     */
    @Volatile
    private var isLoadFailure = false
    @Volatile
    private var crossPromotionShow = false
    @Volatile
    private var floatCrossPromotionShow = false
    @Volatile
    private var isSetFloatAdShow = false
    /**
     * True only after the float icon has loaded. showFloatAd refuses to display the icon until
     * then and queues the request instead.
     */
    @Volatile
    private var crossPromotionFloatAdReady = false

    /**
     * In float mode the widget counts as ready only after a successful icon load. In list mode it
     * is enough that the tab was inflated.
     */
    val isCrossPromotionAdReady: Boolean
        get() {
            return if (isFloatAd) {
                floatAdView != null && floatAdIcon != null && crossPromotionFloatAdReady
            } else {
                centerView != null
            }
        }

    /**
     * Bound to the looper of the thread that built this helper, or to the main looper if that
     * thread has none. autoShowRunnable runs on it.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * True while the widget is slid mostly off screen. Both modes share it, and
     * initCrossPromotionAdView resets it to false for freshly built views.
     */
    private var isHidden = false
    /**
     * Set only by an ACTION_DOWN that slid the widget away, so only the ACTION_UP of that same
     * gesture schedules the auto-show.
     */
    private var interacting = false
    private var isFloatAd = false
    private var autoHide = true
    // seconds until the hidden view slides back; -1 disables auto display
    private var autoDisplayInterval = 2
    private val autoShowRunnable = Runnable {
        changeStatus()
    }

    /**
     * The activity's android.R.id.content FrameLayout, which every widget view is added to. The !!
     * throws if the activity has no such view.
     */
    private fun getRootView(activity: Activity): FrameLayout {
        return activity.findViewById<FrameLayout>(android.R.id.content)!!
    }

    /**
     * Does nothing when the view has no ViewGroup parent. Any exception from removeView is logged,
     * not thrown.
     */
    private fun removeViewInParent(targetView: View) {
        LogUtils.i(TAG, "CrossPromotion removeViewInParent targetView$targetView")
        try {
            (targetView.parent as? ViewGroup)?.removeView(targetView)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(
                TAG,
                "CrossPromotion removeViewInParent failed errorMessage:${e.message}"
            )
        }
    }

    /**
     * Width used for side detection and clamping. It returns the stored heightPixels instead of
     * widthPixels when the current activity's configuration is landscape, and widthPixels
     * otherwise, including when no activity is current.
     */
    private fun getScreenWidth(): Int {
        val activity = activityMap[currentActivityKey]
        if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return heightPixels
        }
        return widthPixels
    }

    /**
     * Real screen size taken from ScreenUtils at each activity switch. Both are 0 until the first
     * changeActivity.
     */
    private var widthPixels: Int = 0
    private var heightPixels: Int = 0
    private var config: ComponentsCrossPromotionConfig? = null
    /**
     * Filled only in init, which appends without clearing, so a second init adds the games again.
     */
    private val crossPromotionsGams = arrayListOf<ComponentsCrossPromotionGame>()
    /**
     * dragView is the full-screen list-mode layout, and centerView and dragListView are found
     * inside it. floatAdView, floatAdIcon and redPoint are the float-mode counterparts. All are
     * replaced on every rebuild.
     */
    private var dragView: View? = null
    private var centerView: View? = null
    private var dragListView: View? = null
    private var floatAdView: View? = null
    private var floatAdIcon: ImageView? = null
    private var redPoint: View? = null

    /**
     * Stores the config and both listeners, which replace any earlier ones, including with null.
     * The enterWebListener setter also passes the listener to the list adapter. Games are taken
     * only when both display_type and games are non-empty; only then are config.icon and every
     * game icon preloaded.
     */
    fun init(
        context: Context,
        platformCrossPromotion: ComponentsCrossPromotionConfig,
        crossPromotionListener: CrossPromotionListener? = null,
        enterWebListener: EnterWebListener? = null
    ) {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper start init config:$platformCrossPromotion ,games size:${platformCrossPromotion.games?.size}"
        )
        this.config = platformCrossPromotion
        this.crossPromotionListener = crossPromotionListener
        this.enterWebListener = enterWebListener
        this.config?.also {
            autoHide = it.auto_hide
            autoDisplayInterval = it.auto_display_interval
            val crossPromotions = if (false
                || it.display_type.isNullOrEmpty()
                || it.games.isNullOrEmpty()
            ) null else {
                it.games
            }
            crossPromotions?.also { games ->
                crossPromotionsGams.addAll(games)
                preloadPicture(context, it.icon)
                cacheAllGameIcon(context)
            }
        }
        // Passing an Activity builds the widget right away. With any other context, nothing is
        // built until the host calls changeActivity.
        if (context is Activity) {
            changeActivity(context, false)
        }
    }

    /**
     * remove = true forgets the activity and clears the current key if that activity was current,
     * but leaves its views untouched. remove = false makes the activity current, stores it once
     * and rebuilds the widget views for it.
     */
    fun changeActivity(currentActivity: Activity, remove: Boolean) {
        val activityKey = currentActivity.javaClass.simpleName + "_" + currentActivity.hashCode()
        if (remove) {
            LogUtils.i(
                TAG,
                "CrossPromotion release activity targetMapKey:$activityKey, currentActivityKey:$currentActivityKey"
            )
            if (currentActivityKey == activityKey) {
                currentActivityKey = ""
            }
            activityMap.remove(activityKey)
        } else {
            LogUtils.i(
                TAG,
                "CrossPromotion change activity targetMapKey:$activityKey, currentActivityKey:$currentActivityKey"
            )
            currentActivityKey = activityKey
            if (!activityMap.containsKey(activityKey)) {
                activityMap[activityKey] = currentActivity
            }
            // 切换activity刷新悬浮图标/窗口
            initCrossPromotionAdView(currentActivity)
        }
    }

    /**
     * The host forwards the activity's touch events here, and they matter only when autoHide is
     * on. A touch that starts outside the widget slides it away. When that gesture ends,
     * autoShowRunnable is scheduled.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        if (autoHide.not()) {
            return
        }
        val event = ev ?: return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // In float mode, a touch on the icon itself leaves everything as it is.
                if (isFloatAd) {
                    floatAdView?.let {
                        if (isTouchCrossPromotionView(event, it)) {
                            return
                        }
                    }
                } else {
                    // In list mode, a touch outside an open list first collapses it back to the
                    // tab. A touch inside the open list keeps it open and returns early.
                    var touchDragList = false
                    dragListView?.takeIf {
                        it.visibility == View.VISIBLE
                    }?.also {
                        touchDragList = isTouchCrossPromotionView(event, it)
                        if (touchDragList.not()) {
                            dragListView?.also { view ->
                                view.visibility = View.GONE
                            }
                            centerView?.also { view ->
                                view.visibility = View.VISIBLE
                            }
                        }
                    }
                    // When the tab is not visible, the decision falls back to whether the touch
                    // hit the open list.
                    val touchCrossPromotionView = centerView?.takeIf {
                        it.visibility == View.VISIBLE
                    }?.let {
                        isTouchCrossPromotionView(event, it)
                    } ?: touchDragList
                    if (touchCrossPromotionView) {
                        return
                    }
                }
                interacting = true
                // A pending auto-show is cancelled before hiding, so it cannot undo the slide that
                // starts with this gesture.
                handler.removeCallbacks(autoShowRunnable)
                changeStatus(hide = true)
            }
            MotionEvent.ACTION_UP -> {
                if (interacting) {
                    interacting = false
                    if (autoDisplayInterval != -1) {
                        // The interval is in seconds and converted to milliseconds. Example: the
                        // default 2 posts autoShowRunnable after 2000 ms.
                        handler.postDelayed(autoShowRunnable, autoDisplayInterval * 1000L)
                    }
                }
            }
        }
    }

    /**
     * Hit test in raw screen coordinates against the view's on-screen bounds, with both edges
     * inclusive. Example: a 100x150 view at (980, 600) contains rawX 1080, rawY 750, but not rawY
     * 751.
     */
    private fun isTouchCrossPromotionView(
        event: MotionEvent,
        targetView: View
    ): Boolean {
        val rawXY = IntArray(2)
        targetView.getLocationOnScreen(rawXY)
        val startX = rawXY[0]
        val startY = rawXY[1]
        val width = targetView.width
        val height = targetView.height
        return event.rawX >= startX && event.rawX <= startX + width && event.rawY >= startY && event.rawY <= startY + height
    }

    /**
     * Takes the new screen size and cancels any pending auto-show before building views for the
     * activity. "float" builds the icon and "list" builds the tab. Any other display_type builds
     * nothing and leaves isFloatAd at its previous value.
     */
    private fun initCrossPromotionAdView(activity: Activity) {
        val point = ScreenUtils.getRealScreenSize(activity)
        widthPixels = point.x
        heightPixels = point.y
        handler.removeCallbacks(autoShowRunnable)
        isHidden = false
        this.config?.also { config ->
            when (config.display_type) {
                "float" -> {
                    isFloatAd = true
                    loadFloatViewAddToRoot(activity)
                }
                "list" -> {
                    isFloatAd = false
                    loadCenterViewAddToRoot(activity)
                }
                else -> null
            }
        }
    }

    /**
     * Side of the list-mode tab. Dragging sets it, initCenterViewSetting resets it to true, and
     * the outline provider reads it.
     */
    private var onRight: Boolean = true
    private var dropX: Float = 0f
    private var dropY: Float = 0f
    private var isFirstOpenList = true
    /**
     * One Path is reused by every outline request and reset before each new shape.
     */
    private val path = Path()

    /**
     * Builds the list-mode views but does not attach them; showGameCenterAd attaches them.
     * setClipChildren(false) lets children of the root draw outside their own bounds.
     */
    @SuppressLint("InflateParams")
    private fun loadCenterViewAddToRoot(activity: Activity) {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper load center ad view and add to root view"
        )
        val rootView = getRootView(activity)
        rootView.setClipChildren(false)
        rootView.setOnDragListener { view, event -> handleCenterViewDrag(this, view, event) }

        // Must run before the fields are cleared: hideGameCenterAd posts the removal of the
        // current dragView, which here is the old one.
        hideGameCenterAd()

        dragView = null
        centerView = null
        dragListView = null

        dragView = LayoutInflater.from(activity).inflate(R.layout.layout_general_cross_promotion_drag_view, null).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }
        centerView = dragView?.findViewById(R.id.ctl_drag_center_view)
        dragListView = dragView?.findViewById(R.id.ctl_drag_list)

        // Outline of a half-stadium: flat on the screen edge and rounded toward the screen centre.
        // Example: a 200x80 tab with needRight has radius 40, so a half circle 80 wide forms its
        // left end. Before measurement the size is zero and no path is set. From API 30 setPath
        // takes any path; setConvexPath is used below that.
        fun createRoundPath(view: View, needRight: Boolean, outline: Outline) {
            try {
                path.apply {
                    val width = view.measuredWidth.toFloat()
                    val height = view.measuredHeight.toFloat()
                    if (width != 0f && height != 0f) {
                        val radius = height.div(2)
                        reset()
                        // The outline alpha of 0.9 scales the opacity of the shadow the view
                        // casts.
                        outline.setAlpha(0.90f)
                        if (needRight) {
                            moveTo(width, 0f)
                            lineTo(0f + radius, 0f)
                            addArc(
                                0f,
                                0f,
                                0f + radius * 2,
                                height,
                                270f,
                                -180f,
                            )
                            lineTo(width, height)
                            lineTo(width,0f)
                        } else {
                            moveTo(0f, 0f)
                            lineTo(width - radius, 0f)
                            addArc(
                                width - radius * 2,
                                0f,
                                width,
                                height,
                                270f,
                                180f,
                            )
                            lineTo(0f, height)
                            lineTo(0f, 0f)
                        }
                        if (Build.VERSION.SDK_INT >= 30) {
                            outline.setPath(this)
                        } else {
                            outline.setConvexPath(this)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(
                    TAG,
                    "set outline failure exception:${e.message}"
                )
                e.printStackTrace()
            }
        }

        centerView?.apply {
            // The provider reads the onRight field each time the outline is requested, so a later
            // drag to the other side changes the rounded end.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    createRoundPath(view, onRight, outline)
                }
            }
        }

        initCenterViewSetting()
        initDragListViewSetting()

        config?.also {
            // With default_visible, the tab is shown right away. The saved ViewConfig is passed
            // along, but showCrossPromotionAd ignores it in list mode.
            if (it.default_visible == true) {
                showCrossPromotionAd(setShowFloatAdConfig)
            }
        }

        // List mode reports itself available as soon as its views are built, without waiting for
        // any image load.
        crossPromotionAvailableChange(true)
    }

    /**
     * Wires the tab's click, long-click and touch listeners to the companion helpers and resets it
     * to the right-hand side.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCenterViewSetting() {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper init center view setting"
        )
        centerView?.apply {
            setOnClickListener { openDragListFromCenter(this@CrossPromotionHelper, it) }
            setOnLongClickListener { startCenterViewDrag(this@CrossPromotionHelper, it) }
            setOnTouchListener { v, event -> handleCenterViewTouch(this@CrossPromotionHelper, v, event) }
        }
        onRight = true
        changeCenterViewOrientation(true)
    }

    /**
     * Public hide that goes to the list or float variant according to the display_type of the last
     * build.
     */
    fun hidCrossPromotionAd() {
        if (isFloatAd) {
            hideFloatAd()
        } else {
            hideGameCenterAd()
        }
    }

    /**
     * Public show. The ViewConfig, which can override size and position, is used only in float
     * mode.
     */
    fun showCrossPromotionAd(viewConfig: ViewConfig?) {
        if (isFloatAd) {
            showFloatAd(viewConfig)
        } else {
            showGameCenterAd()
        }
    }

    /**
     * crossPromotionShow is cleared at once, so repeated calls do nothing. The view work is posted
     * to dragView's queue and runs later.
     */
    fun hideGameCenterAd() {
        if (dragView == null || centerView == null || dragListView == null) {
            LogUtils.i(TAG, "CrossPromotionHelper init failed or not init")
            return
        }
        LogUtils.i(
            TAG,
            "CrossPromotionHelper hideGameCenterAd crossPromotionShow:$crossPromotionShow"
        )
        if (crossPromotionShow) {
            crossPromotionShow = false
            dragView?.also { view ->
                view.post { hideGameCenterAdView(this, view) }
            }
        }
    }

    /**
     * Reports an error if the views were never built. Otherwise it sets crossPromotionShow and
     * posts a detach followed by an add on the root view, in that order.
     */
    fun showGameCenterAd() {
        if (dragView == null || centerView == null || dragListView == null) {
            LogUtils.i(TAG, "CrossPromotionHelper init failed or not init")
            crossPromotionError()
            return
        }
        LogUtils.i(
            TAG,
            "CrossPromotionHelper showGameCenterAd crossPromotionShow:$crossPromotionShow"
        )
        if (crossPromotionShow.not()) {
            crossPromotionShow = true
            dragView?.also { view ->
                (view.context as? Activity)?.also { activity ->
                    val rootView = getRootView(activity)
                    rootView.post { restoreCenterView(this, view) }
                    rootView.post { addGameCenterToRoot(rootView, view, this) }
                }
            }
        }
    }

    /**
     * The third component of each game is its icon URL, which is warmed into Glide's cache.
     */
    private fun cacheAllGameIcon(context: Context) {
        crossPromotionsGams.forEach { (_, _, iconUrl) ->
            preloadPicture(context, iconUrl)
        }
    }

    /**
     * Unlike list mode, the float view is attached to the root at once but kept GONE. The icon
     * load started at the end decides when it can appear.
     */
    @SuppressLint("InflateParams")
    private fun loadFloatViewAddToRoot(activity: Activity) {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper load float ad view and add to root view"
        )
        // Hides the previous float view, if it is showing, before the fields are replaced. This
        // also drops any queued show request.
        hideFloatAd()

        floatAdView = null
        floatAdIcon = null

        floatAdView = LayoutInflater.from(activity).inflate(R.layout.layout_general_cross_promotion_float_ad, null).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
        }

        floatAdView?.visibility = View.GONE

        floatAdIcon = floatAdView?.findViewById(R.id.iv_float_cross_promotion_icon)
        redPoint = floatAdView?.findViewById(R.id.v_red_point)
        floatAdView?.setOnLongClickListener { startFloatAdDrag(this, it) }

        getRootView(activity).also {
            it.addView(floatAdView)
            it.setOnDragListener { view, event -> handleFloatAdDrag(this, view, event) }
        }
        loadFloatAd()
    }

    /**
     * Picks one game at random; its link and inner-web flag become the target of the icon's click.
     * Example: with 4 games and a random draw of 2, the third game is used. A non-blank
     * config.icon replaces only the image URL, never the link.
     */
    private fun loadFloatAd() {
        val activity = activityMap[currentActivityKey] ?: return
        val iconImageView = floatAdIcon ?: return
        if (crossPromotionsGams.isEmpty()) return

        val randomCrossPromotionGams = crossPromotionsGams[RandomUtils.getRandomIntValueIn0ToBound(crossPromotionsGams.size)]
        var (_, _, iconUrl, componentLinkUrl, componentInnerWeb) = randomCrossPromotionGams

        config?.also {
            if (false
                || it.icon.isNullOrBlank()
                || it.icon.isNullOrBlank()
            ) {
            } else {
                iconUrl = it.icon
            }
        }

        // The Glide load is started on the activity's UI thread, which Glide's into() requires.
        activity.runOnUiThread {
            loadFloatAd(iconUrl, activity, iconImageView, this, componentLinkUrl, componentInnerWeb)
        }
    }

    /**
     * Drops any queued show request first, so a hide also cancels a show that was waiting for the
     * icon.
     */
    private fun hideFloatAd() {
        if (isSetFloatAdShow) {
            isSetFloatAdShow = false
            setShowFloatAdConfig = null
        }
        if (floatAdView == null) {
            LogUtils.i(TAG, "CrossPromotionHelper init failed or not init")
            return
        }
        LogUtils.i(
            TAG,
            "CrossPromotionHelper hideFloatAd crossPromotionFloatAdReady:${crossPromotionFloatAdReady}, floatCrossPromotionShow:${floatCrossPromotionShow}"
        )
        // The flag check makes sure onHidden is reported once per showing.
        if (floatCrossPromotionShow) {
            floatCrossPromotionShow = false
            floatAdView?.apply {
                visibility = View.GONE
                removeViewInParent(this)
                crossPromotionHidden()
            }
        }
    }

    /**
     * ViewConfig saved from a show call made before the icon was ready.
     * handlerFloatIconLoadCallback replays it and then clears it.
     */
    private var setShowFloatAdConfig: ViewConfig? = null
    /**
     * Three outcomes. If the views are missing, the request is queued and an error is reported. If
     * the icon is ready, the size and position are computed and the view is shown. If it is not
     * ready yet, the request is queued, and a failed last load is retried.
     */
    private fun showFloatAd(viewConfig: ViewConfig?) {
        if (floatAdView == null || floatAdIcon == null) {
            LogUtils.i(TAG, "CrossPromotionHelper init failed or not init")
            if (isSetFloatAdShow.not()) {
                isSetFloatAdShow = true
                setShowFloatAdConfig = viewConfig
            }
            crossPromotionError()
            return
        }
        LogUtils.i(
            TAG,
            "CrossPromotionHelper showFloatAd crossPromotionFloatAdReady:${crossPromotionFloatAdReady}, floatCrossPromotionShow:${floatCrossPromotionShow}"
        )
        if (crossPromotionFloatAdReady) {
            if (floatCrossPromotionShow.not()) {
                floatCrossPromotionShow = true
                // Size comes from the ViewConfig if given, else from ad_params percentages. A
                // percentage is divided by 100, cut down to two decimals, then multiplied by the
                // screen dimension and truncated. Example: percentage_width 15.5 on a width of
                // 1080 gives 0.15 * 1080 = 162. Without either source the value is 0.
                val targetWidth = (viewConfig?.viewWidth ?: (config?.ad_params?.let { params ->
                    BigDecimal(params.percentage_width).divide(
                        BigDecimal(100),
                        2,
                        RoundingMode.DOWN
                    )
                }?.multiply(BigDecimal(getScreenWidth()))?.toInt() ?:0))
                val targetHeight = (viewConfig?.viewHeight ?: (config?.ad_params?.let { params ->
                    BigDecimal(params.percentage_height).divide(
                        BigDecimal(100),
                        2,
                        RoundingMode.DOWN
                    )
                }?.multiply(BigDecimal(heightPixels))?.toInt() ?: 0))

                // Position uses the same percentage rule. Example: percentage_x 90 with a width of
                // 1080 gives 972.
                var viewX = (viewConfig?.x ?: (config?.ad_params?.let { params ->
                    BigDecimal(params.percentage_x).divide(
                        BigDecimal(100),
                        2,
                        RoundingMode.DOWN
                    )
                }?.multiply(BigDecimal(getScreenWidth()))?.toFloat() ?: 0f))
                var viewY = (viewConfig?.y ?: (config?.ad_params?.let { params ->
                    BigDecimal(params.percentage_y).divide(
                        BigDecimal(100),
                        2,
                        RoundingMode.DOWN
                    )
                }?.multiply(BigDecimal(heightPixels))?.toFloat() ?: 0f))
                floatAdView?.also { view ->
                    (view.context as? Activity)?.also { activity ->
                        val rootView = getRootView(activity)
                        rootView.post {
                            // The icon is resized only when both sizes are positive. Otherwise it
                            // keeps the size its layout gives it.
                            if (targetWidth > 0 && targetHeight > 0) {
                                floatAdIcon?.also {
                                    it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                                        width = targetWidth
                                        height = targetHeight
                                    }
                                }
                            }

                            floatAdIcon?.also {
                                val currentWidth = it.layoutParams.width
                                val currentHeight = it.layoutParams.height

                                // With autoHide, x snaps to the nearer edge. Example: width 1080,
                                // icon 162, x 972 is past 540, so x becomes 918. Without autoHide,
                                // x is only kept inside the screen: x 1000 becomes 918 and x -20
                                // becomes 0.
                                viewX = if (autoHide) {
                                    when(viewX < getScreenWidth() / 2) {
                                        true -> 0f
                                        false -> (getScreenWidth() - currentWidth).toFloat()
                                    }
                                } else {
                                    when {
                                        viewX < 0 -> 0f
                                        viewX + currentWidth >  getScreenWidth() -> (getScreenWidth() - currentWidth).toFloat()
                                        else -> viewX
                                    }
                                }
                                view.x = viewX

                                // Example: heightPixels 2000, icon height 162, viewY 1900 becomes
                                // 1838.
                                viewY = when {
                                    viewY < 0 -> 0f
                                    viewY + currentHeight > heightPixels -> (heightPixels - currentHeight).toFloat()
                                    else -> viewY
                                }
                                view.y = viewY
                            }
                            // The view was already attached in loadFloatViewAddToRoot. It is
                            // detached here so that addFloatAdToRoot, posted next, can add it
                            // again.
                            removeViewInParent(view)
                            if (view.visibility == View.GONE) {
                                view.visibility = View.VISIBLE
                            }
                        }
                        rootView.post { addFloatAdToRoot(rootView, view, this) }
                    }
                }
            }
        } else {
            // Only the first request made while waiting is kept. Later requests are dropped until
            // it is consumed or hideFloatAd clears it.
            if (isSetFloatAdShow.not()) {
                isSetFloatAdShow = true
                setShowFloatAdConfig = viewConfig
                if (isLoadFailure) {
                    loadFloatAd()
                }
            }
        }
    }

    /**
     * On success it installs the icon's click handler for the loaded game. A tap while the widget
     * is slid away brings it back; otherwise the tap opens the link, hides the red dot and reports
     * a click. It then marks the icon ready and available, and shows it if default_visible is set
     * or a show is queued, replaying the saved ViewConfig. On failure it marks the icon not ready
     * and unavailable.
     */
    internal fun handlerFloatIconLoadCallback(isLoadSucceed: Boolean, targetLink: String?, targetInnerWeb: Boolean) {
        if (isLoadSucceed) {
            // The !! requires the float view to still exist when the load completes.
            floatAdView!!.setOnClickListener {
                if (isHidden) {
                    handler.removeCallbacks(autoShowRunnable)
                    changeStatus(hide = false)
                } else {
                    gotoWeb(targetLink, targetInnerWeb)
                    redPoint?.apply {
                        visibility = View.GONE
                    }

                    crossPromotionClicked()
                }
            }
            isLoadFailure = false
            crossPromotionFloatAdReady = true
            crossPromotionAvailableChange(true)
            if (config?.default_visible == true || isSetFloatAdShow) {
                if (isSetFloatAdShow) {
                    isSetFloatAdShow = false
                }
                showCrossPromotionAd(setShowFloatAdConfig)
                setShowFloatAdConfig = null
            }
        } else {
            isLoadFailure = true
            crossPromotionFloatAdReady = false
            crossPromotionAvailableChange(false)
        }
    }

    /**
     * Blank links are ignored. With innerWebView the link goes straight to the host's
     * EnterWebListener. Otherwise an ACTION_VIEW intent is started from the current activity, and
     * the listener is used as a fallback when no app can handle the intent. Without a current
     * activity nothing happens.
     */
    private fun gotoWeb(link: String?, innerWebView: Boolean) {
        if (link.isNullOrEmpty() || link.isNullOrBlank()) {
            return
        }
        if (innerWebView) {
            enterWebListener?.openWeb(link)
            return
        }
        activityMap[currentActivityKey]?.also {
            try {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                LogUtils.e(
                    TAG,
                    "gotoWeb error message:${e.message}"
                )
                enterWebListener?.openWeb(link)
            }
        }
    }

    /**
     * The setter also hands the listener to the list adapter, so list entries open links the same
     * way.
     */
    var enterWebListener: EnterWebListener? = null
        set(value) {
            field = value
            dragListAdapter.setEnterWebListener(value)
        }
    /**
     * One adapter serves every rebuilt list and is attached to each new RecyclerView.
     */
    private val dragListAdapter = DragListAdapter()
    /**
     * Sets up the list panel: the close button, 6dp item spacing and the adapter. Change
     * animations are turned off, so replacing items through refreshGame does not cross-fade them.
     * The cast assumes the RecyclerView's default SimpleItemAnimator subclass.
     */
    private fun initDragListViewSetting() {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper init drag list view setting"
        )
        val closeView = dragListView?.findViewById<ImageView>(R.id.iv_close)
        val gamesView = dragListView?.findViewById<RecyclerView>(R.id.rv_games)
        gamesView?.itemAnimator?.also { animation ->
            LogUtils.i(
                TAG,
                "itemAnimator setSupportsChangeAnimations false "
            )
            (animation as SimpleItemAnimator).supportsChangeAnimations = false
        }
        dragListView?.apply {
            setOnClickListener { noopClick(it) }
        }
        closeView?.apply {
            setOnClickListener { showCenterViewHideDragList(this@CrossPromotionHelper, it) }
        }
        gamesView?.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2Px(6), false, 1))
        gamesView?.adapter = dragListAdapter
        // The whole game list is shown when it fits in max_item_count (10 when unset); otherwise a
        // random subset is drawn. Example: 8 games and no max gives all 8, while 12 games with max
        // 5 gives a random 5.
        dragListAdapter.refreshGame(
            if ((config?.max_item_count ?: 10) >= crossPromotionsGams.size) {
                crossPromotionsGams
            } else {
                getRandomCrossPromotionGames()
            }
        )
        changeDragListViewOrientation(true)
    }

    /**
     * Anchors the list to the parent's end when on the right and to its start otherwise. It also
     * redraws the white rounded background, passing ShapeDrawableUtils the side flag and its
     * inverse.
     */
    private fun changeDragListViewOrientation(orientation: Boolean) {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper change drag list view orientation onRight:$orientation"
        )
        dragListView?.also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = if (orientation) {
                    ConstraintLayout.LayoutParams.UNSET
                } else {
                    ConstraintLayout.LayoutParams.PARENT_ID
                }
                endToEnd = if (orientation) {
                    ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
            }
            val radius = DensityUtil.dp2Px(15)
            it.background = ShapeDrawableUtils.getRectAngleGradientDrawable(radius, ContextCompat.getColor(it.context, android.R.color.white), 0, 0, orientation, orientation.not())
        }
    }

    /**
     * Mirrors the tab for its side. On the right, the arrow is rotated 180 degrees and placed at
     * the start with a 10dp start margin, and the game icon sits at the end with a 10dp end
     * margin. On the left, all of these are reversed.
     */
    private fun changeCenterViewOrientation(orientation: Boolean) {
        LogUtils.i(
            TAG,
            "CrossPromotionHelper change center view orientation onRight:$orientation"
        )
        centerView?.also {
            val arrowIconMarginLeft = DensityUtil.dp2Px(10)
            val gameIconMarginLeft = DensityUtil.dp2Px(10)
            it.background = ShapeDrawableUtils.getRectAngleGradientDrawable(DensityUtil.dp2Px(20), ContextCompat.getColor(it.context, android.R.color.white), DensityUtil.dp2Px(82), DensityUtil.dp2Px(54), orientation, orientation.not())

            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = if (orientation) {
                    ConstraintLayout.LayoutParams.UNSET
                } else {
                    ConstraintLayout.LayoutParams.PARENT_ID
                }
                endToEnd = if (orientation) {
                    ConstraintLayout.LayoutParams.PARENT_ID
                } else {
                    ConstraintLayout.LayoutParams.UNSET
                }
            }

            val arrowIconView = it.findViewById<ImageView>(R.id.iv_arrow)!!
            arrowIconView.rotation = when(orientation) {
                true -> 180f
                false -> 0f
            }
            arrowIconView.layoutParams = (arrowIconView.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = when(orientation) {
                    true -> ConstraintLayout.LayoutParams.PARENT_ID
                    false -> ConstraintLayout.LayoutParams.UNSET
                }
                endToEnd = when(orientation) {
                    true -> ConstraintLayout.LayoutParams.UNSET
                    false -> ConstraintLayout.LayoutParams.PARENT_ID
                }

                marginStart = when(orientation) {
                    true -> arrowIconMarginLeft
                    false -> 0
                }
                marginEnd = when(orientation) {
                    true -> 0
                    false -> arrowIconMarginLeft
                }
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            val iconView = it.findViewById<ImageView>(R.id.iv_game_center_icon)!!
            iconView.layoutParams = (iconView.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = when(orientation) {
                    true -> ConstraintLayout.LayoutParams.UNSET
                    false -> ConstraintLayout.LayoutParams.PARENT_ID
                }
                endToEnd = when(orientation) {
                    true -> ConstraintLayout.LayoutParams.PARENT_ID
                    false -> ConstraintLayout.LayoutParams.UNSET
                }

                marginStart = when(orientation) {
                    true -> 0
                    false -> gameIconMarginLeft
                }
                marginEnd = when(orientation) {
                    true -> gameIconMarginLeft
                    false -> 0
                }
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    /**
     * Slides the shown widget away (hide = true) or back (hide = false). Each direction acts only
     * from the opposite isHidden state, so repeated calls do not restart the animation. Nothing
     * happens while the current activity is finishing or destroyed.
     */
    private fun changeStatus(hide: Boolean = false) {
        if (activityMap[currentActivityKey]?.isFinishing == true || activityMap[currentActivityKey]?.isDestroyed == true) {
            LogUtils.e(TAG, "changeStatus failed due to activity already been removed")
            return
        }
        LogUtils.i(
            TAG,
            "changeStatus hide:$hide, isHidden:$isHidden, crossPromotionShow:$crossPromotionShow, floatCrossPromotionShow:$floatCrossPromotionShow"
        )
        if (crossPromotionShow) {
            if (hide && isHidden.not()) {
                isHidden = true
                centerView?.also {
                    autoHideAnimator(it)
                }
            }
            if (hide.not() && isHidden) {
                isHidden = false
                centerView?.also {
                    autoShowAnimator(it)
                }
            }
        }
        if (floatCrossPromotionShow) {
            if (hide && isHidden.not()) {
                isHidden = true
                floatAdView?.also {
                    autoHideAnimator(it)
                }
            }
            if (hide.not() && isHidden) {
                isHidden = false
                floatAdView?.also {
                    autoShowAnimator(it)
                }
            }
        }
    }

    /**
     * Animates from the docked edge to a position where 23% of the view stays on screen. Example:
     * width 1080, view 200 wide on the right moves from 880 to 1034; on the left it moves from 0
     * to -154.
     */
    private fun autoHideAnimator(view: View) {
        val onRight = (view.x >= (getScreenWidth() / 2.toFloat()))
        val startX = when(onRight) {
            true -> (getScreenWidth() - view.width).toFloat()
            false -> 0f
        }
        val finalX = when(onRight) {
            true -> getScreenWidth() - view.width * 0.23f
            false -> 0 - view.width * 0.77f
        }
        LogUtils.i(TAG, "autoHideAnimator onRight:$onRight, startX:$startX, endX:$finalX")
        GeneralAnimatorHelper.xCoordinateAnimator(view, startX, finalX)
    }

    /**
     * Animates from wherever the view is back to the docked edge of its side. Example: x -154 is
     * on the left, so it returns to 0.
     */
    private fun autoShowAnimator(view: View) {
        val startX = view.x
        val onRight = (startX >= (getScreenWidth() / 2.toFloat()))
        val finalX = when(onRight) {
            true -> (getScreenWidth() - view.width).toFloat()
            false -> 0f
        }
        LogUtils.i(TAG, "autoShowAnimator onRight:${this.onRight}, startX:$startX, endX:$finalX")
        GeneralAnimatorHelper.xCoordinateAnimator(view, startX, finalX)
    }

    private fun crossPromotionAvailableChange(available: Boolean) {
        innerCrossPromotionListener.onAvailableChange(available)
    }

    private fun crossPromotionClicked() {
        innerCrossPromotionListener.onClicked()
    }

    /**
     * Every error reported by this helper carries the same text, "CrossPromotion uninitialized".
     */
    private fun crossPromotionError() {
        innerCrossPromotionListener.onError(String.format(
            "%s uninitialized",
            "CrossPromotion"
        ))
    }

    private fun crossPromotionHidden() {
        innerCrossPromotionListener.onHidden()
    }

    private fun crossPromotionShown() {
        innerCrossPromotionListener.onShown()
    }

    /**
     * Warms Glide's cache for one URL without displaying it; the listener only logs. Blank URLs
     * are skipped, and so are destroyed activities, since Glide refuses to start a load for a
     * destroyed activity.
     */
    private fun preloadPicture(
        context: Context,
        iconUrl: String?
    ) {
        if (false
            || iconUrl.isNullOrEmpty()
            || iconUrl.isNullOrBlank()
        ) {
            return
        }
        if (context is Activity && context.isDestroyed) {
            return
        }
        Glide.with(context)
            .asDrawable()
            .load(iconUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtils.e(
                        TAG,
                        "$iconUrl cache failed"
                    )
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtils.d(
                        TAG,
                        "$iconUrl cache succeed"
                    )
                    return false
                }
            })
            .preload()
    }

    /**
     * Keeps drawing until it hits an index not yet in indexList. Callers reach it only when
     * max_item_count is below the game count, so an unused index is always left. Example: with 5
     * games and {1, 3} taken, draws repeat until 0, 2 or 4 comes up.
     */
    private fun getRandomIndex(indexList: ArrayList<Int>): Int {
        val randomIndex = RandomUtils.getRandomIntValueIn0ToBound(crossPromotionsGams.size)
        if (indexList.contains(randomIndex)) {
            return getRandomIndex(indexList)
        }
        return randomIndex
    }

    /**
     * Draws max_item_count distinct games. Unless sort_by_random is true, the indices are sorted,
     * so the picks keep the list's original order. Example: 12 games, max 3, draws 7, 2 and 9 give
     * games [2, 7, 9].
     */
    private fun getRandomCrossPromotionGames(): ArrayList<ComponentsCrossPromotionGame> {
        val finalGames = arrayListOf<ComponentsCrossPromotionGame>()
        val indexList = arrayListOf<Int>()
        val maxItemCount = config?.max_item_count ?: 10
        for (i in 0 until maxItemCount) {
            val index = getRandomIndex(indexList)
            indexList.add(index)
        }
        if (config?.sort_by_random != true) {
            indexList.sort()
        }
        LogUtils.i(TAG, "get random CrossPromotion game isSortByRandom:${config!!.sort_by_random} indexList:$indexList")
        for (index in indexList) {
            val game = crossPromotionsGams[index]
            finalGames.add(game)
        }
        return finalGames
    }
}
