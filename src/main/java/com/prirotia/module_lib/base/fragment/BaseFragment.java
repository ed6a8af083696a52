/*
 * Base Fragment that fixes the order of setup steps and owns a lazily created loading dialog. The
 * presenter comes from getPresenter in onAttach and again in onCreate, and initVariables runs
 * after it. onCreateView inflates the layout, then calls initButterKnife, getBundle, initView and
 * initListener in that order. onDestroy dismisses a visible loading dialog and detaches the
 * presenter.
 */
package com.prirotia.module_lib.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prirotia.module_lib.R;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.window.LoadDialog;

public abstract class BaseFragment<T extends APresenter> extends Fragment {
    /** view **/
    protected View mView;
    protected T mPresenter;
    protected Activity mContext;

    protected LoadDialog loadDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
            // Only set here when still null, but onCreate calls getPresenter again without a check
            // and replaces this instance.
            if (mPresenter == null) {
                mPresenter = getPresenter();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
        initVariables(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        initButterKnife(mView);
        // Runs after binding and before initView, so arguments read by getBundle are available
        // when views are set up.
        getBundle(); // 在初始化view之前获取bundle
        initView();
        initListener();
        return mView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismissed while the fragment is still valid, before super.onDestroy.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        super.onDestroy();
        if (null != mPresenter) mPresenter.detachView();
    }

    /**
     * 初始化presenter
     *
     * @return presenter
     */
    protected abstract T getPresenter();

    /**
     * 初始化变量
     */
    protected abstract void initVariables(Bundle savedInstanceState);

    /**
     * 初始化控件, 通过mView
     */
    protected abstract void initView();


    /**
     * 初始化listener
     */
    protected abstract void initListener();


    /**
     * 通过这个方法传递参数
     */
    public void getBundle() {

    }

    /**
     * 绑定视图，子类可覆盖
     */
    protected void initButterKnife(View view) {
    }

    public void showLoading() {
        if (loadDialog == null) {
            // Created on first use; the background is applied only at creation.
            loadDialog = new LoadDialog(getActivity());
            loadDialog.setBackgroundResource(R.drawable.bg_base_loading);
        }
        loadDialog.show();
    }

    public void showLoading(int mode) {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(getActivity());
        }
        // The background is reapplied on every call.
        loadDialog.setBackgroundResource(R.drawable.bg_base_loading);
        loadDialog.show();
    }

    public void closeLoading() {
        // The dialog is kept after dismissal and reused by the next showLoading.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }
}
