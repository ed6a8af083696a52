/*
 * Pairs the followed-users screen with its presenter: the presenter loads a user's followed users
 * by page, loads recommended users, and follows or unfollows one user, while the view receives
 * each result.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.util.List;

public interface MyConcernUserContract {
    interface MyConcernUserView extends AView{
        void showMyConcernUser(boolean isRefresh, UserListBean data, String msg);
        void showRecommendUser(List<UserBean> users, String msg);
        /**
         * attentionView, state and userBean are handed back unchanged with the outcome.
         */
        void concernUserResult(AttentionView attentionView,boolean success,int state,UserBean userBean,String msg);
    }
    interface MyConcernUserPresenter extends APresenter{
        void getMyConcernUser(int userId,int index,int num);
        void getRecommendUser(VaryControl varyControl);
        void concernUser(AttentionView attentionView,int state,UserBean userBean);
    }
}
