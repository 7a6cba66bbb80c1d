/*
 * Hosts a two-tab screen: a ViewPager2 filled by DemoPagerAdapter and linked to tl_demo by
 * TabLayoutMediator.
 */
package com.raltazo.activity.demo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import kotlinx.android.synthetic.main.ac_recyclerview_inside_scrollview.*

class DemoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_recyclerview_inside_scrollview)
        pager.adapter = DemoPagerAdapter(this)
        // Keeps up to two pages on each side of the current one built and attached.
        pager.setOffscreenPageLimit(2);
        //禁止左右滚动
        pager.setUserInputEnabled(false);
        // tabs[position] is read for each page, so the list needs one entry per page the adapter
        // reports.
        var tabs = arrayListOf("tab 1", "tab 2")
        TabLayoutMediator(tl_demo, pager
        ) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }

}
