/*
 * Pairs the view and presenter sides of a screen that pages through articles, lists topics,
 * toggles article likes and shows message status. The presenter sends the requests and reports
 * each outcome back through the matching view method.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.article.ArticlePageEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.ArrayList;

public interface AttentionContract {

    interface AttentionView extends AView {

        /**
         * index and isFirst are the values the request was made with, echoed back.
         * AttentionPresenter passes a null pageEntity whenever isSuccess is false.
         */
        void showData(boolean isSuccess, boolean isFirst, ArticlePageEntity pageEntity, int index, String msg);

        void likeArticleResult(boolean isSuccess, boolean isLike, int position, String msg, LottieAnimationView lotLike, TextView tvLikeNum);

        void showMyTopic(boolean isSuccess, int index, ArrayList<TopicBean> data, String msg);

        void updateMsgInfo(MessageStatusEntity.DataBean dataBean);
    }

    interface AttentionPresenter extends APresenter {

        void requestData(int index, boolean isFirst);

        void likeArticle(String articleId, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum);

        void requestMyTopic(int index);

        void getMsgInfo();
    }
}
