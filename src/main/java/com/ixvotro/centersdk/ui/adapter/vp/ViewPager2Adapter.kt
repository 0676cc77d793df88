/*
 * Builds ViewPager2 pages from a list of Fragment classes, creating each page by reflection
 * through its no-argument constructor. The class list is copied when the adapter is constructed,
 * and setFragmentData can replace it later.
 */
package com.ixvotro.centersdk.ui.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * viewPager2 类
 */
class ViewPager2Adapter : FragmentStateAdapter {

    /**
     * The class at index i becomes page i.
     */
    private var fragments: ArrayList<Class<out Fragment>> = ArrayList()

    constructor(fragmentActivity: FragmentActivity, fragments: List<Class<out Fragment>>? = null) : super(fragmentActivity) {
        if (fragments != null)
            this.fragments.addAll(fragments)
    }

    constructor(fragment: Fragment, fragments: List<Class<out Fragment>>? = null) : super(fragment) {
        if (fragments != null)
            this.fragments.addAll(fragments)
    }

    override fun createFragment(position: Int): Fragment {
        // Each class needs an accessible no-argument constructor, or the reflective call throws
        // here.
        return fragments[position].getDeclaredConstructor().newInstance()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Clears and refills the same list, so page i then comes from the new list's index i.
     */
    fun setFragmentData(fragments: List<Class<out Fragment>>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }
}
