/*
 * Declares the "my" screen's view callbacks and its presenter requests for user info and message
 * counts. It mirrors the pairs in HomeActivityContract, except that updateUser takes an extra
 * leading flag.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyContract {

    interface MyView extends AView {
        void updateUser(boolean isRequest,UserInfoBean userInfoBean);
        void updateMsgInfo(MessageStatusEntity.DataBean messageStatusEntity);

    }

    interface MyPresenter extends APresenter {
        void getUserInfo();
        void getMsgInfo();
    }

}
