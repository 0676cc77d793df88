/*
 * A base fragment that inflates a view binding, obtains a view model and routes that view model's
 * UI events (dialogs, toasts, navigation, finishing) to overridable methods. It talks to the host
 * activity only through fragment results on the parent fragment manager. It sends requests under
 * "RequestKeyActivity" (status bar style, hiding bars) and listens under "RequestKeyFragment" for
 * keyboard and bar-height updates. Setup has a fixed order: onCreate configures window insets,
 * registers the result listener and back callback, and reads intent params. onViewCreated then
 * builds the view model, wires its event observers, and calls initViewObservableListener and then
 * initData.
 */
package com.tallanex.mvvm.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.R
import com.tallanex.mvvm.utils.AppManager
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel<*>> : Fragment(), IBaseView {
    /**
     * Assigned in onViewCreated by handelViewModelInit, so it is null before the view exists.
     */
    var viewModel: VM? = null
    /**
     * Non-null only from onCreateView until onDestroyView; every helper below reaches it with ?.
     * so calls outside that window do nothing.
     */
    var binding: VB? = null
    /**
     * True between onResume and onPause; handleKeyboardStatus ignores keyboard updates while it is
     * false.
     */
    var isResume = false
    /**
     * Changed only by the host's "KeyboardHeightChange" message; showKeyboard and hideKeyboard
     * read it but do not set it.
     */
    var keyboardShown = false
        private set
    /**
     * Set when handleKeyboardStatus has scrolled the root, so the hide branch knows to scroll it
     * back.
     */
    private var needRestore = false
    /**
     * Last height pushed by the host; 0 means none arrived, and getStatusBarHeight then reads the
     * system dimension instead.
     */
    private var statusBarHeight = 0
    open var navigationBarHeight = 0
        protected set
    /**
     * Read in onCreate to decide whether the window draws behind the system bars, and sent with
     * every HideSystemBar request.
     */
    open var enableImmersionBar = true
    /**
     * Sent to the host as LightStatusBar on every onResume.
     */
    open var lightBar = true

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the fragment is created; only needResult == true launches go through it, and their results
     * reach onActivityResultCallback.
     */
    var forActivityResultLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResultCallback(result.resultCode, result.data)
        }
    private fun <T : ViewModel> createViewModel(activity: Fragment, cls: Class<T>): T {
        // Scoped to the given fragment's ViewModelStore, so repeated calls with the same class
        // return the same instance.
        return ViewModelProvider(activity)[cls]
    }

    // Receives system bar and keyboard changes sent by the host activity
    private fun registerFragmentResultListener() {
        // Only one listener is kept per key in a fragment manager, so this replaces whatever a
        // sibling fragment registered; onResume calls it again for that reason.
        parentFragmentManager.setFragmentResultListener(
            "RequestKeyFragment", this
        ) { requestKey, bundle ->
            when (requestKey) {
                "RequestKeyFragment" -> {
                    // A bundle without InvokeMethod, or with an unknown value, matches no branch
                    // and is ignored.
                    when (bundle.getString("InvokeMethod", "")) {
                        "KeyboardHeightChange" -> {
                            // Stored before handleKeyboardStatus runs, because that method
                            // branches on it.
                            keyboardShown = bundle.getBoolean("KeyboardShown", false)
                            handleKeyboardStatus()
                        }
                        "NavigationBarHeightChange" -> {
                            navigationBarHeight = bundle.getInt("NavigationBarHeight", 0)
                        }
                        "statusBarHeightChange" -> {
                            // Matching is exact and case-sensitive, so the host must send this key
                            // spelled the same way.
                            statusBarHeight = bundle.getInt("StatusBarHeight", 0)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun handelViewModelInit() {
        // An override of initViewModel wins; otherwise the class comes from the second type
        // argument of the direct superclass, e.g. LoginFragment : BaseFragment<LoginBinding,
        // LoginViewModel>() yields LoginViewModel, and any other superclass shape falls back to
        // BaseViewModel.
        viewModel = initViewModel()
        if (viewModel == null) {
            val type = javaClass.genericSuperclass
            val modelClass: Class<VM>
            modelClass = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<VM>
            } else {
                BaseViewModel::class.java as Class<VM>
            }
            viewModel = createViewModel(this, modelClass)
        }
        // Observes the fragment lifecycle, not the view lifecycle; onDestroy removes it.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    /**
     * Must run after handelViewModelInit; observers are tied to viewLifecycleOwner, so they stop
     * with the view and are added again on the next onViewCreated.
     */
    private fun registerUiEventCallback() {
        viewModel?.let {
            it.uiEvent?.apply {
                showDialogEvent?.observe(
                    viewLifecycleOwner
                ) { type: String ->
                    showDialog(
                        type
                    )
                }
                dismissDialogEvent?.observe(
                    viewLifecycleOwner
                ) { dismissDialog() }
                showToastEvent?.observe(
                    viewLifecycleOwner
                ) { message: String -> showToast(message) }
                // The map needs "class" and a Boolean "needResult", since their non-null casts
                // throw when a key is missing; "bundle" and "flags" may be absent.
                startActivityEvent?.observe(
                    viewLifecycleOwner
                ) { map: Map<String, Any> ->
                    startActivity(
                        map["class"] as Class<*>,
                        map["bundle"] as? Bundle,
                        map["flags"] as? Array<Int>,
                        map["needResult"] as Boolean
                    )
                }
                startFragmentEvent?.observe(
                    viewLifecycleOwner
                ) { map: Map<String, Any> ->
                    startFragment(
                        map["class"] as Class<*>,
                        map["bundle"] as? Bundle
                    )
                }
                // "canonical_name" is the fragment name that BaseContainerActivity receives under
                // the "fragment" extra.
                startContainerActivityEvent?.observe(
                    viewLifecycleOwner
                ) { map: Map<String, Any> ->
                    startContainerActivity(
                        map["canonical_name"] as String,
                        map["bundle"] as? Bundle,
                        map["flags"] as? Array<Int>,
                        map["needResult"] as Boolean
                    )
                }
                finishActivityEvent?.observe(
                    viewLifecycleOwner
                ) { finishActivity() }
            }
        }
    }

    override fun initViewObservableListener() {}
    /**
     * Default back handling ends here, so a back press closes the whole activity rather than
     * popping the fragment back stack.
     */
    open fun finishActivity() {
        activity?.finish()
    }

    private fun setStatusBarColor(light: Boolean) {
        val bundle = Bundle().apply {
            // Only posts the request; the host activity applies the change.
            putString("InvokeMethod", "SetStatusBarLight")
            putBoolean("LightStatusBar", light)
        }
        parentFragmentManager.setFragmentResult(
            "RequestKeyActivity", bundle
        )
    }

    override fun getIntentParams() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With immersion on, decorFitsSystemWindows is false so content draws behind the bars, and
        // the padding and margin helpers below offset it.
        WindowCompat.setDecorFitsSystemWindows(
            requireActivity().window, !enableImmersionBar
        )
        registerFragmentResultListener()
        // Added without a lifecycle owner, so it stays registered until onDestroy removes it;
        // toggling it in onResume and onPause leaves only the resumed fragment handling back.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        getIntentParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handelViewModelInit()
        registerUiEventCallback()
        initViewObservableListener()
        initData()
    }

    /**
     * Built during construction and starts enabled, so it already exists when onCreate registers
     * it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    open fun handleBackPress() {
        finishActivity()
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarHeight(): Int {
        // The host's value is used only with immersion on and after a nonzero height has arrived;
        // otherwise the system dimen resource is read, giving 0 if it is absent.
        if (enableImmersionBar && statusBarHeight != 0) {
            return statusBarHeight
        }
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            try {
                result = resources.getDimensionPixelSize(resourceId)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
        return result
    }

    open fun initViewModel(): VM? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = initViewBinding(inflater)
        return binding?.root
    }

    abstract fun initViewBinding(layoutInflater: LayoutInflater): VB

    override fun initData() {}

    /**
     * Keeps the view model's fragmentShown in step with show and hide transactions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        viewModel?.fragmentShown = !hidden
    }

    override fun onResume() {
        super.onResume()
        // Resent on every resume, so returning from a fragment with a different lightBar restores
        // this fragment's style.
        setStatusBarColor(lightBar)
        hideSystemBar()
        isResume = true
        backPressedCallback.isEnabled = true
        // A fragment started on top took the shared key; coming back, this one takes it again.
        registerFragmentResultListener()
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        backPressedCallback.isEnabled = false
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not keep the destroyed view tree alive.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        viewModel?.let { lifecycle.removeObserver(it) }
        backPressedCallback.remove()
        // The listener is bound to this fragment's lifecycle, so the parent manager drops it when
        // this fragment is destroyed unless another fragment has taken the key since.
        super.onDestroy()
    }

    @JvmOverloads
    open fun startActivity(cls: Class<*>, bundle: Bundle? = null, flagsArray: Array<Int>? = null, needResult: Boolean? = null) {
        val intent = Intent(requireActivity(), cls)
        bundle?.let{ intent.putExtras(it) }
        // Each flag is OR-ed into the intent; needResult null or false both start the activity
        // without a result.
        flagsArray?.let {
            for (flag in it) {
                intent.addFlags(flag)
            }
        }
        if (needResult == true) forActivityResultLauncher.launch(intent)
        else startActivity(intent)
    }

    @JvmOverloads
    open fun startContainerActivity(
        canonicalName: String,
        bundle: Bundle? = null,
        flagsArray: Array<Int>? = null,
        needResult: Boolean? = null
    ) {
        val intent =
            Intent(requireActivity(), BaseContainerActivity::class.java)
        // Unlike startActivity, the bundle is nested under the "bundle" extra instead of being
        // merged into the intent's extras.
        intent.putExtra("fragment", canonicalName)
        bundle?.let { intent.putExtra("bundle", it) }
        flagsArray?.let {
            for (flag in it) {
                intent.addFlags(flag)
            }
        }
        if (needResult == true) forActivityResultLauncher.launch(intent)
        else startActivity(intent)
    }

    @JvmOverloads
    open fun startFragment(clazz: Class<*>, bundle: Bundle? = null) {
        try {
            val fragmentTransaction = parentFragmentManager.beginTransaction()
            // The class needs an accessible no-arg constructor; the new fragment replaces the
            // content of R.id.container, and its back stack entry is named after the class's
            // simple name.
            val fragment = clazz.getDeclaredConstructor().newInstance() as Fragment
            bundle?.let{ fragment.arguments = it }
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
            fragmentTransaction.replace(R.id.container, fragment).addToBackStack(clazz.simpleName)
            // Allows committing after state is saved; the transaction can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    open fun dismissDialog() {}
    open fun showDialog(dialogType: String) {}
    open fun showToast(message: String) {
        activity?.run {
            // runOnUiThread makes this callable from any thread; the application context is used
            // for the toast.
            runOnUiThread { Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show() }
        }
    }

    open fun onActivityResultCallback(resultCode: Int, data: Intent?) {}

    open fun showKeyboard(editText: View) {
        // Skipped when the host already reported the keyboard shown; the view gets focus first
        // because the IME attaches to the focused view.
        if (!keyboardShown) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            val windowInsetsController =
                WindowCompat.getInsetsController(requireActivity().window, editText)
            windowInsetsController.show(WindowInsetsCompat.Type.ime())
        }
    }

    open fun hideKeyboard(editText: View) {
        // Acts only when the host has reported the keyboard as shown.
        if (keyboardShown) {
            editText.clearFocus()
            val windowInsetsController =
                WindowCompat.getInsetsController(requireActivity().window, editText)
            windowInsetsController.hide(WindowInsetsCompat.Type.ime())
        }
    }

    // Scrolls the root so the focused view stays above the keyboard, and back when it hides
    open fun handleKeyboardStatus() {
        if (isResume) {
            if (keyboardShown) {
                activity?.currentFocus?.let {
                    val insetRect = Rect()
                    binding?.root?.getWindowVisibleDisplayFrame(insetRect)
                    val location = IntArray(2)
                    it.getLocationInWindow(location)
                    // Example: visible bottom 1500, focused view top 1400 and height 200; its
                    // bottom of 1600 exceeds 1500, so the root scrolls by 1600 + 100 - 1500 = 200,
                    // leaving half the view's height above the keyboard.
                    if (insetRect.bottom < location[1] + it.height) {
                        binding?.root?.scrollTo(
                            0, location[1] + it.height + it.height / 2 - insetRect.bottom
                        )
                        needRestore = true
                    }
                }
            } else if (needRestore) {
                // Restores the original scroll once the keyboard hides.
                binding?.root?.scrollTo(0, 0)
            }
        }
    }

    fun hideStatusBar() {
        // A fire-and-forget request; nothing reports whether the host acted on it.
        val bundle = Bundle().apply { putString("InvokeMethod", "HideStatusBar") }
        parentFragmentManager.setFragmentResult("RequestKeyActivity", bundle)
    }

    fun hideNavigationBar() {
        val bundle = Bundle().apply { putString("InvokeMethod", "HideNavigationBar") }
        parentFragmentManager.setFragmentResult("RequestKeyActivity", bundle)
    }

    open fun hideSystemBar() {
        val bundle = Bundle().apply {
            putString("InvokeMethod", "HideSystemBar")
            putBoolean("EnableImmersionBar", enableImmersionBar)
        }
        parentFragmentManager.setFragmentResult("RequestKeyActivity", bundle)
    }

    fun setRootPaddingStatusBarHeightFromTop() {
        binding?.root?.let {
            // Adds to the existing padding, so each call increases the offset again.
            it.setPadding(it.paddingLeft, it.paddingTop + getStatusBarHeight(), it.paddingRight, it.paddingBottom)
        }
    }

    fun setTargetViewMarginStatusBarHeightFromTop(viewIndex: Int) {
        binding?.root?.let {
            // Does nothing unless the root is a ConstraintLayout; viewIndex is a child position in
            // that layout.
            if (it is ConstraintLayout) {
                val childView = it.getChildAt(viewIndex)
                val params = childView.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = params.topMargin + getStatusBarHeight()
                childView.layoutParams = params
            }
        }
    }

    fun setTargetViewPaddingStatusBarHeightFromTop(viewIndex: Int, needChangeViewHeight: Boolean = false) {
        binding?.root?.let {
            val statusBarHeight = getStatusBarHeight()
            if (it is ConstraintLayout) {
                val childView = it.getChildAt(viewIndex)
                // The height grows only when it is a fixed pixel size, since MATCH_PARENT and
                // WRAP_CONTENT are negative; the padding still pushes content down in every case.
                if (needChangeViewHeight && childView.layoutParams.height > 0) {
                    val params = childView.layoutParams as ConstraintLayout.LayoutParams
                    params.height = params.height + statusBarHeight
                    childView.layoutParams = params
                }
                childView.setPadding(childView.paddingLeft, childView.paddingTop + statusBarHeight, childView.paddingRight, childView.paddingBottom)
            }
        }
    }

    /**
     * Delegates to AppManager, passing the name unchanged.
     */
    open fun addChildFragment(fragmentCanonicalName: String?) = AppManager.addChildFragment(fragmentCanonicalName)

    fun removeChildFragment(fragmentCanonicalName: String?) = AppManager.removeChildFragment(fragmentCanonicalName)
}
