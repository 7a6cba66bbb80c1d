/*
 * ViewPager2 adapter inside a Fragment with exactly two pages, each a new DemoListFragment that is
 * given its page position, 0 or 1.
 */
package com.raltazo.activity.demo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DemoChildPagerAdapter extends FragmentStateAdapter {
    public DemoChildPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new DemoListFragment(position);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
