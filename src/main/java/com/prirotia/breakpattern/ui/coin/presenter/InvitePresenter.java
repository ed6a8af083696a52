/*
 * Fetches the user's own invite code with one GET request under a loading indicator and reports
 * the string result, or a message, to the view.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class InvitePresenter extends BasePresenter<InviteContract.InviteView> implements InviteContract.InvitePresenter {
    public InvitePresenter(Activity mActivity, InviteContract.InviteView mView) {
        super(mActivity, mView);
    }

    @Override
    public void requestMyCode() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_CODE)
                .addParam("num", "")
                .build();

        // Closed again as the first step of both callbacks, so the indicator is dismissed on
        // success and failure alike.
        mView.showLoading();
        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                StringEntity jsonData = info.getRetDetail(StringEntity.class);
                if (jsonData != null) {
                    // The code counts as received only when the success flag is set and the data
                    // string is non-null; otherwise null is passed with the server message.
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showMyCode(true, jsonData.getData(), jsonData.getMsg());
                    } else {
                        mView.showMyCode(false, null, jsonData.getMsg());
                    }
                } else {
                    // No entity could be parsed, so the transport error message is shown.
                    mView.showMyCode(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showMyCode(false, null, info.getErrorMsg());
            }
        });
    }
}
