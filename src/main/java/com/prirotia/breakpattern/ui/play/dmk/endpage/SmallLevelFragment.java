/*
 * Fragment that only displays the fragment_small_level layout: newInstance attaches an empty
 * argument Bundle, the three init hooks do nothing, and no presenter is supplied.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

import android.os.Bundle;

import com.prirotia.breakpattern.R;
import com.prirotia.module_lib.base.persenter.APresenter;

public class SmallLevelFragment extends EndPageFragment {

    /**
     * The factory sets an empty arguments Bundle, so getArguments returns non-null for fragments
     * made here.
     */
    public static SmallLevelFragment newInstance() {
        Bundle args = new Bundle();
        SmallLevelFragment fragment = new SmallLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_level;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }
}
