/*
 * Declares the home page's view callbacks and its presenter requests for topic types, ads and
 * message counts.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import com.prirotia.breakpattern.entity.ADBean;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.topic.TopicTypeBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface HomeContract {

    interface HomeView extends AView{
        /**
         * HomePresenter pairs isSuccess false with null data and a message explaining the failure.
         */
        void requestTypeResult(boolean isSuccess, List<TopicTypeBean> data, String msg);
        void showAD(boolean isSuccess, List<ADBean> list, String msg);
        void updateMsgInfo(MessageStatusEntity.DataBean messageStatusEntity);

    }

    interface HomePresenter extends APresenter{
        void getTopicType();
        void requestAD();
        void getMsgInfo();
    }

}
