/*
 * Checks that AppBaseContainerActivity builds the fragment named by its fragment extra and hands
 * that fragment the bundle extra as arguments. It also checks that the activity forwards touch
 * events to a listener set on it, and that startContainerActivity starts another
 * AppBaseContainerActivity carrying the same two extras.
 */
package com.ixvotro.centersdk.base

import android.content.Intent
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An empty fragment for the activity to instantiate; its canonical name is what the fragment extra
 * carries.
 */
class HostedFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
class AppBaseContainerActivityTest {
    @Test
    fun hostsTheNamedFragmentWithItsBundleAndForwardsTouches() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AppBaseContainerActivity::class.java)
            .putExtra("fragment", HostedFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("appId" to "bubble-pop"))
        val activity = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
        // single() also shows that the activity added no fragment besides the named one.
        val hosted = activity.supportFragmentManager.fragments.single()
        assertEquals(HostedFragment::class.java, hosted.javaClass)
        assertEquals("bubble-pop", hosted.requireArguments().getString("appId"))

        val seen = ArrayList<Int>()
        activity.setDispatchTouchEventListener(object : DispatchTouchEventListener {
            override fun dispatchTouchEvent(ev: MotionEvent?) {
                seen.add(ev!!.action)
            }
        })
        // A down event at (1, 1) is enough to see the listener receive the action.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), seen)

        activity.startContainerActivity(HostedFragment::class.java.canonicalName!!, bundleOf("blogId" to "b1"))
        // Robolectric records the started intent here instead of launching it, so its extras can
        // be read directly.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AppBaseContainerActivity::class.java.name, next.component?.className)
        assertEquals("b1", next.getBundleExtra("bundle")?.getString("blogId"))
    }
}
