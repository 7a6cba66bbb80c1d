/*
 * Builds a page that holds its own nested tab row and ViewPager2 from fg_inner_list.
 * DemoChildPagerAdapter supplies the child pages, and TabLayoutMediator sets the tab labels.
 */
package com.raltazo.activity.demo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R

class DemoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fg_inner_list, container, false)
        val pager: ViewPager2 = view.findViewById(R.id.pagerChild)
        val tabLayout: TabLayout = view.findViewById(R.id.tl_child_demo)
        // The pages are child fragments, kept with this page and restored with it.
        pager.adapter = DemoChildPagerAdapter(this)

        // Labels are looked up by page position, so this list needs an entry for each page the
        // adapter creates.
        val tabs = arrayListOf("child 1", "child 2")
        TabLayoutMediator(tabLayout, pager
        ) { tab, position ->
            tab.text = tabs[position]
        }.attach()
        return view
    }
}
