/*
 * Pairs the view and presenter for binding a phone number. getCode and bindPhone each answer
 * through their own view callback.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface BindPhoneContract {
    interface BindPhoneView extends AView {
        //获取验证码的结果
        void getCodeResult(boolean isSuccess,String msg,boolean isFailure);
        /**
         * In the shown presenter, isFailure is true only when the request itself failed, not when
         * the server answered negatively.
         */
        void bindPhoneResult(boolean isSuccess,String msg,boolean isFailure);
    }

    interface BindPhonePresenter extends APresenter {
        //获取验证码  -> phone手机号码
        void getCode(String phone);
        //绑定手机号  -> phone手机号码 code验证码
        void bindPhone(String phone,String code);
    }
}
