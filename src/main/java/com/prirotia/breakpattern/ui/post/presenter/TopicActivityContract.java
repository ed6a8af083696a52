/*
 * Pairs the topic screen's presenter and view. The presenter covers loading topics, most-used
 * topics, keyword search with a page number, paged listing, and following a topic. The view
 * receives search, paged, used-topic and follow results with a success flag and message, plain
 * topic lists without one, and errors as a code plus message.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface TopicActivityContract {
    interface TopicPresenter extends APresenter {
        void requestTopic();

        void requestMoreUsedTopic();

        void getTopicByKeyWord(String keyWord, int pageNumber);


        void requestTopicByPage(int i);

        void attentionTopic(int position, AttentionView view, TopicBean bean);
    }

    interface TopicView extends AView {
        void showTopicBySearch(boolean state, boolean isClear, TopicPageBean data, String msg);

        void showTopic(List<TopicBean> data);

        void showError(int code, String msg);
        void showAllTopic(boolean state, boolean isAdd, TopicPageBean data, String msg);
        void showUsedTopic(boolean state, List<TopicBean> data, String msg);

        /**
         * Takes the same AttentionView, position and TopicBean types that attentionTopic receives,
         * plus the result flag and message.
         */
        void concernTopicResult(AttentionView view, boolean state, int pos, TopicBean info, String msg);
    }
}
