/*
 * Minimal fragment that only supplies a layout id to its base class; it has no presenter, so
 * getPresenter returns null, and its setup hooks do nothing.
 */
package com.prirotia.breakpattern.ui.home.fragment;

import android.os.Bundle;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.fragment.BkBaseFragment;
import com.prirotia.module_lib.base.persenter.APresenter;

public class TestFragment extends BkBaseFragment {

    @Override
    protected APresenter getPresenter() {
        return null;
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
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }
}
