/*
 * Defines both sides of the my-articles screen: the presenter loads pages, deletes and likes
 * articles, and the view receives each outcome with the position or widgets needed to update one
 * row.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyArticleContract {

    interface MyArticleView extends AView{
        void showArticle(ArticleListBean articleList,boolean isRefresh,String msg);
        void deleteArticleResult(boolean isSuccess, String msg,int position);
        /**
         * lotLike and tvLikeNum are the widgets passed into likeArticle, returned unchanged
         * together with isLike and position.
         */
        void likeArticleResult(boolean isSuccess, boolean isLike, int position, String msg, LottieAnimationView lotLike, TextView tvLikeNum);
    }

    interface MyArticlePresenter extends APresenter {
        void getMyArticles(int index,int num);
        void deleteArticle(int position, int articleId);
        void likeArticle(String articleId, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum);
    }
}
