/*
 * Presenter for the block list screen: each of its two requests shows the view's loading indicator
 * and sends an asynchronous call through OkHttpUtil. Both callbacks close the indicator before
 * they report a single result to the view. requestShieldList fetches the list with a GET and
 * parses it with GsonUtils, while releaseShield posts one user's id and parses a BaseEntity. Each
 * request reports three kinds of failure: a reply whose success flag is false (its msg), a null
 * parse result (the HttpInfo error message), or a transport failure.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.setting.ShieldListEntity;
import com.prirotia.breakpattern.entity.user.UserSmallBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class ShieldPresenter extends BasePresenter<ShieldContract.ShieldView> implements ShieldContract.ShieldPresenter {

    public ShieldPresenter(Activity activity, ShieldContract.ShieldView view) {
        super(activity, view);
    }

    /**
     * 请求拉取屏蔽列表
     */
    @Override
    public void requestShieldList() {
        // The list request is built from the URL alone, with no parameters.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_SHIELD_LIST).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The indicator is closed first on every path, so it is already gone whatever
                // result the view then shows.
                mView.closeLoading();
                ShieldListEntity shieldListEntity = GsonUtils.json2bean(info.getRetDetail(), ShieldListEntity.class);
                // A null parse result falls through to the outer else, which uses the HttpInfo
                // error message instead of a server msg.
                if (shieldListEntity != null){
                    if (shieldListEntity.isSuccess()){
                        // A successful result carries an empty message, so the view should read
                        // the flag rather than test the text.
                        mView.showShieldResult(true, shieldListEntity.getData(),"");
                    }else {
                        mView.showShieldResult(false, null,shieldListEntity.getMsg());
                    }
                }else {
                    mView.showShieldResult(false, null,info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showShieldResult(false, null,info.getErrorMsg());
            }
        });
    }

    /**
     * 解除屏蔽
     */
    @Override
    public void releaseShield(final UserSmallBean userSmallBean) {
        // userSmallBean must be non-null, or this line throws before the loading indicator
        // appears; the id is turned into text by concatenation, so id 42 is sent as uid "42".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_BLACK_USER_CANCEL)
                .addParam("uid", ""+userSmallBean.getId()).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                // This reply is parsed through HttpInfo's typed getter, whereas the list reply
                // goes through GsonUtils.
                BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                if (baseEntity != null){
                    if (baseEntity.isSuccess()){
                        // The same bean is passed back on every outcome, so the view can tell
                        // which user the result belongs to.
                        mView.releaseResult(true, userSmallBean, "");
                    }else {
                        mView.releaseResult(false, userSmallBean, baseEntity.getMsg());
                    }
                }else {
                    mView.releaseResult(false, userSmallBean, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.releaseResult(false, userSmallBean, info.getErrorMsg());
            }
        });
    }
}
