/*
 * Provides a base activity that builds a view binding and a ViewModel and runs a fixed series of
 * setup hooks in onCreate. It keeps system-bar and keyboard state current from window insets. That
 * state is shared with fragments as fragment results on two keys: it sends to "RequestKeyFragment"
 * and accepts bar commands on "RequestKeyActivity". It turns the ViewModel's UI events into
 * dialogs, toasts, navigation and finishing. It pins the font scale and adjusts the top padding or
 * margin of the root or one of its children by the status bar height.
 */
package com.tallanex.mvvm.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.utils.AppManager
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType

/**
 * VB is the binding returned by initViewBinding. VM is created by reflection from the second type
 * argument unless initViewModel supplies it.
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel<*>> : AppCompatActivity(), IBaseView {

    /**
     * Null until onCreate inflates it and again after onDestroy, so the helpers below use safe
     * calls on it.
     */
    var binding: VB? = null

    var viewModel: VM? = null

    /**
     * If the referent has been collected, getInsetsController builds and stores a new controller.
     */
    private var insetsController: WeakReference<WindowInsetsControllerCompat>?

    var isResume: Boolean

    /**
     * Set once the keyboard made handleKeyboardStatus scroll the root up; while it is true, a
     * keyboard-hidden inset pass scrolls the root back to 0.
     */
    private var needRestore: Boolean

    /**
     * Read in onCreate to decide whether content draws behind the bars, so a subclass must
     * override it rather than assign it later. hideSystemBar and getStatusBarHeight also read it.
     */
    open var enableImmersionBar: Boolean = true
    var keyboardShown: Boolean
        private set

    private var statusBarHeight: Int
    var navigationBarHeight: Int
        private set

    /**
     * Results from this launcher are routed through activityResultCallback to
     * onActivityResultCallback.
     */
    var forActivityResultLauncher: ActivityResultLauncher<Intent>

    open var lightBar: Boolean = true

    init {
        insetsController = null
        isResume = false
        needRestore = false
        keyboardShown = false
        statusBarHeight = 0
        navigationBarHeight = 0
        // Registration happens at construction because the Activity Result API requires launchers
        // to be registered before the activity reaches STARTED.
        forActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                activityResultCallback(result)
            }
    }

    private fun activityResultCallback(result: ActivityResult) {
        onActivityResultCallback(result.resultCode, result.data)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> createViewModel(activity: AppCompatActivity, clazz: Class<T>): T = ViewModelProvider(activity).get(clazz)

    // Handles system bar requests sent by fragments under "RequestKeyActivity"
    private fun fragmentResultCallback(requestKey: String, result: Bundle) {
        // An unknown key or InvokeMethod value is ignored. A missing boolean falls back to the
        // current lightBar or enableImmersionBar value.
        when (requestKey) {
            "RequestKeyActivity" -> when (result.getString("InvokeMethod", "")) {
                "SetStatusBarLight" -> setStatusBarColor(result.getBoolean("LightStatusBar", lightBar))
                "HideStatusBar" -> hideStatusBar()
                "HideNavigationBar" -> hideNavigationBar()
                "HideSystemBar" -> hideSystemBar(result.getBoolean("EnableImmersionBar", enableImmersionBar))
            }
        }
    }

    // Lazily creates the insets controller and keeps it only weakly
    private fun getInsetsController(): WindowInsetsControllerCompat = insetsController?.get() ?: WindowCompat.getInsetsController(window, window.decorView).apply {
        // With this behavior, bars hidden by the hide methods below reappear only briefly after an
        // edge swipe.
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController = WeakReference(this)
    }

    // Scrolls the root up so the focused view stays above the keyboard, and back when it hides
    private fun handleKeyboardStatus() {
        // Example: visible frame bottom 1200, focused view top 1150, height 100. The view's bottom
        // at 1250 exceeds 1200, so the root scrolls by 1150+100+50-1200 = 100, leaving half a view
        // height of gap above the keyboard.
        if (keyboardShown) {
            currentFocus?.let {
                val screenSize = Rect()
                binding?.root?.getWindowVisibleDisplayFrame(screenSize)
                val location = IntArray(2)
                it.getLocationInWindow(location)
                if (screenSize.bottom < location[1] + it.height) {
                    binding?.root?.scrollTo(0, location[1] + it.height + it.height / 2 - screenSize.bottom)
                    needRestore = true
                }
            }
        } else if (needRestore) {
            binding?.root?.scrollTo(0, 0)
        }
    }

    /**
     * An initViewModel override takes priority. Otherwise the class comes from the second type
     * argument of the direct generic superclass, so reflection only works when a subclass extends
     * BaseActivity directly with concrete type arguments.
     */
    private fun handleViewModelInit() {
        initViewModel()?.let {
            viewModel = it
        } ?: run {
            val vmClass: Class<VM>? =
                (javaClass.genericSuperclass!! as? ParameterizedType)?.let {
                    @Suppress("UNCHECKED_CAST")
                    it.actualTypeArguments[1] as Class<VM>
                }
            (vmClass ?: BaseViewModel::class.java).also {
                @Suppress("UNCHECKED_CAST")
                viewModel = createViewModel(this, it as Class<VM>)
            }
        }
        // Registered as a lifecycle observer so the ViewModel receives this activity's lifecycle
        // events; onDestroy removes it.
        viewModel?.let {
            lifecycle.addObserver(it)
        }
    }

    open fun hideKeyboard(editText: View) {
        // keyboardShown is only updated by onApplyWindowInsets, so these calls do nothing until
        // the first inset pass reports the keyboard state.
        if (keyboardShown) {
            editText.clearFocus()
            WindowInsetsControllerCompat(window, editText).hide(WindowInsetsCompat.Type.ime())
        }
    }

    open fun showKeyboard(editText: View) {
        if (!keyboardShown) {
            // Forcing focusability lets requestFocus succeed on views that are not focusable by
            // default.
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            WindowInsetsControllerCompat(window, editText).show(WindowInsetsCompat.Type.ime())
        }
    }

    open fun dismissDialog() {}

    override fun getIntentParams() {}

    open fun showDialog(dialogType: String) {}

    abstract fun initViewBinding(layoutInflater: LayoutInflater): VB

    open fun initViewModel(): VM? = null

    override fun initData() {}

    override fun initViewObservableListener() {}

    // Tracks bar and keyboard insets and reports their changes to fragments
    private fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Height changes are reported only when the value differs from the stored one. The
        // keyboard state is sent on every pass. Receivers must match the InvokeMethod strings
        // exactly, case included.
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (statusBarHeight != systemBars.top) {
            statusBarHeight = systemBars.top
            supportFragmentManager.setFragmentResult(
                "RequestKeyFragment",
                bundleOf("InvokeMethod" to "statusBarHeightChange", "StatusBarHeight" to statusBarHeight)
            )
        }
        if (navigationBarHeight != systemBars.bottom) {
            navigationBarHeight = systemBars.bottom
            supportFragmentManager.setFragmentResult(
                "RequestKeyFragment",
                bundleOf("InvokeMethod" to "NavigationBarHeightChange", "NavigationBarHeight" to navigationBarHeight)
            )
        }
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        keyboardShown = imeInsets.bottom > 0
        // All three messages share one key, so while no fragment listener is registered, each call
        // replaces the stored result of the previous one.
        supportFragmentManager.setFragmentResult(
            "RequestKeyFragment",
            bundleOf("InvokeMethod" to "KeyboardHeightChange", "KeyboardShown" to keyboardShown)
        )
        handleKeyboardStatus()
        // Returning CONSUMED from the decor view's listener stops insets from being dispatched to
        // child views, so this method is where bar and keyboard sizes are handled.
        return WindowInsetsCompat.CONSUMED
    }

    open fun onActivityResultCallback(resultCode: Int, data: Intent?) {}

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(): Int = if (enableImmersionBar && statusBarHeight != 0) {
        statusBarHeight
    } else {
        val statusBarHeightResId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightResId > 0) {
            try {
                resources.getDimensionPixelSize(statusBarHeightResId)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                0
            }
        } else {
            0
        }
    }

    private fun registerFragmentResultListener() {
        // Bound to this activity as lifecycle owner, so results are delivered only while it is at
        // least STARTED.
        supportFragmentManager.setFragmentResultListener(
            "RequestKeyActivity",
            this
        ) { requestKey: String, result: Bundle ->
            fragmentResultCallback(requestKey, result)
        }
    }

    private fun registerUiEventCallback() {
        // Each event is optional. Missing events are skipped by the safe calls.
        viewModel?.uiEvent?.apply {
            showDialogEvent?.observe(this@BaseActivity) {
                showDialog(it)
            }
            dismissDialogEvent?.observe(this@BaseActivity) {
                dismissDialog()
            }
            showToastEvent?.observe(this@BaseActivity) {
                showToast(it)
            }
            startActivityEvent?.observe(this@BaseActivity) {
                // The map must hold "class" and "needResult" because of the non-null casts.
                // "bundle" and "flags" may be absent.
                startActivity(
                    clazz = it["class"] as  Class<*>,
                    bundle = it["bundle"] as? Bundle,
                    flags = it["flags"] as? Array<Int>,
                    needResult = it["needResult"] as Boolean
                )
            }
            startFragmentEvent?.observe(this@BaseActivity) {
                startFragment(
                    clazz = it["class"] as Class<*>,
                    bundle = it["bundle"] as? Bundle
                )
            }
            startContainerActivityEvent?.observe(this@BaseActivity) {
                startContainerActivity(
                    canonicalName = it["canonical_name"] as String,
                    bundle = it["bundle"] as? Bundle,
                    flags = it["flags"] as? Array<Int>,
                    needResult = it["needResult"] as Boolean
                )
            }
            finishActivityEvent?.observe(this@BaseActivity) {
                finishActivity()
            }
        }
    }

    open fun finishActivity() {
        this.finish()
    }

    fun hideNavigationBar() {
        // A height of 0 (no inset pass yet, or no bar) skips the call.
        if (navigationBarHeight > 0) {
            getInsetsController().hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    fun hideStatusBar() {
        if (statusBarHeight > 0) {
            getInsetsController().hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    fun hideSystemBar(setEnableImmersionBar: Boolean? = null) {
        // An argument of true hides only the navigation bar and keeps the status bar; false hides
        // both. The argument applies to this call only and does not change enableImmersionBar.
        setEnableImmersionBar?.let {
            getInsetsController().hide(
                if (setEnableImmersionBar) {
                    WindowInsetsCompat.Type.navigationBars()
                } else {
                    WindowInsetsCompat.Type.systemBars()
                }
            )
        } ?: getInsetsController().hide(
            if (enableImmersionBar) {
                WindowInsetsCompat.Type.navigationBars()
            } else {
                WindowInsetsCompat.Type.systemBars()
            }
        )
    }

    open fun showToast(message: String) {
        // Posting to the UI thread lets ViewModel code request toasts from any thread.
        this.runOnUiThread {
            this@BaseActivity.showToastNow(message)
        }
    }

    @JvmOverloads
    open fun startActivity(
        clazz: Class<*>,
        bundle: Bundle? = null,
        flags: Array<Int>? = null,
        needResult: Boolean? = null
    ) {
        Intent(this, clazz).apply {
            // Bundle entries are merged directly into the intent's extras, unlike
            // startContainerActivity.
            bundle?.let { putExtras(it) }
            flags?.let {
                for (flag in it) {
                    addFlags(flag)
                }
            }
            // Only an explicit true uses the launcher, whose result reaches
            // onActivityResultCallback. A null value starts the activity normally.
            if (needResult == true) {
                forActivityResultLauncher.launch(this)
            } else {
                this@BaseActivity.startActivity(this)
            }
        }
    }

    @JvmOverloads
    open fun startContainerActivity(
        canonicalName: String,
        bundle: Bundle? = null,
        flags: Array<Int>? = null,
        needResult: Boolean? = null
    ) {
        Intent(this, BaseContainerActivity::class.java).apply {
            // The target fragment's name goes under "fragment", and the whole bundle is nested
            // under "bundle" rather than merged.
            putExtra("fragment", canonicalName)
            bundle?.let { putExtra("bundle", it) }
            flags?.let {
                for (flag in it) {
                    addFlags(flag)
                }
            }
            if (needResult == true) {
                forActivityResultLauncher.launch(this)
            } else {
                this@BaseActivity.startActivity(this)
            }
        }
    }

    @JvmOverloads
    open fun startFragment(clazz: Class<*>, bundle: Bundle? = null) {
        try {
            // canonicalName is null for local and anonymous classes. The resulting
            // NullPointerException is caught and printed, and nothing is started.
            clazz.canonicalName!!.let {
                startContainerActivity(it, bundle)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    // Pins the font scale to 1.0 regardless of the system setting
    override fun attachBaseContext(newBase: Context?) {
        val context = newBase?.let {
            val config = Configuration(it.resources.configuration)
            config.fontScale = 1.0f
            // API 25 and above get a new configuration context. API 24 and below update the
            // resources in place and keep the original context.
            if (Build.VERSION.SDK_INT > 24) {
                it.createConfigurationContext(config)
            } else {
                it.resources.updateConfiguration(config, it.resources.displayMetrics)
                it
            }
        }
        // A null newBase becomes a wrapper around null.
        super.attachBaseContext(ContextWrapper(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pan mode shifts the window rather than resizing it. handleKeyboardStatus adds its own
        // scroll when the focused view would still be covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        // When enableImmersionBar is true, content draws behind the system bars. When it is
        // false, the decor fits inside them.
        WindowCompat.setDecorFitsSystemWindows(window, !enableImmersionBar)
        // Registered before setContentView so the first inset pass is handled by
        // onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView
        ) { it: View, insets: WindowInsetsCompat ->
            onApplyWindowInsets(it, insets)
        }
        registerFragmentResultListener()
        // The binding exists before the hooks run. getIntentParams runs before the ViewModel is
        // created, and registerUiEventCallback needs that ViewModel.
        binding = initViewBinding(layoutInflater).also {
            setContentView(it.root)
        }
        getIntentParams()
        handleViewModelInit()
        registerUiEventCallback()
        initViewObservableListener()
        initData()
        AppManager.addActivity(this)
    }

    override fun onDestroy() {
        // Clearing the binding and the fragment listener keeps this instance from holding views or
        // callbacks after destruction.
        binding = null
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
        AppManager.removeActivity(this)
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
        // Bar appearance and hiding are applied again on every resume, since the system can show
        // the bars while another screen is in front.
        setStatusBarColor(lightBar)
        hideSystemBar()
        isResume = true
    }

    fun setRootPaddingStatusBarHeightFromTop() {
        (binding?.root)?.run {
            // The status bar height is added to the existing padding, so each call increases the
            // padding again.
            setPadding(paddingLeft, paddingTop + getStatusBarHeight(), paddingRight, paddingBottom)
        }
    }

    fun setStatusBarColor(light: Boolean) {
        getInsetsController().isAppearanceLightStatusBars = light
    }

    fun setTargetViewMarginStatusBarHeightFromTop(viewIndex: Int) {
        val marginStatusBarHeight = getStatusBarHeight()
        (binding?.root)?.let {
            // Only a ConstraintLayout root is handled; any other root leaves the child unchanged.
            // viewIndex must be a valid child index.
            if (it !is ConstraintLayout) return@let
            val target = it.getChildAt(viewIndex)
            val lp = target.layoutParams as ConstraintLayout.LayoutParams
            // Added to the current margin, so repeated calls keep increasing it.
            lp.topMargin += marginStatusBarHeight
            target.layoutParams = lp
        }
    }

    fun setTargetViewPaddingStatusBarHeightFromTop(
        viewIndex: Int,
        needChangeViewHeight: Boolean = false
    ) {
        val paddingStatusBarHeight = getStatusBarHeight()
        (binding?.root)?.let {
            when (it) {
                is ConstraintLayout -> {
                    val childAt = it.getChildAt(viewIndex)
                    // The height grows only when it is a fixed positive size, not MATCH_PARENT or
                    // WRAP_CONTENT. Example: 56 px plus a 24 px bar gives 80 px, so the added top
                    // padding does not squeeze the content.
                    if (needChangeViewHeight && childAt.layoutParams.height > 0) {
                        val layoutParams = childAt.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height += paddingStatusBarHeight
                        childAt.layoutParams = layoutParams
                    }
                    childAt.setPadding(childAt.paddingLeft, childAt.paddingTop + paddingStatusBarHeight, childAt.paddingRight, childAt.paddingBottom)
                }
            }
        }
    }

    private fun showToastNow(message: String) {
        // The application context keeps the toast from referencing this activity.
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
    }
}
