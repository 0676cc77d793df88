/*
 * Shows one page of an onboarding sequence, chosen by the integer "guidePage" argument that
 * newInstance stores. Page 0 shows only the big logo. Pages 1 to 3 show a label and an icon, each
 * page with its own text, image and margins. Only page 3 shows the enter button. A debounced click
 * on it saves a "viewGuide" flag, opens the container activity on SelectTagFragment and finishes
 * the current activity.
 */
package com.ixvotro.centersdk.ui.guide

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutGuideFragmentBinding
import com.ixvotro.centersdk.ui.tag.SelectTagFragment
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.ixvotro.centersdk.utils.DebounceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Desc: 新手向导
 */
class GuideFragment : Fragment() {
    private lateinit var binding: LayoutGuideFragmentBinding
    /**
     * Key shared by debounceCheck and releaseData. It falls back to a literal when canonicalName
     * is null.
     */
    private val canonicalName: String =
        GuideFragment::class.java.canonicalName ?: "GuideFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutGuideFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the debounce state kept under this fragment's key so it does not outlive the view.
        DebounceUtil.releaseData(canonicalName)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the page is -1, which hides all four views and matches no branch
        // below.
        val guidePage: Int = arguments?.getInt("guidePage") ?: -1
        binding.ivBigLogo.visibility = if (guidePage == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tvGuideLabel.visibility = if (guidePage > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.ivGuideIcon.visibility = if (guidePage > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.btnEnterNext.visibility = if (guidePage == 3) {
            View.VISIBLE
        } else {
            View.GONE
        }
        when (guidePage) {
            1 -> {
                binding.tvGuideLabel.setText(R.string.label_guide_text1)
                binding.ivGuideIcon.setImageResource(R.mipmap.icon_splash_icon_1)
                (binding.ivGuideIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Margins go through SizeController.getPx. Assigning the params back to the
                    // view on the next line applies the edited values.
                    topMargin = SizeController.getPx(58)
                    binding.ivGuideIcon.layoutParams = this
                }
            }
            2 -> {
                binding.tvGuideLabel.setText(R.string.label_guide_text2)
                binding.ivGuideIcon.setImageResource(R.mipmap.icon_splash_icon_2)
                (binding.ivGuideIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = SizeController.getPx(77)
                    binding.ivGuideIcon.layoutParams = this
                }
            }
            3 -> {
                binding.tvGuideLabel.setText(R.string.label_guide_text3)
                binding.ivGuideIcon.setImageResource(R.mipmap.icon_splash_icon_3)
                (binding.ivGuideIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // A height of 0 with bottomToTop set makes the icon fill the space between its
                    // top constraint and the enter button.
                    height = 0
                    bottomToTop = R.id.btn_enter_next
                    topMargin = SizeController.getPx(49)
                    leftMargin = SizeController.getPx(54)
                    bottomMargin = SizeController.getPx(28)
                    binding.ivGuideIcon.layoutParams = this
                }
            }
        }
        binding.btnEnterNext.setOnClickListener {
            activity?.let { activity ->
                DebounceUtil.debounceCheck(
                    canonicalName, "OpenSelectTagPage"
                ) {
                    // The flag is written on the IO dispatcher, and navigation does not wait for
                    // the write to finish.
                    lifecycleScope.launch(Dispatchers.IO) {
                        DataStorePreferencesHelper.getInstance()
                            .saveBooleanValue(activity, "viewGuide", true)
                    }
                    Intent(activity, AppBaseContainerActivity::class.java).apply {
                        // The container activity reads the "fragment" extra as the class name of
                        // the fragment it should host.
                        putExtra("fragment", SelectTagFragment::class.java.canonicalName)
                        startActivity(this)
                        activity.finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Storing the page in arguments rather than a field lets the Bundle carry it when the
         * fragment is recreated.
         */
        fun newInstance(page: Int) = GuideFragment().apply {
            arguments = Bundle().apply {
                putInt("guidePage", page)
            }
        }
    }
}
