/*
 * Loads the available user labels and saves the user's chosen labels, reporting both results to
 * the view. Each method shows loading, sends its request asynchronously through the activity's
 * OkHttpUtil and closes loading first in both callbacks. The view always receives
 * info.getNetCode(), so it can react to the network status as well as to the message.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.LabelListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class LabelSetPresenter extends BasePresenter<LabelSetContract.LabelSetView> implements LabelSetContract.LabelSetPresenter {
    public LabelSetPresenter(Activity activity, LabelSetContract.LabelSetView view) {
        super(activity, view);
    }

    /**
     * Fetches the label list with a plain GET that takes no parameters. Error texts come from
     * getErrorMsg rather than from the raw response detail.
     */
    @Override
    public void requestLabel() {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_USER_LABEL).build();
        mView.showLoading();
        OkHttpUtil client = OkHttpUtil.getDefault(mActivity);
        client.doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                LabelListEntity bean = info.getRetDetail(LabelListEntity.class);
                if (bean != null && bean.isSuccess()) {

                    // On success the message is an empty string and the parsed data is passed on.
                    mView.showLabelByRequest(true, bean.getData(), "", info.getNetCode());

                } else if (bean != null) {
                    mView.showLabelByRequest(true, null, bean.getMsg(), info.getNetCode());
                } else {
                    mView.showLabelByRequest(true, null, info.getErrorMsg(), info.getNetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showLabelByRequest(true, null, info.getErrorMsg(), info.getNetCode());
            }
        });
    }

    /**
     * Sends the caller's JSON string as the body of a POST. On success the view gets that same
     * JSON back in the message slot instead of a server text, so it learns exactly what was saved.
     */
    @Override
    public void saveUserLabel(final String data) {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_UPDATE_USER_LABEL).addParamJson(data).build();
        mView.showLoading();
        OkHttpUtil client = OkHttpUtil.getDefault(mActivity);
        client.doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                BaseEntity bean = info.getRetDetail(BaseEntity.class);
                if (bean != null && bean.isSuccess()) {

                    mView.saveLabelResult(true, data, info.getNetCode());

                } else if (bean != null) {
                    // The reply parsed but reported failure, so the server's msg is shown.
                    mView.saveLabelResult(false, bean.getMsg(), info.getNetCode());
                } else {
                    // No entity was parsed, so the error text held by the request is used instead.
                    mView.saveLabelResult(false, info.getErrorMsg(), info.getNetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.saveLabelResult(false, info.getErrorMsg(), info.getNetCode());
            }
        });

    }
}
