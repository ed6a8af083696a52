/*
 * Pairs a view and a presenter for keyword article search and for liking articles. The presenter
 * takes a key, page index and refresh flag, or a like state, and answers through the view's two
 * callbacks.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.search.ResultArticleEntity;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

public interface ArticleContract {
    interface ArticleView extends AView {
        /**
         * refresh and key are echoed from the request. In ArticlePresenter, data is null whenever
         * result is false.
         */
        void showArticles(boolean refresh, boolean result, String key, ResultArticleEntity.DataBean data, String errorMsg);

        void likeResult(boolean result, int likeState, String msg, ArticleBean data);
    }

    interface ArticlePresenter extends APresenter {
        void getArticleByKey(VaryControl varyControl, String key, int index, boolean refresh);

        void likeArticle(VaryControl varyControl, ArticleBean item, int likeState);
    }
}
