/*
 * Subclasses the AndroidX FragmentStatePagerAdapter in a project package, passing the
 * FragmentManager straight to its one-argument constructor.
 */
package com.prirotia.breakpattern.widget.system;

import androidx.fragment.app.FragmentManager;

/**
 * 项目页面使用的 FragmentStatePagerAdapter
 */
public abstract class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
