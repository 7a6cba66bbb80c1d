/*
 * Shows the income details screen as two tabs. A ViewPager2 with PropertyGainsAdapter holds the
 * pages, and TabLayoutMediator links it to the TabLayout, labelling each tab from titles by its
 * page position.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.adapter.PropertyGainsAdapter

/**
 * Description: 收益明细
 */
class PropertyGainsActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.ac_tab_n_viewpager
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("收益明细")

        // The labels are looked up by page index, so this list needs an entry for every page the
        // adapter reports.
        val titles = arrayListOf("直推受益", "军团收益")

        findViewById<ViewPager2>(R.id.pager).adapter = PropertyGainsAdapter(this)

        // The adapter is set first because TabLayoutMediator.attach throws if the pager has no
        // adapter.
        TabLayoutMediator(
            findViewById(R.id.tablayout),
            findViewById<ViewPager2>(R.id.pager),
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text = titles[position]
            }
        ).attach()
    }

    override fun initData() {

    }
}
