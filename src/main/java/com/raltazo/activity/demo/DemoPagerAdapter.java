/*
 * ViewPager2 adapter inside an activity with exactly two pages. createFragment ignores the
 * position and returns a new DemoFragment for each page.
 */
package com.raltazo.activity.demo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DemoPagerAdapter extends FragmentStateAdapter {
    public DemoPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new DemoFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
