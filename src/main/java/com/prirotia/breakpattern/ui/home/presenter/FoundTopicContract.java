/*
 * Pairs the view and presenter for a topic list filtered by category, with paging and follow
 * toggling. Results come back through showTopic and concernTopicResult.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface FoundTopicContract {

    interface FoundTopicView extends AView {

        void showTopic(boolean isSuccess, List<TopicBean> data, int index, String msg);

        /**
         * Receives the state, widget and item given to concernTopic, so the result can be applied
         * to the button that asked.
         */
        void concernTopicResult(AttentionView attentionView, boolean isSuccess, int state, TopicBean item, String msg);
    }

    interface FoundTopicPresenter extends APresenter {

        /**
         * index selects the page; typeid selects the category it is a page of.
         */
        void requestTopic(int index, int typeid);

        void concernTopic(int state, AttentionView attentionView, TopicBean item);
    }
}
