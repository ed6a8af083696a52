/*
 * Declares the request and callback pairs of a message session: paging messages, fetching a user's
 * profile by session id, concern, black, sending and deleting. Each presenter request is answered
 * asynchronously by the view method named for the same action.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionPageBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

public interface SessionContract {

    interface SessionView extends AView {
        void showSessionList(boolean success, boolean pageOne, SessionPageBean pageBean, String msg);

        void sendMsgResult(boolean success, SessionBean data, String msg);

        void blackUserResult(boolean success, boolean black, String msg);

        void deleteMsgResult(boolean success, SessionBean item, int position, String msg);

        void updateUser(UserInfoBean data);

        /**
         * The VaryControl, state and item given to concernUser come back here with the outcome, so
         * the view can match the result to its request.
         */
        void concernUserResult(VaryControl varyControl, boolean success, int state, SessionBean item, String msg);
    }

    interface SessionPresenter extends APresenter {
        /**
         * startId, index and num are passed straight through as request parameters, with num
         * setting the page size.
         */
        void requestSessionList(int sessionId, int startId, int index, int num);

        void requestUserInfo(int sessionId);

        void concernUser(VaryControl varyControl, int status, SessionBean data);

        void blackUser(boolean black, int sessionId);

        void sendMsg(SendModel model);

        void deleteMsg(SessionBean item, int position);
    }
}
