/*
 * Builds two fresh PropertyGainsFragment pages for a ViewPager2, giving each page its own index as
 * an argument under BUNDLE_KEY_CATEGORY.
 */
package com.raltazo.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.raltazo.fragment.wallet.PropertyGainsFragment

class PropertyGainsAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity){
    override fun createFragment(position: Int): Fragment {
        val fragment:Fragment = PropertyGainsFragment()
        val bundle = Bundle()
        // The category is the raw zero-based position, 0 or 1, unlike WalletAdapter, which adds
        // one to its status.
        bundle.putInt("BUNDLE_KEY_CATEGORY", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount() = 2


}
