/*
 * Shows the purchase record screen using the same layout and MallAdapter as MallActivity, with
 * record fragments for the four categories. initViews reads an optional serialized user bean from
 * the extras, sets the title and fills the pager. TabLayoutMediator then names each tab from
 * titles. initData is empty.
 */
package com.raltazo.activity.mall

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseFragment
import com.raltazo.adapter.MallAdapter
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.fragment.mall.DollRecordFragment
import com.raltazo.fragment.mall.IntegralRecordFragment
import com.raltazo.fragment.mall.PropertyRecordFragment
import com.raltazo.fragment.mall.TicketRecordFragment

class MallActivityRecord : BaseActivity(){


    override fun getLayoutResId(): Int {
        return R.layout.ac_tab_n_viewpager
    }

    var userInfoBean: UserDetailsInfoBean?=null
    private val fragments: MutableList<BaseFragment> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // With the nullable cast, a missing key leaves null, but a value of another type
            // throws ClassCastException.
            userInfoBean=intent.extras!!.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }

        setTitle("购买记录")
         // Index n labels the fragment added nth below, so both lists must keep the same order and
         // length.
         val titles = arrayListOf("玩偶",  "门票", "积分", "道具")

        fragments.add(DollRecordFragment())
        fragments.add(TicketRecordFragment())
        fragments.add(IntegralRecordFragment())
        fragments.add(PropertyRecordFragment())



        val viewPager2 = findViewById<ViewPager2>(R.id.pager)
        viewPager2.adapter = MallAdapter(this,fragments)
        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        // Runs after the adapter is set, because attach() throws IllegalStateException without
        // one.
        TabLayoutMediator(tablayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = titles[position] }.attach()

    }

    override fun initData() {

    }
}
