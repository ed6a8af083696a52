package com.prirotia.breakpattern.ui.topic.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.topic.TopicArticleEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

/**
 * Contract for the topic detail page: topic info, its paged article list, follow/unfollow and
 * article likes.
 */
public interface TopicDetailContract {


    interface Presenter extends APresenter {

        /**
         * 请求话题详情
         *
         * @param topicId 话题ID
         */
        void requestTopic(String topicId);

        /**
         * 请求该话题下的文章列表
         *
         * @param topicId 话题ID
         * @param page    获取第几页数据
         */
        void requestArticle(String topicId, int page);

        /**
         * 关注该话题
         *
         * @param topicId 话题ID
         */
        void attentionTopic(String topicId);

        /**
         * 取消关注话题
         *
         * @param topicId 话题ID
         */
        void cancelAttention(String topicId);

        /**
         * 点赞文章
         *
         * @param articleId   文章ID
         * @param isLike      是否为喜欢操作 （true - 点赞 false - 取消点赞）
         * @param position    该文章在列表中的位置
         * @param lotLike     点赞的动画控件
         * @param tvLIkeCount 点赞数
         */
        void likeArticle(String articleId, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLIkeCount);
    }

    /**
     * On failure, data arguments are null where no parsed response exists, and msg carries the
     * reason.
     */
    interface View extends AView {
        void showTopicDetail(TopicBean entity, String msg);

        /**
         * isRefresh is true only for page 1.
         */
        void showArticles(boolean isRefresh, boolean success, TopicArticleEntity.DataBean entity, String msg);

        /**
         * code is the server's business code when the body parses, otherwise the HTTP layer's
         * return code.
         */
        void attentionResult(int code, String msg);

        void cancelAttentionResult(int code, String msg);

        /**
         * The animation view and count text are passed back unchanged so the result updates the
         * same list item that started the request.
         */
        void likeArticleResult(boolean result, boolean isLike, int position, String msg, LottieAnimationView lotLike, TextView tvLIkeCount);
    }
}
