/*
 * Declares the review presenter and view pair. The presenter loads article pages, sets an
 * article's state and toIndex, and fetches the admin user. Each request has a matching view
 * callback that receives a result flag and, for the first two, echoes the inputs back.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.user.AdminUserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface ReviewContract {
    interface ReviewPresenter extends APresenter{
        public void requestData(final int index, final HttpInfo info);

        /**
         * state and toIndex may be null; the implementation sends only the ones that are non-null.
         */
        public void setArticleState(ArticleBean articleBean,Integer state, Boolean toIndex);

        void getAdminUser();
    }
    interface ReviewView extends AView{
        public void updateResult(ArticleBean articleBean, boolean result, String msg, Integer state, Boolean toIndex);

        public void showHttpData(boolean result, final int index, List<ArticleBean> articleBeans, String msg);

        void showAdminUser(boolean result, AdminUserEntity entity);
    }
}
