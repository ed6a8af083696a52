package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

/**
 * Contract for the topic list of one category, chosen by typeid and paged by index, with follow
 * and unfollow.
 */
public interface FoundTopicContract {

    interface FoundTopicView extends AView {

        void showTopic(boolean isSuccess, List<TopicBean> data, int index, String msg);

        void concernTopicResult(AttentionView attentionView, boolean isSuccess, int state, TopicBean item, String msg);
    }

    interface FoundTopicPresenter extends APresenter {

        /**
         * typeid selects the category; index selects the page within it.
         */
        void requestTopic(int typeid, int index);

        void concernTopic(int state, AttentionView attentionView, TopicBean item);
    }
}
