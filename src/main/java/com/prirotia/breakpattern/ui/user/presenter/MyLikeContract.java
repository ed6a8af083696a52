/*
 * Pairs the liked-articles screen with its presenter: paged loading of liked articles, and a like
 * or unlike call for one article, with the results returned to the view.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyLikeContract {
    interface MyLikePresenter extends APresenter {
        void getMyLikes(int index, int num);

        void likeArticle(String id, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum);
    }

    interface MyLikeView extends AView {
        void showMyLikes(ArticleListBean data, boolean isRefresh, String msg);

        /**
         * position and the two widgets come back with the outcome, so the view can update the
         * widgets that started the request.
         */
        void likeArticleResult(boolean isSuccess, boolean isLike, int position, String msg, LottieAnimationView lotLike, TextView tvLikeNum);
    }
}
