/*
 * Drives an event task screen by sending asynchronous HTTP requests and reporting each outcome to
 * the view: fetching an event's sub-task list, claiming one task, and reporting a shared H5 URL.
 * Each method builds an HttpInfo with the builder, hands it to OkHttpUtil, and in the callback
 * parses the body into an entity and calls one view method with a success flag. Only the claim
 * request shows and closes the loading indicator; the other two update the view silently.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.coin.TaskSubListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class EventTaskPresenter extends BasePresenter<EventTaskContract.EventTaskView> implements EventTaskContract.EventTaskPresenter {
    public EventTaskPresenter(Activity mActivity, EventTaskContract.EventTaskView mView) {
        super(mActivity, mView);
    }

    /**
     * Loads the sub-tasks for the given task id; success needs both the server's success flag and
     * a non-null data list, otherwise the view gets null data and a message.
     */
    @Override
    public void requestTask(String code) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_EVENT_TASK_LIST)
                .addParam("taskId", code)
                .build();


        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TaskSubListEntity jsonData = GsonUtils.json2bean(info.getRetDetail(), TaskSubListEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showTask(true, jsonData.getData(), "");
                    } else {
                        mView.showTask(false, null, jsonData.getMsg());
                    }
                } else {
                    // A null parse result means the body could not be turned into an entity, so
                    // the transport error message is shown instead of a server message.
                    mView.showTask(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showTask(false, null, info.getErrorMsg());
            }
        });
    }

    /**
     * Claims the task with the given id; position is not sent to the server but echoed to the view
     * so it can update the matching row.
     */
    @Override
    public void receive(String code, int position) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_RECEIVE_ACTIVITY_TASK)
                .addParam("taskId", code)
                .build();

        mView.showLoading();
        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // closeLoading runs first in both callbacks, so the indicator opened before the
                // request is dismissed on success and on failure alike.
                mView.closeLoading();
                BaseEntity jsonObj = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (jsonObj != null) {
                    if (jsonObj.isSuccess()) {
                        mView.onReceiveResult(true, position, "领取成功", jsonObj.getCode());
                    } else {
                        mView.onReceiveResult(false, position, jsonObj.getMsg(), jsonObj.getCode());
                    }
                } else {
                    // Without a parsed entity there is no server code, so the HttpInfo return code
                    // is passed instead.
                    mView.onReceiveResult(false, position, info.getErrorMsg(), info.getRetCode());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.onReceiveResult(false, position, info.getErrorMsg(), info.getRetCode());
            }
        });
    }

    /**
     * Reports a URL by POST with token inspection switched off; the message given to the view is
     * always empty, so only the boolean carries the outcome.
     */
    @Override
    public void eventCallBack(String code) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SHARE_H5_CALL)
                .addParam("url", code)
                .needInspectToken(false)
                .build();


        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity jsonData = info.getRetDetail(BaseEntity.class);
                if (jsonData != null && jsonData.isSuccess()) {
                    mView.eventCallBackResult(true, "");
                } else {
                    mView.eventCallBackResult(false, "");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.eventCallBackResult(false, "");
            }
        });
    }
}
