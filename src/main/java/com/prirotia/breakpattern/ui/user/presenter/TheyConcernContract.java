package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface TheyConcernContract {
    interface TheyConcernPresenter extends APresenter{
        public void getConcernUser(int toUserId, int index, int num);

        /**
         * state 1 follows the user, and any other value unfollows.
         */
        public void concernUser(AttentionView attentionView, int state, UserBean userBean, int position);
    }
    interface TheyConcernView extends AView{
        /**
         * isShowLoading is true for the first page on every outcome; data is null when the load
         * failed. flag receives info.getNetCode() from the presenter on every outcome.
         */
        public void showConcernUser(boolean isShowLoading, UserListBean data, String msg, int flag);

        public void concernUserResult(AttentionView attentionView,boolean result, int state, UserBean userBean, String msg, int position);
    }
}
