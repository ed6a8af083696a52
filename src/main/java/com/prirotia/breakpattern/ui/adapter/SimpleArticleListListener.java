/*
 * Gives empty bodies for every ArticleListAdapter.Listener callback, so a caller can extend it and
 * override only the callbacks it needs instead of implementing all four.
 */
package com.prirotia.breakpattern.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleBean;

public class SimpleArticleListListener implements ArticleListAdapter.Listener {
    @Override
    public void goUser(View v, ArticleBean item, int pos) {

    }


    @Override
    public void onLikeArticle(ArticleListAdapter adapter, LottieAnimationView lotLike, TextView tvLikeNum, ArticleBean ato, int pos) {

    }

    @Override
    public void onShareArticle(ArticleListAdapter adapter, View toFeed, TextView tvShare, ArticleBean item, int pos) {

    }

    @Override
    public void onDeleteArticle(int position, ArticleBean item) {

    }
}
