/*
 * Presenter–view pair that loads one topic by id, carrying an `isClear` flag through to the view.
 * It also checks a text, reporting back an error flag and message.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface PostActivityContract2 {
    interface PostPresenter extends APresenter{
        void requestTopicById(String id,boolean isClear);
        void verifyLegal(String text);
    }

    interface PostView extends AView{
        void showTopic(TopicBean topicBean, boolean isClear, int code, String msg);
        void verifyLegalResult(boolean isError, String error);
    }
}
