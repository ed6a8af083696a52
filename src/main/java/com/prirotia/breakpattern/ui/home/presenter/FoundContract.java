/*
 * Pairs the view and presenter sides of a screen showing ads, a paged topic list and follow
 * buttons for topics. Each presenter request ends in a call to the view method of the same
 * purpose.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface FoundContract {

    interface FoundView extends AView {

        void showAD(boolean isSuccess, List<ADBean> adBeans, String msg);

        void showTopic(boolean isSuccess, List<TopicBean> data, int index, String msg);

        /**
         * state is the value given to concernTopic, returned together with the widget and item it
         * concerns.
         */
        void concernTopicResult(AttentionView attentionView, boolean isSuccess, int state, TopicBean item, String msg);
    }

    interface FoundPresenter extends APresenter {

        void requestAD();

        void requestTopic(int index);

        void concernTopic(int state, AttentionView attentionView, TopicBean item);
    }
}
