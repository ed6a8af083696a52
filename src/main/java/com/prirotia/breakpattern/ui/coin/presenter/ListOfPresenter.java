/*
 * Loads one page of a coin ranking and hands the list to the view. It shows a loading indicator
 * while the asynchronous GET runs through the shared OkHttp helper. Each callback path closes the
 * indicator and then makes exactly one showRankData call.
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

public class ListOfPresenter extends BasePresenter<ListOfContract.ListOfView> implements ListOfContract.ListOfPresenter {

    public ListOfPresenter(Activity activity, ListOfContract.ListOfView view) {
        super(activity, view);
    }

    @Override
    public void requestRank(int page) {
        // The page argument is sent as the "num" parameter, so page 3 goes out as num=3.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_COIN_RANK).addParam("num", "" + page).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The indicator is closed before parsing, so it is cleared on every success path,
                // including one where the body cannot be parsed.
                mView.closeLoading();
                InviteEntity entity = info.getRetDetail(InviteEntity.class);
                if (entity != null) {
                    // A successful reply with null data is treated as a failure. Unlike the
                    // balance lookup, the success case also forwards the server message.
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showRankData(true, entity.getData(), entity.getMsg());
                    } else {
                        mView.showRankData(false, null, entity.getMsg());
                    }
                } else {
                    mView.showRankData(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                // On transport failure the list is null, so the view must handle null data
                // whenever isOk is false.
                mView.showRankData(false, null, info.getErrorMsg());
            }
        });

    }
}
