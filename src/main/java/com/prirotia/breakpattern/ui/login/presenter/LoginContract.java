/*
 * Declares the login contract between the screen and its presenter. It covers password login, code
 * login, a code request, third-party quick login with a caller-built request, and a lookup of the
 * third-party user's profile. Each view callback carries a success flag plus the parsed user, a
 * message or the raw reply.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface LoginContract {
    interface LoginPresenter extends APresenter {

        void getAuthCode(String phone);

        void login(String phone, String password);

        void loginByCode(String phone, String code);

        /**
         * Takes a ready HttpInfo, so the caller chooses the URL and parameters. The platform is
         * echoed back in quickLoginResult.
         */
        void quickLogin(SHARE_MEDIA platform, HttpInfo mHttpInfo);

        void getWbUserInfo(String access_token, String uid, String lang);
    }

    interface LoginView extends AView {
        void login(boolean success, UserInfoBean userInfo, String error);

        void getCodeResult(boolean success, String msg, boolean showDialog);

        void quickLoginResult(SHARE_MEDIA umengId, boolean success, UserInfoBean data, String msg);

        void getWbUserInfoResult(boolean success, String result);
    }
}
