/*
 * Contract for a daily task screen: the presenter loads daily and level task status lists and
 * claims rewards, and the view receives each result with a success flag and data or a message.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.TaskStatusBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface EverydayTaskContract {
    interface EverydayTaskView extends AView {
        void showTask(boolean success, List<TaskStatusBean> data, String msg);

        void showLevel(boolean success, List<TaskStatusBean> data, String msg);

        void onReceiveResult(boolean success, int type, int position, String msg, int code);
    }

    interface EverydayTaskPresenter extends APresenter {
        void requestTaskStatus();

        void requestLevelStatus();

        void receive(String code,int type, int position);
    }
}
