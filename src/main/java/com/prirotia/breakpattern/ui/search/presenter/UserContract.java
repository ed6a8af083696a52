/*
 * Pairs a view and a presenter for user search, following or unfollowing a user, and a
 * recommended-user list. Search results arrive with refresh and result flags. Follow results
 * arrive with the AttentionView involved. Recommendations arrive as a list plus a message.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.util.List;

public interface UserContract {
    interface UserView extends AView {
        void showUser(boolean refresh, boolean result, UserListBean data, String msg);

        void concernUserResult(AttentionView attentionView, boolean result, int attentionState, UserBean item, String msg);

        void showRecommendUser(List<UserBean> data, String msg);
    }

    interface UserPresenter extends APresenter {
        /**
         * Takes no refresh argument; UserPresenter derives it from index.
         */
        void getUserByKey(String key, int index);

        void concernUser(AttentionView attentionView, int attentionState, UserBean item);

        void getRecommendUser(VaryControl varyControl);
    }
}
