/*
 * Base presenter holding the Activity and its view callback, plus default network-error values for
 * subclasses. showLoading, loadResult and dismissLoading share one SweetAlertDialog: showLoading
 * builds or reuses it, loadResult turns that same dialog into a result, and dismissLoading closes
 * it and forgets it. detachView clears mView, after which isFinish returns true.
 */
package com.prirotia.module_lib.base.persenter;

import android.app.Activity;

import com.prirotia.module_lib.common.alert.SweetAlertDialog;

/**
 * 公共的Presenter
 */

public abstract class BasePresenter<T extends AView> implements APresenter {

    protected Activity mActivity;
    protected T mView;
    protected int netErrorCode = -100;
    protected String netErrorMsg = "网络异常,请检查您的网络状态";

    //======================loadingDialog====================
    private SweetAlertDialog loadingDiaog;
    //======================loadingDialog END================

    public BasePresenter(Activity activity, T view) {
        this.mActivity = activity;
        this.mView = view;
    }

    protected boolean isFinish(){
        return mView == null;
    }

    //======================loadingDialog====================

    /**
     * 加载提示
     *
     * @param msg
     */
    public void showLoading(String msg) {
        // Built lazily; later calls reuse it and reset the type and title, because loadResult may
        // have changed them.
        if (loadingDiaog == null)
            loadingDiaog = new SweetAlertDialog(mActivity, 5).setTitleText("加载中...");
        // Showing a dialog on a finishing Activity can fail, so nothing is shown then.
        if (!mActivity.isFinishing()) {
            loadingDiaog.changeAlertType(5);
            loadingDiaog.setTitleText(msg);
            // Avoids calling show again on a dialog already on screen.
            if (!loadingDiaog.isShowing()) {
                loadingDiaog.show();
            }
        }
    }

    /**
     * 加载结果提示
     *
     * @param msg
     */
    public void loadResult(String msg, String confirmMsg, final int type) {
        // Does nothing unless showLoading created the dialog first; the existing dialog is changed
        // in place, not replaced.
        if (loadingDiaog != null) {
            loadingDiaog.setTitleText(msg)
                    .setConfirmText(confirmMsg)
                    .changeAlertType(type);
        }
    }

    /**
     * 加载结果提示
     *
     * @param msg
     * @param sweetClickListener
     */
    public void loadResult(String msg, String confirmMsg, final int type, final SweetAlertDialog.OnSweetClickListener sweetClickListener) {
        if (loadingDiaog != null) {
            loadingDiaog.setTitleText(msg)
                    .setConfirmText(confirmMsg)
                    .setConfirmClickListener(sweetClickListener)
                    .changeAlertType(type);
        }
    }

    /**
     * 取消带有动画的dialog
     */
    public void dismissLoading() {
        if (loadingDiaog != null) {
            loadingDiaog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
            loadingDiaog = null;
        }
    }
    //======================loadingDialog END================

    /**
     * 用于关闭掉提供给 {@link #mView} 的回调
     */
    @Override
    public void detachView() {
        // Subclasses should check isFinish before calling mView, since it is null after this.
        this.mView = null;
    }
}
