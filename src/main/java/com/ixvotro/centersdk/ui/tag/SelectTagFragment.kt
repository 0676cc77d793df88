/*
 * Lets the user pick tags from a flow layout of chips, then either skip or save the choice. Chips
 * are first built from DataController.originalTagsData and are rebuilt whenever
 * chosenTagPageAvailableTagData emits a non-empty list; shownTagsData keeps the list the current
 * chips came from. The flow layout's selection callback copies the chosen positions into
 * selectedTagIndex, and the Next button maps them back through shownTagsData. Both buttons record
 * the "chosenTag" flag before finishing; Next also stores the chosen names as JSON and posts a
 * reordered tag list to availableTagsData.
 */
package com.ixvotro.centersdk.ui.tag

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.databinding.LayoutSelectTagFragmentBinding
import com.ixvotro.centersdk.entity.api.TagEntity
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import com.ixvotro.centersdk.ui.view.flow.tag.MiniGameFlowLayout
import com.ixvotro.centersdk.ui.view.flow.tag.OnMultipleSelectedListener
import com.ixvotro.centersdk.ui.view.flow.tag.TagAdapter
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import com.mibeno.common.utils.DensityUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * 选标签页面
 */
class SelectTagFragment : AppBaseFragment<LayoutSelectTagFragmentBinding, AppBaseViewModel>() {

    /**
     * Chip positions currently selected, in the order the flow-layout callback reports them; each
     * callback replaces the whole list, and only the Next button reads it.
     */
    private val selectedTagIndex: ArrayList<Int> = arrayListOf()

    /** The tags the chips show, in chip order; selected positions index into it. */
    private var shownTagsData: List<TagEntity> = emptyList()

    /**
     * Writes the "chosenTag" flag as true on the IO dispatcher without waiting for it, so the
     * write runs alongside the caller finishing the activity.
     */
    private fun saveSelectedStatus() {
        lifecycleScope.launch(Dispatchers.IO) {
            DataStorePreferencesHelper.getInstance().saveBooleanValue(
                requireContext(), "chosenTag", true
            )
        }
    }

    /**
     * The list is stored before the adapter is installed, so the positions the flow layout reports
     * later resolve against the same list the chips are built from. Each chip is inflated from
     * layout_tag_view, fixed at 48dp high and as wide as its content, and shows the tag's name.
     */
    private fun setFlowTagsData(tagsData: ArrayList<TagEntity>) {
        shownTagsData = tagsData
        val tagAdapter: TagAdapter<TagEntity> = object : TagAdapter<TagEntity>(tagsData) {
            @SuppressLint("InflateParams")
            override fun getItemView(
                flowLayout: MiniGameFlowLayout,
                position: Int,
                t: TagEntity
            ): View {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_tag_view, null, false)
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2Px(48)
                )
                view.findViewById<AppCompatTextView>(R.id.tv_tag_text)?.text = t.name
                return view
            }
        }
        // The flow layout's adapter is typed over Any, so the TagEntity adapter is cast;
        // getItemView still receives the TagEntity items from tagsData.
        @Suppress("UNCHECKED_CAST")
        binding?.flowTags?.tagAdapter = tagAdapter as TagAdapter<Any>
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutSelectTagFragmentBinding {
        return LayoutSelectTagFragmentBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): AppBaseViewModel {
        val factory = BaseViewModelFactory.getInstance(
            requireActivity().application,
            AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
        )
        return ViewModelProvider(this, factory)[AppBaseViewModel::class.java]
    }

    override fun initData() {
        super.initData()
        binding?.let { holder->
            // 跳过
            holder.btnSkip.setOnClickListener {
                saveSelectedStatus()
                DataController.chosenTagPageAvailableTagData.removeObservers(this)
                finishActivity()
            }
            // 下一步
            holder.btnNext.setOnClickListener {
                saveSelectedStatus()
                DataController.chosenTagPageAvailableTagData.removeObservers(this)
                // Works on a copy so that DataController.originalTagsData itself is not reordered.
                // Each selected tag is removed and reinserted at the next front slot, so selected
                // tags lead in selection order and the rest keep their relative order. With [A, B,
                // C, D] and positions [2, 0], C moves to 0, giving [C, A, B, D]; A then moves to
                // 1, leaving [C, A, B, D]; the names saved are [C, A].
                val tagsClone: CopyOnWriteArrayList<TagEntity> =
                    DataController.originalTagsData.clone() as CopyOnWriteArrayList<TagEntity>
                var position = 0
                val selectedTagsName = arrayListOf<String>()
                for (selectIndex: Int in selectedTagIndex) {
                    // The positions come from the flow layout, so they index the list the chips
                    // were built from.
                    val tagEntity = shownTagsData[selectIndex]
                    //保存时需要name
                    selectedTagsName.add(tagEntity.name)
                    tagsClone.remove(tagEntity)
                    tagsClone.add(position, tagEntity)
                    //每次添加就往后移动一位，保持第一个创建的tag在第一个位置，不断往后添加
                    position += 1
                }
                // Serialising and saving the names run on the IO dispatcher in the background,
                // while the click handler goes on to post the list and finish.
                lifecycleScope.launch(Dispatchers.IO) {
                    val jsonStr: String = DataController.json.encodeToString(selectedTagsName)
                    DataStorePreferencesHelper.getInstance().saveStringValue(
                        requireContext(), "chosenTagsName", jsonStr
                    )
                }
                // postValue hands the reordered list to observers asynchronously on the main
                // thread; the activity is finished right after.
                DataController.availableTagsData.postValue(tagsClone)
                finishActivity()
            }
            holder.flowTags.onMultipleSelectedListener = (object : OnMultipleSelectedListener {
                override fun onMultipleSelected(selectPositions: MutableList<Int>) {
                    // Next is enabled only while at least one chip is selected, and this is
                    // re-evaluated on every selection change.
                    holder.btnNext.isEnabled = selectPositions.isNotEmpty()
                    selectedTagIndex.clear()
                    selectedTagIndex.addAll(selectPositions)
                }
            })
            // Fills the chips right away from the full tag list; if that list is empty, no adapter
            // is set here and the chips wait for the observer.
            val originalTagsData: List<TagEntity> = DataController.originalTagsData
            if (originalTagsData.isNotEmpty()) {
                setFlowTagsData(ArrayList(originalTagsData))
            }
        }
    }

    override fun initViewObservableListener() {
        super.initViewObservableListener()
        // A non-empty emission replaces both the chips and shownTagsData. An empty emission keeps
        // the previous chips and only changes the empty-state container's visibility through
        // getViewVisibility.
        DataController.chosenTagPageAvailableTagData.observe(viewLifecycleOwner) { it ->
            if (it.isNotEmpty()) {
                setFlowTagsData(ArrayList(it))
            }
            binding?.includeEmptyLayout?.container?.visibility = getViewVisibility(it.isEmpty())
        }
    }
}
