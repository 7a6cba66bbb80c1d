/*
 * Feeds a ViewPager2 from a list of fragments given at construction, handing back the stored
 * instance for each position rather than building a new one.
 */
package com.raltazo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.raltazo.activity.base.BaseFragment

class MallAdapter(fragmentActivity: FragmentActivity , fragments:List<BaseFragment>) :
    FragmentStateAdapter(fragmentActivity) {

    private var fragments:List<BaseFragment> = ArrayList()

    init {
        this.fragments = fragments
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Valid positions run from 0 until fragments.size; any larger index throws
        // IndexOutOfBoundsException.
        return fragments[position]
    }

}
