/*
 * Sends the password-reset network calls and reports their outcome to the view. Both methods build
 * a POST request without a token and parse the reply into a BaseEntity. Each then reports one of
 * three outcomes: server success, server refusal with its message, or an unparseable reply. A
 * transport failure goes through onFailure and is the only case with the last flag set to true. A
 * successful reset also stores the reply's msg as the token.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class ForgetPresenter extends BasePresenter<ForgetContract.ForgetView> implements ForgetContract.ForgetPresenter {
    public ForgetPresenter(Activity context, ForgetContract.ForgetView view) {
        super(context, view);
    }

    @Override
    public void getCode(String phone) {
        // No token is attached, and only the phone number is sent.
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_FORGET_CODE)
                .addParam("phone", phone)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A null entity means the body could not be mapped to BaseEntity. That case
                // reports the HTTP layer's error message, not the body.
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()){
                        mView.getCodeResult(true,"发送成功",false);
                    }else {
                        mView.getCodeResult(false,entity.getMsg(),false);
                    }
                } else {
                    mView.getCodeResult(false,info.getErrorMsg(),false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only this path passes true as the third argument, which marks a request that did
                // not complete rather than one the server refused.
                mView.getCodeResult(false,info.getErrorMsg(),true);
            }
        });
    }

    @Override
    public void forget(String phone, String code, String password) {
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_REST_PASSWORD)
                .addParam("code", code)
                .addParam("phone", phone)
                .addParam("password", password)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi,new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity!=null){
                    if (entity.isSuccess()){
                        // On success the reply's msg field is stored as the token, so in this case
                        // msg carries a token rather than a text message.
                        UserUtils.saveToken(entity.getMsg());
                        mView.forgetResult(true,"重置成功",false);
                    }else {
                        mView.forgetResult(false,entity.getMsg(),false);
                    }
                }else {
                    mView.forgetResult(false,info.getErrorMsg(),false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.forgetResult(false,info.getErrorMsg(),true);

            }
        });

    }
}
