/*
 * Declares the home activity's view callbacks and its presenter requests for user info, message
 * counts, logout, topic types and online time.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface HomeActivityContract {

    interface HomeView extends AView{
        void updateUser(UserInfoBean userInfoBean);
        void updateMsgInfo(MessageStatusEntity.DataBean messageStatusEntity);
        void logout(boolean success,String msg);
        /**
         * HomeActivityPresenter passes isInspectToken as false only when the return code is one of
         * the two token codes.
         */
        void addTimeResult(boolean isSuccess,boolean isInspectToken,String msg);
    }

    interface HomePresenter extends APresenter{
        void getUserInfo();
        void getMsgInfo();
        void logout();
        void getTopicType();
        void addOnlineTime();
    }

}
