/*
 * Hosts a single fragment inside a container layout and manages the system bars on its behalf. In
 * onCreate the fragment is restored from saved state or built by reflection from the launching
 * intent, and a weak reference to it is kept. The window-insets listener caches the status and
 * navigation bar heights and reports them, plus keyboard visibility, to fragments as fragment
 * results under "RequestKeyFragment". Fragments send commands back under "RequestKeyActivity",
 * which drive the hide and appearance methods through one lazily created insets controller.
 */
package com.tallanex.mvvm.base

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.tallanex.mvvm.R
import com.tallanex.mvvm.utils.AppManager
import java.lang.ref.WeakReference

open class BaseContainerActivity : AppCompatActivity() {

    private var statusBarHeight = 0
    private var navigationBarHeight = 0
    /**
     * Held weakly and cleared in onDestroy; getInsetsController rebuilds it when the referent is
     * gone.
     */
    private var insetsController: WeakReference<WindowInsetsControllerCompat>? = null

    /**
     * On first creation, and whenever the weak referent is lost, it also sets swipe-to-reveal
     * behaviour, so hidden bars reappear transiently on a swipe.
     */
    private fun getInsetsController(): WindowInsetsControllerCompat {
        return insetsController?.get() ?: WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController = WeakReference(this)
        }
    }

    var fragment: WeakReference<Fragment>? = null
        set(value) {
            field = value
        }

    var isResume = false
        set(value) {
            field = value
        }

    private fun registerFragmentResultListener() {
        // Bound to this activity's lifecycle; a fragment triggers it with
        // setFragmentResult("RequestKeyActivity", ...) and names the action in "InvokeMethod".
        // Unknown or missing values match no branch and are ignored.
        supportFragmentManager.setFragmentResultListener("RequestKeyActivity", this) { requestKey, result ->
            when (requestKey) {
                "RequestKeyActivity" -> {
                    when (result.getString("InvokeMethod", "")) {
                        "SetStatusBarLight" -> {
                            setStatusBarColor(result.getBoolean("LightStatusBar", true))
                        }
                        "HideSystemBar" -> {
                            hideSystemBar(result.getBoolean("EnableImmersionBar", true))
                        }
                        "HideNavigationBar" -> {
                            hideNavigationBar()
                        }
                        "HideStatusBar" -> {
                            hideStatusBar()
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the incoming configuration and pins fontScale to 1.0, so the user's system font size
     * does not scale text in this activity.
     */
    override fun attachBaseContext(newBase: Context?) {

        newBase?.let {
            val configuration = Configuration(it.resources.configuration)

            configuration.fontScale = 1.00f
            // Above API 24 a separate configuration context is created; otherwise the base
            // context's resources are updated in place.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                val context = it.createConfigurationContext(configuration)
                super.attachBaseContext(ContextWrapper(context))

            } else {
                it.resources.updateConfiguration(configuration, it.resources.displayMetrics)
                super.attachBaseContext(ContextWrapper(it))
            }
        } ?: super.attachBaseContext(ContextWrapper(null))
    }

    fun hideNavigationBar() {
        // The height stays 0 until the insets listener has run with a non-zero bottom inset, so
        // calls made before then, or on devices without a navigation bar, do nothing.
        if (navigationBarHeight > 0) {
            getInsetsController().hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    fun hideStatusBar() {
        if (statusBarHeight > 0) {
            getInsetsController().hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun hideSystemBar(setEnableImmersionBar: Boolean) {
        // true hides only the navigation bars, leaving the status bar visible; false hides all
        // system bars.
        getInsetsController().hide(if (setEnableImmersionBar) WindowInsetsCompat.Type.navigationBars() else WindowInsetsCompat.Type.systemBars())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_container_activity)

        // Heights are sent only when they change, but keyboard state is sent on every inset
        // dispatch. Returning CONSUMED stops child views from receiving these insets.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, windowInsets ->
            val system = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            if (statusBarHeight != system.top) {
                statusBarHeight = system.top
                supportFragmentManager.setFragmentResult("RequestKeyFragment", bundleOf("InvokeMethod" to "statusBarHeightChange",
                        "StatusBarHeight" to statusBarHeight))
            }
            if (navigationBarHeight != system.bottom) {
                navigationBarHeight = system.bottom
                supportFragmentManager.setFragmentResult("RequestKeyFragment", bundleOf("InvokeMethod" to "NavigationBarHeightChange",
                        "NavigationBarHeight" to navigationBarHeight))
            }
            val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            supportFragmentManager.setFragmentResult("RequestKeyFragment", bundleOf("InvokeMethod" to "KeyboardHeightChange",
                    "KeyboardShown" to (ime.bottom > 0)))
            WindowInsetsCompat.CONSUMED
        }

        registerFragmentResultListener()

        // After recreation, the fragment stored by onSaveInstanceState is reused instead of
        // building a new one from the intent.
        val fragment = if (savedInstanceState != null) supportFragmentManager.getFragment(savedInstanceState, "fragment") else null
        (fragment ?: initFragmentFromIntent(intent)).let {
            // Allowing state loss lets the commit run even if state has already been saved.
            supportFragmentManager.beginTransaction().replace(R.id.container, it).commitAllowingStateLoss()
            this.fragment = WeakReference(it)
            AppManager.addContainerFragment(javaClass.canonicalName)
        }
    }

    override fun onDestroy() {

        // The container is unregistered from AppManager only while the fragment reference is still
        // live.
        fragment?.get()?.run {
            AppManager.removeContainerFragment(this@BaseContainerActivity.javaClass.canonicalName)
        }
        supportFragmentManager.clearFragmentResultListener("RequestKeyActivity")
        insetsController?.clear()
        insetsController = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the hosted fragment so the next onCreate can retrieve it under the same
        // "fragment" key.
        fragment?.get()?.run {
            supportFragmentManager.putFragment(outState, "fragment", this)
        }
    }

    fun setStatusBarColor(light: Boolean) {
        getInsetsController().isAppearanceLightStatusBars = light
    }

    /**
     * Reads the fragment class name from the "fragment" extra, calls its no-argument constructor
     * and attaches the "bundle" extra as arguments. A missing or empty name throws
     * IllegalArgumentException, which propagates. ClassNotFoundException, IllegalStateException
     * and InstantiationException are printed and end in the RuntimeException at the bottom.
     */
    open fun initFragmentFromIntent(intent: Intent): Fragment {
        try {
            var fragmentName = intent.getStringExtra("fragment")
            if (TextUtils.isEmpty(fragmentName)) {
                throw IllegalArgumentException("can not find page fragmentName")
            }
            val fragmentClass = Class.forName(fragmentName!!)
            val constructor = fragmentClass.getDeclaredConstructor()
            return (constructor.newInstance() as Fragment).apply {
                arguments = intent.getBundleExtra("bundle")
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        throw RuntimeException("fragment initialization failed")
    }
}
