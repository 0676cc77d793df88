/*
 * Generic dialog fragment base whose background, size, gravity, cancel behaviour and theme come
 * from constructor arguments. onCreateView configures the dialog window first, hiding navigation
 * bars and resolving width, then inflates the subclass binding. showAllowingStateLoss adds the
 * dialog through a transaction that tolerates saved state, after setting DialogFragment's internal
 * shown flags by reflection. When its view is destroyed and a result key is set, it posts a bundle
 * with methodName "dialogFragmentDismiss" and its dialogType to the parent fragment manager.
 */
package com.ixvotro.centersdk.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.mibeno.common.utils.ScreenUtils

abstract class BaseDialogFragment<VB: ViewBinding>(
    private val backgroundResource: Int = android.R.color.transparent,
    private val dialogWidth: Int = WindowManager.LayoutParams.MATCH_PARENT,
    private val dialogHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.CENTER,
    private val cancelable: Boolean = false,
    private val canTouchOutside: Boolean = false,
    private val dialogStyle: Int = DialogFragment.STYLE_NORMAL,
) : DialogFragment() {
    /**
     * Null until onCreateView inflates it through initViewBinding.
     */
    var binding: VB? = null
        private set
    /**
     * Left empty, no fragment result is sent on destruction.
     */
    var fragmentResultKey = ""
    var dialogType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is passed as the theme argument of setStyle, with the style kept normal.
        if (dialogStyle != DialogFragment.STYLE_NORMAL) {
            setStyle(STYLE_NORMAL, dialogStyle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog is null when the fragment is not shown as a dialog, and then window setup is
        // skipped.
        dialog?.let { dialog ->
            dialog.window?.apply {
                WindowCompat.setDecorFitsSystemWindows(this, true)
                WindowCompat.getInsetsController(this, decorView).apply {
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    hide(WindowInsetsCompat.Type.navigationBars())
                }
                setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), backgroundResource))
                decorView.setBackgroundResource(backgroundResource)
                attributes = attributes.apply {
                    // MATCH_PARENT is replaced by a pixel width from ScreenUtils: the last element
                    // of the size in landscape, the first otherwise.
                    width = if (dialogWidth == WindowManager.LayoutParams.MATCH_PARENT)
                        ScreenUtils.getScreenSize(requireContext()).let {
                            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                                it.last() else it.first()
                        }
                    else dialogWidth
                    height = dialogHeight
                    // The qualifier picks the constructor gravity rather than LayoutParams' own
                    // gravity field.
                    gravity = this@BaseDialogFragment.gravity
                }
            }
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canTouchOutside)
        }

        binding = initViewBinding(inflater)
        return binding?.root
    }

    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // Mirrors what DialogFragment.show sets internally, so later dismissal treats the
            // dialog as shown; any reflection failure is only printed and the add still happens.
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
            }.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
                isAccessible = true
            }.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows committing even after the host's state has been saved.
        ft.commitAllowingStateLoss()
    }

    /**
     * Initialize [binding]
     */
    abstract fun initViewBinding(inflater: LayoutInflater): VB

    override fun onDestroyView() {
        super.onDestroyView()
        // isNotBlank already implies isNotEmpty, so the result goes out only for a non-blank key.
        if (fragmentResultKey.isNotEmpty() && fragmentResultKey.isNotBlank()) {
            parentFragmentManager.setFragmentResult(fragmentResultKey, bundleOf("methodName"
                    to "dialogFragmentDismiss",
                "dialogType" to dialogType)
            )
        }
    }
}
