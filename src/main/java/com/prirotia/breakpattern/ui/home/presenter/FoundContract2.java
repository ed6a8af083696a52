/*
 * Pairs the view and presenter for a screen that loads ads and the list of topic categories. Each
 * request is answered by the view method of matching purpose, with null data when isSuccess is
 * false.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface FoundContract2 {

    interface FoundView extends AView {

        void showAD(boolean isSuccess, List<ADBean> adBeans, String msg);

        void requestTypeResult(boolean isSuccess, List<TopicTypeBean> dataBeans, String msg);
    }

    interface FoundPresenter extends APresenter {

        void requestAD();

        void getTopicType();
    }
}
