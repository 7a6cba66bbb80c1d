/*
 * Shows the user's card wallet as three swipeable pages supplied by WalletAdapter. A
 * TabLayoutMediator labels the tabs and keeps them in step with the pager.
 */
package com.raltazo.activity.wallet

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.adapter.WalletAdapter

class WalletActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.ac_tab_n_viewpager
    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("我的卡包")
        // Titles are picked by page position, so their order must match the adapter's pages. A
        // fourth page would index past this list.
        val titleList = arrayListOf("未使用", "已使用", "已过期")
        findViewById<ViewPager2>(R.id.pager).adapter = WalletAdapter(this)
        // attach() links the tab layout to the pager and builds one tab for each adapter page.
        TabLayoutMediator(findViewById(R.id.tablayout), findViewById<ViewPager2>(R.id.pager)) { tab, position ->
            tab.text = titleList[position]
        }.attach()

    }
}
