/*
 * Declares the presenter and view for the level screen: loading the user's info, claiming a task
 * reward and loading the task activity list.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.view.View;

import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.breakpattern.entity.user.TaskBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

import java.util.List;

public interface LevelContract {

    /**
     * receiveAward takes both a task and one of its sub-tasks with their two list positions, so a
     * reward can be traced to a row nested inside another row.
     */
    interface LevelPresenter extends APresenter {
        /**
         * 获取用户信息
         */
        void getUserInfo();

        /**
         * 领取奖励
         */
        void receiveAward(View view, TaskBean taskBean, SubTaskBean subTaskBean, int position, int subPosition);

        /**
         * 任务活动列表
         */
        void requestActivityList();
    }

    /**
     * Each presenter call is matched by name with one callback here. receiveAwardResult gets back
     * the clicked View, both beans and both positions, so the view can update the exact sub-task
     * row that asked for the reward.
     */
    interface LevelView extends AView {

        /**
         * 获取用户信息
         */
        void updateUser(UserInfoBean userInfoBean);

        /**
         * 领取奖励
         */
        void receiveAwardResult(View view, boolean isSuccess, String message, TaskBean taskBean, SubTaskBean subTaskBean, int position, int subPosition);

        /**
         * 展示活动列表
         */
        void showActivityList(boolean isSuccess, List<TaskBean> list, String message);
    }
}
