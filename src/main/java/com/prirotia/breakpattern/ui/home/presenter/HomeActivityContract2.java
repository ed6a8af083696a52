/*
 * A smaller home contract with only user info and online time. Its updateUser adds a leading flag
 * that is false when the request gave no usable outcome.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface HomeActivityContract2 {

    interface HomeView extends AView{
        void updateUser(boolean success, UserInfoBean userInfoBean);
        void addTimeResult(boolean isSuccess,boolean isInspectToken,String msg);
    }

    interface HomePresenter extends APresenter{
        void getUserInfo();
        void addOnlineTime();
    }

}
