package com.raltazo.activity.support

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SupportAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)
        val fragment: Fragment = ConversationFragment()
        val args = Bundle()
        // The tab position selects the conversation category
        args.putInt("BUNDLE_KEY_SUPPORT_CATEGORY", position)
        fragment.arguments = args
        return fragment
    }
}
