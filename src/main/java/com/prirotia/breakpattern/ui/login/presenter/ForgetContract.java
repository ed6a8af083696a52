/*
 * Declares the password-reset contract. The presenter sends a code request and a reset request.
 * The view receives each outcome as a success flag, a message, and a flag that is raised only when
 * the request failed at the transport level.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface ForgetContract {
    interface  ForgetPresenter extends APresenter{
        void getCode(String phone);
        void forget(String phone, String code, String password);
    }
    interface ForgetView extends AView{
        void getCodeResult(boolean success, String msg,boolean b);
        void forgetResult(boolean success, String msg,boolean b);
    }
}
