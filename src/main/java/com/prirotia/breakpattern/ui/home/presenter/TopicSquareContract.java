/*
 * Contract for the topic square screen: the presenter fetches topic types and the view receives a
 * success flag, the list and a message.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface TopicSquareContract {

    interface TopicSquareView extends AView {
        void requestTypeResult(boolean isSuc, List<TopicTypeBean> list, String msg);
    }

    interface TopicSquarePresenter extends APresenter {
        void getTopicType();
    }
}
