/*
 * Loads the current user's profile and message status for a screen through its view. Each method
 * builds a GET request that skips the token check, sends it asynchronously through OkHttpUtil
 * bound to the host activity, and maps the parsed reply onto a single view callback. Both methods
 * treat the two token-related return codes apart from other failures, so the view can react to a
 * lost or missing token.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class MyPresenter extends BasePresenter<MyContract.MyView> implements MyContract.MyPresenter {
    public MyPresenter(Activity act, MyContract.MyView view) {
        super(act, view);
    }

    @Override
    public void getUserInfo() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                UserEntity userEntity = info.getRetDetail(UserEntity.class);

                // The first flag is true both for a parsed user and for the two token return
                // codes. The view can therefore tell "answered, but no user" (true, null) from a
                // failed or unrecognised reply (false, null).
                if (userEntity != null && userEntity.isSuccess() && userEntity.getData() != null) {
                    mView.updateUser(true, userEntity.getData());
                } else if (info.getRetCode() == UrlConstant.CODE_TOKEN_LOSE || info.getRetCode() == UrlConstant.CODE_TOKEN_NON_NULL) {
                    mView.updateUser(true, null);
                } else {
                    mView.updateUser(false, null);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.updateUser(false, null);
            }
        });
    }

    @Override
    public void getMsgInfo() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MSG_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MessageStatusEntity msgEntity = info.getRetDetail(MessageStatusEntity.class);

                // Only a good reply or one of the token codes reaches the view. Any other reply,
                // and a transport failure, leave the view untouched, so it keeps whatever message
                // state it had.
                if (msgEntity != null && msgEntity.isSuccess() && msgEntity.getData() != null) {
                    mView.updateMsgInfo(msgEntity.getData());
                } else if (info.getRetCode() == UrlConstant.CODE_TOKEN_LOSE || info.getRetCode() == UrlConstant.CODE_TOKEN_NON_NULL) {
                    mView.updateMsgInfo(null);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

}
