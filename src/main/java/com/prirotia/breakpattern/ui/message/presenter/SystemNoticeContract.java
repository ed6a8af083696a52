package com.prirotia.breakpattern.ui.message.presenter;

import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionPageBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

/**
 * Contract between the system notice screen and its presenter. Each result callback carries a
 * success flag and a message string, and the presenter passes an empty message on success.
 */
public interface SystemNoticeContract {

    /**
     * isFirst is true only when the request was made with index 1. On failure the page argument is
     * null.
     */
    interface SystemNoticeView extends AView {
        /**
         * 展示详情
         *
         * @param sessionPageBeanBaseEntity 详情
         */
        void showSessionList(boolean success, boolean isFirst, SessionPageBean sessionPageBeanBaseEntity, String msg);

        /**
         * 发送系统消息
         *
         * @param isSuccess
         * @param sessionBean
         */
        void sendMsgResult(boolean isSuccess, SessionBean sessionBean, String msg);

        /**
         * 删除系统消息
         *
         * @param isSuccess
         * @param sessionBean
         * @param position
         */
        void deleteMsgResult(boolean isSuccess, SessionBean sessionBean, int position, String msg);
    }

    /**
     * Paging values go to the server unchanged; the presenter does no validation of them.
     */
    interface SystemNoticePresenter extends APresenter {

        /**
         * 获取系统通知
         *
         * @param startId
         * @param index
         * @param num
         */
        void requestSessionList(int startId, int index, int num);

        /**
         * 发送系统消息
         *
         * @param uploadSysteModel
         */
        void sendMsg(SendModel uploadSysteModel);

        /**
         * 删除系统消息
         *
         * @param sessionBean
         * @param position
         */
        void deleteMsg(SessionBean sessionBean, int position);

    }
}
