/*
 * Fetches one slice of cash records, selected by index and num. It hands the list or an error
 * message to the view together with the same index.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.coin.CashRecordEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class CashManagerPresenter extends BasePresenter<CashManagerContract.CashManagerView>
        implements CashManagerContract.CashManagerPresenter {

    public CashManagerPresenter(Activity activity,
                                CashManagerContract.CashManagerView view) {
        super(activity, view);
    }

    @Override
    public void requestCashRecord(final int index, int num) {
        // Both ints are sent as strings. For example, index 2 and num 10 become "2" and "10".
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CASH_RECORD)
                .addParam("index", "" + index)
                .addParam("num", "" + num).build();
        // The data list is reported only when the entity parsed, succeeded and holds data.
        // Otherwise the list is null, and the message is the server's or, for an unparsable body,
        // the transport error.
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                CashRecordEntity entity = GsonUtils.json2bean(info.getRetDetail(), CashRecordEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showCashRecord(true, index, entity.getData(), "");
                    } else {
                        mView.showCashRecord(false, index, null, entity.getMsg());
                    }
                } else {
                    mView.showCashRecord(false, index, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showCashRecord(false, index, null, info.getErrorMsg());
            }
        });
    }
}
