/*
 * Supplies three fresh WalletFragment pages for a ViewPager2, and each page gets a status string
 * in its arguments.
 */
package com.raltazo.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.raltazo.fragment.wallet.WalletFragment

class WalletAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        val fragment:Fragment = WalletFragment()
        val bundle = Bundle()
        // The status is one-based text, so positions 0, 1 and 2 become "1", "2" and "3".
        bundle.putString("BUNDLE_KEY_STATUS", (position+1).toString())
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount() = 3

}
