/*
 * Shows a four-page swipeable guide that moves to the next page 1.5 seconds after each page is
 * selected, with a dot indicator kept in step with the pager. The page callback and the timer
 * share one Handler runnable and the currentPage field, and every selection cancels the pending
 * step before posting a new one. Skip records that the guide was viewed and opens tag selection.
 */
package com.ixvotro.centersdk.ui.guide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseActivity
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGuideActivityBinding
import com.ixvotro.centersdk.ui.tag.SelectTagFragment
import com.ixvotro.centersdk.ui.view.Indicator
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuideActivity :
    AppBaseActivity<LayoutGuideActivityBinding, AppBaseViewModel>() {

    /**
     * Built lazily from the bound container, so it stays null when the binding or container is
     * absent.
     */
    private val indicator by lazy { binding?.llIndicatorContainer?.let { Indicator(it) } }

    private var currentPage = 0
    private val handle = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * The animated page change fires onPageSelected, which schedules the next step, so the chain
     * moves forward one page at a time.
     */
    private val changePageRunnable = Runnable {
        if (currentPage < 4) {
            currentPage++
            binding?.vpGuideContainer?.setCurrentItem(currentPage, true)
        }
    }

    override fun onDestroy() {
        indicator?.onDestroy()
        // Removing the pending step stops the timer from touching the pager after the activity is
        // gone.
        handle.removeCallbacks(changePageRunnable)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws under the system bars, and the navigation bar stays hidden until a swipe
        // briefly shows it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.navigationBars())
            isAppearanceLightStatusBars = false
        }

        indicator?.setRes(
            this,
            4,
            SizeController.getPx(4),
            SizeController.getPx(4),
            SizeController.getPx(20),
            R.drawable.selector_indicator
        )
        indicator?.setSelected(0)

        binding?.apply {
            tvSkip.layoutParams = (tvSkip.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Because the layout now extends under the status bar, the skip button's margin
                // adds the status bar height to its base offset.
                topMargin = SizeController.getPx(16) + getStatusBarHeight()
            }

            vpGuideContainer.apply {
                adapter = object : FragmentStateAdapter(this@GuideActivity) {
                    override fun getItemCount(): Int = 4

                    override fun createFragment(position: Int): Fragment {
                        return GuideFragment.newInstance(position)
                    }
                }

                // Keeps one page on each side of the visible one alive.
                offscreenPageLimit = 1

                registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        indicator?.setSelected(position)
                        currentPage = position
                        // Cancelling first means a manual swipe restarts the 1.5-second countdown
                        // instead of adding a second pending step.
                        handle.removeCallbacks(changePageRunnable)
                        handle.postDelayed(
                            changePageRunnable,
                            1500
                        )
                    }
                })
            }

            tvSkip.setOnClickListener {
                onSkipClick(it)

            }
        }
    }

    private fun onSkipClick(view: View) {
        // Debounced under this activity's key so repeated taps launch the next screen only once.
        DebounceUtil.debounceCheck(
            this@GuideActivity.canonicalName,
            "SkipGuidePage"
        ) {
            // The flag is written on the IO dispatcher, and navigation goes ahead without waiting
            // for it.
            lifecycleScope.launch(Dispatchers.IO) {
                DataStorePreferencesHelper.instance.saveBooleanValue(
                    this@GuideActivity,
                    "viewGuide",
                    true
                )
            }

            startActivity(Intent(this, AppBaseContainerActivity::class.java).apply {
                putExtra("fragment", SelectTagFragment::class.java.canonicalName)
            })
            // Finishing takes the guide off the back stack.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including returns to this screen.
        DataController.initMainUIEvent.call()
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutGuideActivityBinding {
        return LayoutGuideActivityBinding.inflate(layoutInflater)
    }

    override var lightBar: Boolean = false

}
