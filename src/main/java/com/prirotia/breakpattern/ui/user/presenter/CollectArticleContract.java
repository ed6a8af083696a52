/*
 * Pairs the presenter and view for a user's collected articles. The presenter asks for a page of
 * articles, cancels a collect or toggles a like on an article. The view gets each result back with
 * the same position and widgets that the caller passed in.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface CollectArticleContract {

    interface CollectArticlePresenter extends APresenter {

        void getCollectArticles(int uid, int index, int pageSize);

        void cancelCollect(int position, int collectUid);

        void likeArticle(String id, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum);
    }

    interface CollectArticleView extends AView {

        void showArticle(ArticleListBean data, boolean isRefresh,String message);

        void cancelCollectResult(boolean isSuccess, String message, int position);

        /**
         * The Lottie view and like-count TextView given to likeArticle arrive here unchanged, so
         * the view can update the row that started the request.
         */
        void likeArticleResult(boolean isSuccess, boolean isLike, int position, String message, LottieAnimationView lotLike, TextView tvLikeNum);
    }
}
