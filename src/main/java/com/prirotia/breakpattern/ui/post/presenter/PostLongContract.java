/*
 * Presenter–view pair for posting a long article. Saving and topic loading report through the
 * view, while `uploadCover` and `uploadImage` return their result directly to the caller: a
 * boolean and a `StringEntity`. The view receives the saved article entity with a message, or a
 * topic plus `isClear`, code and message.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.entity.ArticleMini;
import com.prirotia.breakpattern.entity.Attachment;
import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.ArrayList;
import java.util.List;

public interface PostLongContract {
    interface PostLongPresenter extends APresenter {
        void saveArticle(ArticleMini article, ArrayList<Attachment> attachments, List<Cover> list);
        /**
         * Unlike the other members, these two return values instead of calling back into the view.
         */
        boolean uploadCover(@NonNull Context maContext);
        StringEntity uploadImage(String s);
        void requestTopicById(String id,boolean isClear);
    }

    interface PostLongView extends AView {
        void saveArticleResult(boolean isSuccess, ArticlesEntity articlesEntity, String msg);
        void showTopic(TopicBean topicBean,boolean isClear,int code,String msg);
    }
}
