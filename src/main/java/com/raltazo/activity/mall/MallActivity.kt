/*
 * Hosts the mall's four product tabs in a ViewPager2 linked to a TabLayout. initViews reads an
 * optional serialized user bean from the launch extras, sets the title and a cart button that
 * opens MallActivityRecord. It then adds four fragments in the same order as the titles list, so
 * TabLayoutMediator can label tab n with titles[n]. initData is empty.
 */
package com.raltazo.activity.mall

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseFragment
import com.raltazo.adapter.MallAdapter
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.fragment.mall.DollFragment
import com.raltazo.fragment.mall.IntegralFragment
import com.raltazo.fragment.mall.PropertyFragment
import com.raltazo.fragment.mall.TicketFragment
import com.raltazo.utils.kotlin.goActivity

class MallActivity : BaseActivity(){


    override fun getLayoutResId(): Int {
        return R.layout.ac_tab_n_viewpager
    }

    var userInfoBean: UserDetailsInfoBean?=null
    private val fragments: MutableList<BaseFragment> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // The nullable cast keeps null when the key is absent, but a stored value of another
            // type throws ClassCastException.
            userInfoBean=intent.extras!!.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }

        setTitle("商城")
        setupRightImageButton(R.mipmap.ic_mall_cart, View.OnClickListener {
            goActivity(MallActivityRecord::class.java)
        })
        // Must stay in step with the fragments added below: the mediator reads titles[position]
        // for each tab, so a shorter list would throw IndexOutOfBoundsException.
        val titles = arrayListOf("玩偶",  "门票", "积分", "道具")
        fragments.add(DollFragment())
        fragments.add(TicketFragment())
        fragments.add(IntegralFragment())
        fragments.add(PropertyFragment())



        val viewPager2 = findViewById<ViewPager2>(R.id.pager)
        viewPager2.adapter = MallAdapter(this,fragments)
        val tablayout = findViewById<TabLayout>(R.id.tablayout)
        // attach() needs the pager's adapter set first, or it throws IllegalStateException.
        TabLayoutMediator(tablayout, viewPager2) { tab: TabLayout.Tab, position: Int ->
            tab.text = titles[position] }.attach()

    }

    override fun initData() {

    }
}
