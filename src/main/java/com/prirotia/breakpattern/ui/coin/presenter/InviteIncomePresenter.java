/*
 * Fetches the user's invite records with one GET request, showing a loading indicator meanwhile,
 * and passes the parsed InviteBean list or an error message to the view.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.coin.InviteEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class InviteIncomePresenter extends BasePresenter<InviteIncomeContract.InviteIncomeView> implements InviteIncomeContract.InviteIncomePresenter {
    public InviteIncomePresenter(Activity mActivity, InviteIncomeContract.InviteIncomeView mView) {
        super(mActivity, mView);
    }

    @Override
    public void requestInvite() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_INVITE)
                .addParam("ii", "")
                .build();

        // The indicator opened here is closed first in both callbacks, on success and on failure.
        mView.showLoading();
        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                // Parsing uses HttpInfo's typed accessor; a null result is treated as an
                // unreadable body and reported with the transport error message.
                InviteEntity jsonData = info.getRetDetail(InviteEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        // Unlike the failure branch, the success call also forwards the server
                        // message, which the view receives alongside the data.
                        mView.showInviteData(true, jsonData.getData(), jsonData.getMsg());
                    } else {
                        mView.showInviteData(false, null, jsonData.getMsg());
                    }
                } else {
                    mView.showInviteData(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showInviteData(false, null, info.getErrorMsg());
            }
        });
    }
}
