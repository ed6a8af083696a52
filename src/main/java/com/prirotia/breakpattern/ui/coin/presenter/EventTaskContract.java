/*
 * Pairs the event task view and presenter. requestTask loads the task list, eventCallBack sends an
 * event callback by code, and receive handles the claim for one task.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.TaskSubBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface EventTaskContract {
    interface EventTaskView extends AView {
        /**
         * showTask carries a list of TaskSubBean items, and a message when isSuccess is false.
         */
        void showTask(boolean isSuccess, List<TaskSubBean> list, String msg);

        //回调
        void eventCallBackResult(boolean isSuccess, String msg);

        //领取的回调
        void onReceiveResult(boolean isSuccess, int position, String msg,int code);
    }

    interface EventTaskPresenter extends APresenter {
        //请求数据
        void requestTask(String code);

        //上报回调
        void eventCallBack(String code);

        //领取
        void receive(String taskCode,int position);
    }
}
