/*
 * Presenter–view pair for topics: the presenter requests either all topics or a single one by id.
 * The view receives a topic list, a single topic, or an error code with message.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface PostActivityContract {
    interface PostPresenter extends APresenter{
        void requestTopic();
        void requestTopicById(String id);
    }

    interface PostView extends AView{
        void showError(int errorId,String error);
        void showTopic(List<TopicBean> data);
        void showTopic(TopicBean topicBean);
    }
}
