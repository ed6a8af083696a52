/*
 * Loads KbIn data and pages of KB history through two independent asynchronous GET requests,
 * neither showing a loading indicator, and forwards results to the view. Each callback parses the
 * body with GsonUtils and reports success only when the server flag is set and data is present.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.coin.KbDetailEntity;
import com.prirotia.breakpattern.entity.coin.KbInEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class KbDetailPresenter extends BasePresenter<KbDetailContract.KbDetailView> implements KbDetailContract.KbDetailPresenter {
    public KbDetailPresenter(Activity mActivity, KbDetailContract.KbDetailView mView) {
        super(mActivity, mView);
    }

    /**
     * The view receives the whole KbInEntity rather than its data, and on a server-side failure
     * the parsed entity is still passed with its message; only an unparsed body or transport
     * failure yields null.
     */
    @Override
    public void requestKbIn() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_KB_IN)
                .addParam("1", "1")
                .build();


        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                KbInEntity jsonData = GsonUtils.json2bean(info.getRetDetail(), KbInEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showKbIn(true, jsonData, "");
                    } else {
                        mView.showKbIn(false, jsonData, jsonData.getMsg());
                    }
                } else {
                    mView.showKbIn(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showKbIn(false, null, info.getErrorMsg());
            }
        });
    }

    /**
     * index and num are sent as decimal strings, so index 2 and num 20 become the parameters "2"
     * and "20"; index is echoed to the view so it can tell which page the list belongs to.
     */
    @Override
    public void requestKbHistory(int index, int num) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_KB_HISTORY)
                .addParam("index", index + "")
                .addParam("num", num + "")
                .build();


        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                KbDetailEntity jsonData = GsonUtils.json2bean(info.getRetDetail(), KbDetailEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showKbHistory(true, index, jsonData.getData(), "", jsonData.getCode());
                    } else {
                        mView.showKbHistory(false, index, null, jsonData.getMsg(), jsonData.getCode());
                    }
                } else {
                    // Without a parsed entity, the HttpInfo return code is passed in place of the
                    // server code, matching the failure callback.
                    mView.showKbHistory(false, index, null, info.getErrorMsg(), info.getRetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showKbHistory(false, index, null, info.getErrorMsg(), info.getRetCode());
            }
        });
    }
}
