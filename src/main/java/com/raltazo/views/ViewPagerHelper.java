package com.raltazo.views;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Ties a TabLayout to a ViewPager: one tab per page, and choosing either moves the other.
 */
public class ViewPagerHelper {

    public static void bind(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager, false);
    }
}
