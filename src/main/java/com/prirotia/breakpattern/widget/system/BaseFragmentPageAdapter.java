/*
 * Feeds a ViewPager from a caller-supplied fragment list and remembers the fragment the pager last
 * made primary, which callers read through getCurrItem.
 */
package com.prirotia.breakpattern.widget.system;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class BaseFragmentPageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private T currentItem;
    /**
     * Held by reference, so changing the caller's list changes what getItem and getCount return.
     */
    private List<? extends Fragment> fragmentList;

    public BaseFragmentPageAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }


    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {


        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast is unchecked because of erasure, so a fragment that is not a T only fails where
        // a caller of getCurrItem uses it.
        currentItem = (T) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public T getCurrItem() {
        // Null until the pager first calls setPrimaryItem.
        return currentItem;
    }
}
