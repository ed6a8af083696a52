/*
 * Sends the registration code request and the registration itself, and reports results to the
 * register view. The code request is a GET. Its result carries the reply's numeric code, or the
 * HTTP return code when the body is unusable or the request failed. Registration is a POST whose
 * reply is parsed as a UserEntity. On success the msg is stored as the token and the user data is
 * handed on. Neither call shows or closes a loading indicator here.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView> implements RegisterContract.RegisterPresenter {
    public RegisterPresenter(Activity context, RegisterContract.RegisterView view) {
        super(context, view);
    }

    @Override
    public void getCode(String phone) {
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_REGISTER_CODE)
                .addParam("phone", phone)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()){
                        // As in the login code request, the reply's msg is stored as the token on
                        // success.
                        UserUtils.saveToken(entity.getMsg());
                        // The number passed here comes from the parsed reply. On the two paths
                        // below it comes from info.getRetCode, so the view gets a server code or
                        // an HTTP code depending on where the request stopped.
                        mView.getCodeResult(true,"发送成功",entity.getCode());
                    }else {
                        mView.getCodeResult(false,entity.getMsg(),entity.getCode());
                    }
                } else {
                    mView.getCodeResult(false,info.getErrorMsg(),info.getRetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.getCodeResult(false,info.getErrorMsg(),info.getRetCode());
            }
        });
    }

    @Override
    public void register(String vCode, String phone, String pwd, String name) {

        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_REGISTER)
                .addParam("code", vCode)
                .addParam("phone", phone)
                .addParam("password", pwd)
                .addParam("nickname", name)
                .addParam("activity", "newyearH5")
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                UserEntity mUser = GsonUtils.json2bean(info.getRetDetail(), UserEntity.class);
                if (mUser != null) {
                    if (mUser.isSuccess()) {
                        UserUtils.saveToken(mUser.getMsg());
                        mView.registerResult(true, mUser.getData(), "注册成功", false);
                    } else {
                        // A refusal passes null user data even if the reply held some. Login, by
                        // contrast, forwards it.
                        mView.registerResult(false, null, mUser.getMsg(), false);
                    }
                } else {
                    mView.registerResult(false, null, info.getErrorMsg(), false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only a transport failure sets showDialog to true. The other failure paths pass
                // false.
                mView.registerResult(false, null, info.getErrorMsg(), true);
            }
        });
    }
}
