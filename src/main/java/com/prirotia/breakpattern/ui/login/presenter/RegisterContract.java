/*
 * Declares the registration contract. The presenter requests a code and registers an account. The
 * view receives both outcomes, and the code result carries a numeric code rather than a dialog
 * flag.
 */
package com.prirotia.breakpattern.ui.login.presenter;

import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface RegisterContract {
    interface  RegisterPresenter extends APresenter{
        void register(String vCode,String phone,String pwd,String name);
        void getCode(String phone);
    }
    interface RegisterView extends AView{
        void registerResult(boolean success, UserInfoBean userBean, String msg, boolean showDialog);
        void getCodeResult(boolean success, String msg, int code);
    }
}
