/*
 * Runs the login-related network calls and hands each result to the login view. Password login and
 * code login share the same steps: show a loading indicator, POST without a token, close the
 * indicator on either outcome, and parse the reply as a UserEntity. On success they store its msg
 * as the token and pass the user data on. Quick login reuses that handling for a request the
 * caller built and tags the result with the platform. The profile lookup returns the raw reply
 * text unparsed.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import android.app.Activity;
import android.util.Log;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.DeviceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public LoginPresenter(Activity context, LoginContract.LoginView view) {
        super(context, view);
    }

    @Override
    public void login(String phone, String password) {
        // Besides the credentials, the request carries a fixed activity tag and the device's IMEI.
        // loginByCode sends the same two extra parameters.
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_LOGIN)
                .addParam("phone", phone)
                .addParam("password", password)
                .addParam("activity","newyearH5")
                .addParam("deviceId", DeviceUtils.getInstance().getIMEI())
                .build();
        // Shown before the call. Both callbacks close it first, so it is cleared however the
        // request ends.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                UserEntity mUser = GsonUtils.json2bean(info.getRetDetail(), UserEntity.class);
                if (mUser != null) {
                    if (mUser.isSuccess()) {
                        // On success the server puts the token in msg. It is stored before the
                        // view is told, so code reacting to login(true, ...) can already read it.
                        UserUtils.saveToken(mUser.getMsg());
                        mView.login(true, mUser.getData(),"登陆成功");
                    } else {
                        // A refused login still passes whatever data the parsed reply carried.
                        mView.login(false, mUser.getData(),mUser.getMsg());
                    }
                } else {
                    // When parsing fails, the raw body text is passed as the error. The code
                    // requests pass the HTTP error message instead.
                    mView.login(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                // Transport failures also pass getRetDetail, not getErrorMsg, as the error text.
                mView.login(false, null, info.getRetDetail());
            }
        });
    }

    /**
     * 第三方快捷登陆
     */
    @Override
    public void quickLogin(SHARE_MEDIA platform, HttpInfo hi) {
        // The request is sent as given, with no parameters added. The platform captured by the
        // callback is reported back unchanged on every path.
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                UserEntity mUser = GsonUtils.json2bean(info.getRetDetail(), UserEntity.class);
                if (mUser != null) {
                    if (mUser.isSuccess()) {
                        UserUtils.saveToken(mUser.getMsg());
                        mView.quickLoginResult(platform, true, mUser.getData(),"登陆成功");
                    } else {
                        mView.quickLoginResult(platform, false, mUser.getData(), mUser.getMsg());
                    }
                } else {
                    mView.quickLoginResult(platform, false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.quickLoginResult(platform, false, null, info.getRetDetail());
            }
        });
    }

    /**
     * 获取微博用户信息
     */
    @Override
    public void getWbUserInfo(String access_token, String uid, String lang) {
        // Unlike the other calls, this one is a GET to an absolute external address. The access
        // token, user id and language are sent as parameters, along with the same fixed activity
        // tag.
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl("https://api.weibo.com/2/users/show.json")
                .addParam("access_token", access_token)
                .addParam("uid", uid)
                .addParam("lang", lang)
                .addParam("activity","newyearH5")
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                Log.e("微博用户信息", info.getRetDetail());
                // Success means only that the request completed. The body is not parsed or
                // checked, so the view has to interpret it.
                mView.getWbUserInfoResult(true, info.getRetDetail());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.getWbUserInfoResult(false, info.getRetDetail());
            }
        });
    }

    /**
     * 获取登陆验证码
     */
    @Override
    public void getAuthCode(String phone) {
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_LOGIN_CODE)
                .addParam("phone", phone)
                .build();
        // The code request is a GET, while the login calls use POST.
        OkHttpUtil.getDefault(mActivity).doGetAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()){
                        // A successful code request also stores the reply's msg as the token.
                        UserUtils.saveToken(entity.getMsg());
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
                // Only a transport failure passes true as showDialog. Refusals and unparseable
                // replies pass false.
                mView.getCodeResult(false,info.getErrorMsg(),true);
            }
        });
    }

    /**
     * 通过验证码登陆
     */
    @Override
    public void loginByCode(String phone, String code) {
        // Sends the same parameters as password login, except that code replaces password. The
        // result goes to the same login callback, so the view cannot tell which method produced
        // it.
        HttpInfo hi = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_LOGIN_BY_CODE)
                .addParam("phone", phone)
                .addParam("code", code)
                .addParam("activity","newyearH5")
                .addParam("deviceId", DeviceUtils.getInstance().getIMEI())
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(hi, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                UserEntity mUser = GsonUtils.json2bean(info.getRetDetail(), UserEntity.class);
                if (mUser != null) {
                    if (mUser.isSuccess()) {
                        UserUtils.saveToken(mUser.getMsg());
                        mView.login(true, mUser.getData(),"登陆成功");
                    } else {
                        mView.login(false, mUser.getData(),mUser.getMsg());
                    }
                } else {
                    mView.login(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.login(false, null, info.getRetDetail());
            }
        });
    }
}
