/*
 * Tests the mvvm base classes with a probe fragment, under a plain Application.
 * BaseContainerActivity takes a fragment class name and its arguments from the intent's fragment
 * and bundle extras, and shows that fragment in R.id.container. The probe's view model then
 * requests a toast, a finish and a new fragment. Each request is checked on the activity after the
 * main looper is idled. The second test checks that a fragment coming back from the back stack
 * receives the activity's keyboard results again.
 */
package com.tallanex.mvvm.base

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Adds nothing of its own. showToast, finishActivity and startFragment come from BaseViewModel.
 */
class ProbeViewModel(application: Application) : BaseViewModel<BaseModel>(application)

/**
 * The fragment's whole layout is this one TextView.
 */
class ProbeBinding(private val view: TextView) : ViewBinding {
    override fun getRoot(): View = view
}

/** Shows its "title" argument and, once created, asks its view model for a toast. */
class ProbeFragment : BaseFragment<ProbeBinding, ProbeViewModel>() {
    /**
     * Reads the arguments when the binding is made, so a fragment with no bundle gets a null
     * title.
     */
    override fun initViewBinding(layoutInflater: LayoutInflater) =
        ProbeBinding(TextView(layoutInflater.context).apply { text = arguments?.getString("title") })

    /**
     * Runs once the fragment is created. With no arguments, the toast text becomes "opened null".
     */
    override fun initData() {
        viewModel?.showToast("opened ${arguments?.getString("title")}")
    }
}

/** BaseContainerActivity hosts the fragment its intent names; the fragment's view model drives the UI. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseContainerActivityTest {

    @Test
    fun hostsNamedFragmentAndDeliversViewModelEvents() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaseContainerActivity::class.java)
            .putExtra("fragment", ProbeFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("title" to "ranking"))
        val activity = Robolectric.buildActivity(BaseContainerActivity::class.java, intent).setup().get()
        // Fragment transactions and the view model's posted UI events run only when the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as ProbeFragment
        assertEquals("ranking", (fragment.binding!!.root as TextView).text.toString())
        assertEquals("opened ranking", ShadowToast.getTextOfLatestToast())

        // The finish is requested through the view model, and it takes effect only after the
        // looper idles.
        fragment.viewModel!!.finishActivity()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFragmentBackFromOneStartedOnTopGetsTheKeyboardReportsAgain() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BaseContainerActivity::class.java)
            .putExtra("fragment", ProbeFragment::class.java.canonicalName)
        val activity = Robolectric.buildActivity(BaseContainerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val below = activity.supportFragmentManager.findFragmentById(R.id.container) as ProbeFragment

        // Puts a new ProbeFragment on top through the view model. The assertNotSame below shows
        // the container now holds that new fragment.
        below.viewModel!!.startFragment(ProbeFragment::class.java, bundleOf("title" to "on top"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(below, activity.supportFragmentManager.findFragmentById(R.id.container))
        // Popping the back stack brings the first fragment back before the keyboard result is
        // sent.
        activity.supportFragmentManager.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        // The keyboard opens, as the activity reports it.
        activity.supportFragmentManager.setFragmentResult(
            "RequestKeyFragment", bundleOf("InvokeMethod" to "KeyboardHeightChange", "KeyboardShown" to true)
        )
        // This is true only if the returned fragment is still listening for the RequestKeyFragment
        // result after coming back from the back stack.
        assertTrue(below.keyboardShown)
    }
}
