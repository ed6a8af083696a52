/*
 * Fragment base that binds annotated views with ButterKnife when the base class hands over the
 * root view. It releases that binding when the view is destroyed, so the fields stop holding the
 * old view.
 */
package com.prirotia.breakpattern.base.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotia.module_lib.base.fragment.BaseFragment;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

/**
 * 项目Fragment基类：在BaseFragment的生命周期上绑定/解绑ButterKnife视图
 */
public abstract class BkBaseFragment<T extends APresenter> extends BaseFragment<T> implements AView {
    protected Unbinder unbinder;

    @Override
    protected void initButterKnife(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against initButterKnife never having run; clearing the field makes a second
        // destroy call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
