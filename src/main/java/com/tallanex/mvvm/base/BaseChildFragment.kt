/*
 * Provides a base fragment that inflates a view binding, obtains a view model, and turns that view
 * model's UI events into dialogs, toasts and navigation. It also scrolls its root view when the
 * soft keyboard covers the focused view. Setup happens in a fixed order: onCreate registers the
 * fragment result listener and reads intent parameters, onCreateView builds the binding, and
 * onViewCreated resolves the view model, subscribes to its events, then calls
 * initViewObservableListener and initData. keyboardShown is written only by fragment result
 * messages, and it is read by showKeyboard, hideKeyboard and handleKeyboardStatus; isResume
 * decides whether any keyboard scroll happens.
 */
package com.tallanex.mvvm.base

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.tallanex.mvvm.R
import com.tallanex.mvvm.utils.AppManager
import java.lang.reflect.ParameterizedType

abstract class BaseChildFragment<VB : ViewBinding, VM : BaseViewModel<*>> : Fragment(),
    IBaseView {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    var binding: VB? = null
    /**
     * Assigned only in onViewCreated, so it is still null during onCreate and getIntentParams.
     */
    var viewModel: VM? = null
    var isResume = false
    var keyboardShown = false
        private set
    /**
     * Records that handleKeyboardStatus scrolled the root view, so that a later keyboard-hidden
     * message scrolls it back to the top.
     */
    private var needRestore = false
    var forActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Registration sits in init because registerForActivityResult has to be called before the
     * fragment is created; every result then goes to onActivityResultCallback.
     */
    init {
        forActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onActivityResultCallback(it.resultCode, it.data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFragmentResultListener()
        getIntentParams()
    }

    /**
     * The provider is scoped to the fragment passed in, which here is always this, so the same
     * instance is returned for that class for as long as the fragment's view model store lives.
     */
    private fun <T : ViewModel> createViewModel(activity: Fragment, clazz: Class<T>): T {
        return ViewModelProvider(activity)[clazz]
    }

    /**
     * 优先使用 initViewModel 返回的实例；
     * 为 null 时通过父类的第二个泛型参数创建 ViewModel
     */
    private fun handelViewModelInit() {
        viewModel = initViewModel()

        if (viewModel == null) {
            // Index 1 of the runtime class's direct superclass type arguments is VM. For example,
            // a subclass declared as BaseChildFragment<LoginBinding, LoginViewModel> yields
            // LoginViewModel. A superclass without type arguments falls back to BaseViewModel.
            val type = javaClass.genericSuperclass
            val tClass = if (type is ParameterizedType) {
                (type.actualTypeArguments[1]) as Class<BaseViewModel<*>>
            }else{
                BaseViewModel::class.java
            }
            @Suppress("UNCHECKED_CAST")
            viewModel = createViewModel(this, tClass as Class<VM>)
        }

        // The view model observes the fragment lifecycle, not the view lifecycle, until onDestroy
        // removes it.
        viewModel?.let { lifecycle.addObserver(it) }
    }

    private fun registerFragmentResultListener() {
        // A FragmentManager keeps one listener per request key, so registering here replaces
        // whichever fragment registered "RequestKeyFragment" last.
        parentFragmentManager.setFragmentResultListener(
            "RequestKeyFragment",
            this
        ) { requestKey, result ->
            when (requestKey) {
                "RequestKeyFragment" -> {
                    // Only the "KeyboardHeightChange" action is handled; any other InvokeMethod
                    // value, or a missing one, is ignored.
                    when (result.getString("InvokeMethod", "")) {
                        "KeyboardHeightChange" -> {
                            keyboardShown = result.getBoolean(
                                "KeyboardShown",
                                false
                            )
                            handleKeyboardStatus()
                        }
                    }
                }
            }
        }
    }

    abstract fun initViewBinding(layoutInflater: LayoutInflater): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is built from the fragment's own layoutInflater rather than the inflater
        // parameter, and nothing attaches it to the container here.
        binding = initViewBinding(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before events are subscribed and before subclasses use it in
        // initViewObservableListener or initData.
        handelViewModelInit()
        registerUiEventCallback()
        initViewObservableListener()
        initData()
    }

    open fun initViewModel(): VM? {
        return null
    }

    private fun registerUiEventCallback() {
        // Every event is optional. Observing with viewLifecycleOwner drops the observers when the
        // view is destroyed, and onViewCreated adds them again when the view is recreated.
        viewModel?.uiEvent?.run {
            showDialogEvent?.observe(viewLifecycleOwner) { showDialog(it) }
            dismissDialogEvent?.observe(viewLifecycleOwner) { dismissDialog() }
            showToastEvent?.observe(viewLifecycleOwner) { showToast(it) }

            // "class" and "needResult" must be present with these types or the casts throw;
            // "bundle" and "flags" may be absent.
            startActivityEvent?.observe(viewLifecycleOwner) { map ->
                val clazz = map["class"] as Class<*>
                val bundle = map["bundle"] as? Bundle
                @Suppress("UNCHECKED_CAST")
                val flags = map["flags"] as? Array<Int>
                val needResult = map["needResult"] as Boolean
                startActivity(clazz, bundle, flags, needResult)
            }
            startFragmentEvent?.observe(viewLifecycleOwner){
                val clazz = it["class"] as Class<*>
                val bundle = it["bundle"] as? Bundle
                startFragment(clazz, bundle)
            }
            startContainerActivityEvent?.observe(viewLifecycleOwner) { map ->
                val className = map["canonical_name"] as String
                val bundle = map["bundle"] as? Bundle
                @Suppress("UNCHECKED_CAST")
                val flags = map["flags"] as? Array<Int>
                val needResult = map["needResult"] as Boolean
                startContainerActivity(className, bundle, flags, needResult)
            }
            finishActivityEvent?.observe(viewLifecycleOwner) { finishActivity() }
        }
    }

    override fun initViewObservableListener() {
        // do nothing
    }

    override fun initData() {
        //Override if needed
    }

    open fun showDialog(dialogType: String) {
        //Override if needed
    }

    open fun dismissDialog() {
        //Override if needed
    }

    override fun getIntentParams() {
        //Override if needed
    }

    /**
     * runOnUiThread runs the toast at once on the main thread or posts it otherwise; a detached
     * fragment shows nothing.
     */
    open fun showToast(message: String) {
        activity?.run {
            runOnUiThread {
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    open fun addChildFragment(fragmentCanonicalName: String?) {
        AppManager.addChildFragment(fragmentCanonicalName)
    }

    open fun removeChildFragment(fragmentCanonicalName: String?) {
        AppManager.removeChildFragment(fragmentCanonicalName)
    }

    @JvmOverloads
    open fun startActivity(
        clazz: Class<*>,
        bundle: Bundle? = null,
        flags: Array<Int>? = null,
        needResult: Boolean? = null
    ) {
        val intent = Intent(requireActivity(), clazz).apply {
            bundle?.run { putExtras(bundle) }
            flags?.forEach { addFlags(it) }
        }
        // Only an explicit true goes through the launcher, so the result reaches
        // onActivityResultCallback; null or false falls back to the Fragment.startActivity(Intent)
        // overload with no result.
        needResult?.takeIf { it }?.run {
            forActivityResultLauncher.launch(intent)
        } ?: run {
            startActivity(intent)
        }
    }

    @JvmOverloads
    open fun startContainerActivity(
        canonicalName: String,
        bundle: Bundle? = null,
        flags: Array<Int>? = null,
        needResult: Boolean? = null
    ) {
        // Unlike startActivity, the bundle is nested under the "bundle" extra instead of merged
        // into the intent, and the fragment's canonical name travels under "fragment".
        val intent = Intent(requireActivity(), BaseContainerActivity::class.java).apply {
            putExtra("fragment", canonicalName)
            bundle?.run { putExtra("bundle", bundle) }
            flags?.forEach { addFlags(it) }
        }
        needResult?.takeIf { it }?.run {
            forActivityResultLauncher.launch(intent)
        } ?: run {
            startActivity(intent)
        }
    }

    open fun onActivityResultCallback(resultCode: Int, data: Intent?) {
        //Override if needed
    }

    @JvmOverloads
    open fun startFragment(clazz: Class<*>, bundle: Bundle? = null) {
        try {
            parentFragmentManager.beginTransaction().run {
                // The class needs a no-argument constructor; only IllegalStateException and
                // InstantiationException are caught and printed.
                val fragment = clazz.getDeclaredConstructor().newInstance() as Fragment
                bundle?.let { fragment.arguments = bundle }

                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                // This replaces whatever is in R.id.container of the parent manager and pushes a
                // back stack entry named after the class's simple name, so back returns to this
                // fragment.
                replace(R.id.container, fragment)
                addToBackStack(clazz.simpleName)

                commitAllowingStateLoss()
            }
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    open fun finishActivity() {
        activity?.finish()
    }

    override fun onPause() {
        super.onPause()
        // While paused, handleKeyboardStatus does nothing.
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // A fragment started on top took the shared key; coming back, this one takes it again.
        registerFragmentResultListener()
    }

    override fun onDestroyView() {
        // Clearing the reference here lets the old view be released while the fragment itself
        // lives on.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This mirrors hide and show transactions into the view model; it is not called on
        // ordinary resume or pause.
        viewModel?.fragmentShown = !hidden
    }

    /**
     * Worked case: the visible frame bottom is 1200, and the focused view has top 1100 and height
     * 200. Since 1200 < 1300, scrollHeight = 100 + 1100 + 200 - 1200 = 200, and the root scrolls
     * up by 200. A view already above the frame bottom causes no scroll.
     */
    open fun handleKeyboardStatus() {
        if (isResume) {
            if (keyboardShown) {
                activity?.let {
                    it.currentFocus?.run {
                        val visibleBounds = Rect()
                        binding?.root?.getWindowVisibleDisplayFrame(visibleBounds)
                        val point = IntArray(2)
                        this.getLocationInWindow(point)
                        val top = point[1]
                        if (visibleBounds.bottom < top + this.height) {
                            val scrollHeight =
                                this.height / 2 + top + this.height - visibleBounds.bottom
                            binding?.root?.scrollTo(0, scrollHeight)
                            needRestore = true
                        }
                    }
                }
            } else {
                if (needRestore) {
                    binding?.root?.scrollTo(0, 0)
                }
            }
        }
    }

    open fun showKeyboard(editText: View) {
        // The keyboard is requested only when keyboardShown is false, and that flag changes only
        // after a result message arrives, not from this call.
        if (!keyboardShown) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            WindowInsetsControllerCompat(requireActivity().window, editText).show(
                WindowInsetsCompat.Type.ime()
            )
        }
    }

    open fun hideKeyboard(editText: View) {
        // Hiding is skipped unless a result message has reported the keyboard as shown.
        if (keyboardShown) {
            editText.clearFocus()
            WindowInsetsControllerCompat(requireActivity().window, editText).hide(
                WindowInsetsCompat.Type.ime()
            )
        }
    }

    /**
     * Returns false by default, meaning the fragment does not consume the back press; subclasses
     * return true to handle it themselves.
     */
    open fun isHandleBackPress(): Boolean {
        return false
    }

}
