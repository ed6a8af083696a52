/*
 * Pairs a view and a presenter for topic search: hot topics, paged keyword results, and following
 * or unfollowing a topic. Errors come back through separate callbacks that carry a return code and
 * a message. The follow result also carries the AttentionView that started it.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import com.prirotia.breakpattern.entity.search.HotTopicEntity;
import com.prirotia.breakpattern.entity.search.ResultTopicEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface TopicContract {
    interface TopicView extends AView {
        void showHotTopic(HotTopicEntity data);

        void requestHotError(int retCode, String msg);

        void showTopicResult(ResultTopicEntity.DataBeanX data, boolean refresh);

        /**
         * refresh is echoed from getTopicByKey, so an error can be tied to the load that produced
         * it.
         */
        void requestResultError(int retCode, String msg, boolean refresh);

        void concernTopicResult(AttentionView attentionView, boolean result, int attentionState, TopicBean item, String msg);
    }

    interface TopicPresenter extends APresenter {
        void requestHot();

        void getTopicByKey(String key, int index, boolean refresh);

        /**
         * In TopicFragmentPresenter, attentionState 1 follows and any other value unfollows.
         */
        void attentionTopic(int attentionState,AttentionView attentionView, TopicBean item);
    }
}
