/*
 * Declares the conversation screen's three presenter requests and the view callbacks that answer
 * them: a page of conversations, the current user's profile, and the outcome of deleting one
 * conversation.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.entity.message.ConversationPageBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MessageMainContract {

    interface MessageMainView extends AView {
        void showMessageList(boolean success, boolean pageOne, ConversationPageBean pageBean, String msg);

        void updateUser(UserInfoBean data);

        /**
         * item and position are handed back with the result so the view can match it to the row
         * the delete was for.
         */
        void deleteConversationResult(boolean success, ConversationBean item, int position, String msg);
    }

    interface MessageMainPresenter extends APresenter {
        void requestMessageList(int index);

        void getUserInfo();

        void deleteConversation(ConversationBean item, int position);
    }
}
