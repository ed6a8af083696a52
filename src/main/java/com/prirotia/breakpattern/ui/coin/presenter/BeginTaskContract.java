/*
 * Defines the view and presenter pair for the beginner task screen. Each of the presenter's three
 * requests answers through one view callback, which carries a success flag and a message.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import com.prirotia.breakpattern.entity.coin.TaskStatusBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

/**
 * description：新手任务的契约类
 */
public interface BeginTaskContract {
    interface BeginTaskView extends AView {
        //展示数据 -> isSuccess 是否成功，data数据，msg错误原因
        void showTask(boolean isSuccess, List<TaskStatusBean> data, String msg);

        //绑定后的回调 -> isSuccess 是否成功，msg结果原因
        void bindCodeResult(boolean isSuccess, String msg, int retCode);

        //领取了处理 -> isSuccess 是否成功，position哪一个，msg原因
        void onReceiveResult(boolean isSuccess, int position, String msg,int retCode);
    }

    /**
     * The position passed to receive is not part of the request. It is handed back unchanged in
     * onReceiveResult so the view can update that item.
     */
    interface BeginTaskPresenter extends APresenter {
        //请求任务状态
        void requestTaskStatus();

        //绑定邀请码 ->code 邀请码
        void bindCode(String code);
        //领取新手任务奖励
        void receive(String taskCode,int position);
    }
}
