/*
 * Supplies a ViewPager2 with two pages. Each page is a RankItemFragment told which ranking to show
 * through its "rankType" argument.
 */
package com.ixvotro.centersdk.ui.adapter.vp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvotro.centersdk.ui.rank.RankItemFragment

class RankViewPager2Adapter : FragmentStateAdapter {

    /**
     * Page 0 gets rank type 1 and page 1 gets type 2, and the page count is this list's size.
     */
    private val rankType: ArrayList<Int> = arrayListOf(1, 2)

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    override fun getItemCount(): Int {
        return rankType.size
    }

    override fun createFragment(position: Int): RankItemFragment {
        val fragment = RankItemFragment()
        val bundle = Bundle()
        bundle.putInt("rankType", rankType[position])
        fragment.arguments = bundle
        return fragment
    }
}
