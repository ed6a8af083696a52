/*
 * Serves ViewPager pages from the list given to the constructor. getItem returns the fragment at
 * the page index and getCount returns the list size, so the pager shows exactly the list's
 * contents.
 */
package com.prirotia.breakpattern.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 固定Fragment列表的ViewPager适配器
 */
public class BaseFragmentPageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    private final List<? extends T> fragmentList;

    public BaseFragmentPageAdapter(FragmentManager fm, List<? extends T> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself; an index outside the list throws from List.get.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
