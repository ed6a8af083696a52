/*
 * Specifies the followed-topics screen: the presenter pages followed topics, loads recommended
 * topics and follows or unfollows one, and the view receives each result.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageBean;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.util.List;

public interface MyConcernTopicContract {

    interface MyConcernTopicView extends AView{
        void showMyConcernTopic(boolean isRefresh, TopicPageBean page, String msg);
        void showRecommendTopic(List<TopicBean> mDatas,String msg);
        /**
         * attentionView, attentionState and topic come back with the outcome, so the view can
         * update the widget that started the change.
         */
        void concernTopicResult(AttentionView attentionView,boolean isSuccess,int attentionState,TopicBean topic,String msg);
    }

    interface MyConcernTopicPresenter extends APresenter {
        void getMyConcernTopic(int index,int num);
        /**
         * The VaryControl is passed in by the caller rather than held by the presenter.
         */
        void getRecommendTopic(VaryControl mVaryControl);
        void attentionTopic(int attentionState, AttentionView attentionView, TopicBean topic);
    }
}
