/*
 * Fetches a balance value from the server and submits withdrawal applications, reporting each
 * outcome back to the view held by the base presenter. Both requests run asynchronously through
 * the shared OkHttp helper, and each answers through a callback. Every path through each callback,
 * whether success, server refusal, unparsed body or transport failure, ends in exactly one view
 * call, so the screen always gets an answer. Only the withdrawal request shows and closes a
 * loading indicator.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.BigDecimalEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class KbWithdrawalPresenter extends BasePresenter<KbWithdrawalContract.InviteView> implements KbWithdrawalContract.InvitePresenter {

    public KbWithdrawalPresenter(Activity activity, KbWithdrawalContract.InviteView view) {
        super(activity, view);
    }

    @Override
    public void requestKbNum() {
        // The "index" parameter is sent with an empty value, and it is the only query parameter on
        // this GET.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_KB_NUM).addParam("index", "").build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BigDecimalEntity entity = info.getRetDetail(BigDecimalEntity.class);
                // There are three outcomes. A parsed, successful reply with non-null data passes
                // the value and an empty message. A parsed reply that failed or has null data
                // passes the server message after a fixed Chinese failure prefix. An unparsed body
                // falls back to the transport error text.
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showKbNum(true, entity.getData(), "");
                    } else {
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

    @Override
    public void applyInvite(int num, int type, String code, String name) {
        // Amount and platform are turned into strings by concatenation, so num 50 and type 2 are
        // sent as "50" and "2". Code and name pass through unchanged in the POST.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_APPLY_DRAW).addParam("amount", "" + num)
                .addParam("platform", "" + type).addParam("code", code).addParam("name", name).build();
        // The loading indicator appears before the request is queued, and both callbacks close it
        // before reporting, so no result leaves it showing.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                if (baseEntity != null) {
                    if (baseEntity.isSuccess()) {
                        // Both branches pass the server's own message and the submitted code, so
                        // the view can match the result to what was entered.
                        mView.applyResult(true, code, baseEntity.getMsg());
                    } else {
                        mView.applyResult(false, code, baseEntity.getMsg());
                    }
                } else {
                    // If the body could not be read as a BaseEntity, the transport's error text is
                    // used instead.
                    mView.applyResult(false, code, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.applyResult(false, code, info.getErrorMsg());
            }
        });

    }
}
