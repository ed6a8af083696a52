/*
 * Loads the Kb amount, the activity list and the message status for the coin screen. Each goes
 * through an asynchronous GET whose body HttpInfo.getRetDetail parses into the matching entity.
 * The Kb and activity requests always answer the view, with either data or an error text. The
 * message-status request answers only on success or on the two token codes.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.BigDecimalEntity;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.coin.BkActivityEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class CoinPresenter extends BasePresenter<CoinContract.CoinView> implements CoinContract.CoinPresenter {
    public CoinPresenter(Activity activity, CoinContract.CoinView view) {
        super(activity, view);
    }

    /**
     * 获取卡比数值
     */
    @Override
    public void requestKbNum() {
        // The index parameter is sent empty. The Kb value arrives as a BigDecimal in the entity's
        // data.
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_KB_NUM)
                .addParam("index", "")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BigDecimalEntity entity = info.getRetDetail(BigDecimalEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showKbNum(true, entity.getData(), "");
                    } else {
                        // Every Kb error text starts with "获取卡比失败：", followed by the server
                        // message or the transport error.
                        mView.showKbNum(false, null, "获取卡比失败：" + entity.getMsg());
                    }
                } else {
                    mView.showKbNum(false, null, "获取卡比失败：" + info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showKbNum(false, null, "获取卡比失败：" + info.getErrorMsg());
            }
        });
    }

    /**
     * 获取活动列表
     */
    @Override
    public void requestActivityList() {
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_KB_ACTIVITY_LIST)
                .addParam("index", "")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Same three-way choice as the Kb request, but error messages pass through without
                // a prefix.
                BkActivityEntity entity = info.getRetDetail(BkActivityEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showActivityData(true, entity.getData(), "");
                    } else {
                        mView.showActivityData(false, null, entity.getMsg());
                    }
                } else {
                    mView.showActivityData(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showActivityData(false, null, info.getErrorMsg());
            }
        });
    }

    @Override
    public void getMsgInfo() {
        // This is the only request in this presenter built with needInspectToken(false).
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MSG_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MessageStatusEntity entity = info.getRetDetail(MessageStatusEntity.class);
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    mView.updateMsgInfo(entity.getData());
                } else {
                    // An unsuccessful or unparsable reply reaches the view only when the return
                    // code equals CODE_TOKEN_LOSE or CODE_TOKEN_NON_NULL, and then it arrives as
                    // null. Any other code produces no view call.
                    if (info.getRetCode() == UrlConstant.CODE_TOKEN_LOSE || info.getRetCode() == UrlConstant.CODE_TOKEN_NON_NULL) {
                        mView.updateMsgInfo(null);
                    }
                }
            }

            // A failed request makes no view call.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }
}
