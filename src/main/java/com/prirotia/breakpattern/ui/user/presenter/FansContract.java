/*
 * Pairs the presenter and view for a paged list of users, where the presenter loads pages and adds
 * or cancels a concern on one user. The view receives each concern result with the AttentionView,
 * position, isAdd flag and user item passed back unchanged.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface FansContract {

    interface FansPresenter extends APresenter{
        void getFans(int uId, int cId, int index, int pageSize);

        /**
         * isAdd chooses the direction of the request; item supplies the user id that is sent.
         */
        void concernUser(AttentionView attentionView, int position, int isAdd, UserBean item);
    }

    interface FansView extends AView{

        void showFans(UserListBean dataBean, boolean isRefresh, String message);

        void concernUserResult(AttentionView attentionView, boolean isSuccess, int position, int isAdd, UserBean item, String message);
    }
}
