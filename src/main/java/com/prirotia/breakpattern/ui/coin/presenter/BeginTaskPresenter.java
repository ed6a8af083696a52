/*
 * Sends the beginner-task requests through OkHttpUtil and turns each reply into one call on the
 * view held by BasePresenter. Every request is asynchronous. Its success callback parses the body
 * with Gson and chooses between the entity's own message and the transport error text, and its
 * failure callback reports the transport error. Only receive shows a loading indicator, and both
 * of its callbacks close it before reporting.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.coin.TaskStatusEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class BeginTaskPresenter extends BasePresenter<BeginTaskContract.BeginTaskView>
        implements BeginTaskContract.BeginTaskPresenter {


    public BeginTaskPresenter(Activity activity, BeginTaskContract.BeginTaskView view) {
        super(activity, view);
    }

    /**
     * 获取新手任务状态
     */
    @Override
    public void requestTaskStatus() {
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_BEGIN_TASK_STATUS)
                .addParam("1", "1").build();
        // showTask is reached in one of three ways. A parsed, successful entity with data gives
        // the list. A parsed entity that failed or has no data gives the server message. An
        // unparsable body gives the transport error text.
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TaskStatusEntity entity = GsonUtils.json2bean(info.getRetDetail(), TaskStatusEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showTask(true, entity.getData(), "");
                    } else {
                        // entity is non-null here, so a successful entity whose data is null also
                        // lands in this branch, with the server message.
                        mView.showTask(false, null, entity.getMsg());
                    }
                } else {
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
     * 绑定邀请码
     *
     * @param code 邀请码
     */
    @Override
    public void bindCode(String code) {
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_BIND_CODE)
                .addParam("code", code).build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // When the body parses, the entity's code goes to the view. When it does not
                // parse, or the request fails, HttpInfo's own return code is sent instead.
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        // A successful bind reports the fixed text "发送成功", not the server's
                        // message.
                        mView.bindCodeResult(true, "发送成功", entity.getCode());
                    } else {
                        mView.bindCodeResult(false, entity.getMsg(), entity.getCode());
                    }
                } else {
                    mView.bindCodeResult(false, info.getErrorMsg(), info.getRetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.bindCodeResult(false, info.getErrorMsg(), info.getRetCode());
            }
        });
    }

    /**
     * 领取
     *
     * @param taskCode 任务code
     * @param position 哪个任务
     */
    @Override
    public void receive(String taskCode,final int position) {
        // position is final so the anonymous callback can capture it. It is not sent to the server
        // and is only echoed back through onReceiveResult.
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_RECEIVE_BEGIN)
                .addParam("code", taskCode).build();
        // Loading is shown before the request starts. Each callback closes it before any result is
        // reported.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        mView.onReceiveResult(true,position, "领取成功", entity.getCode());
                    } else {
                        mView.onReceiveResult(false, position,entity.getMsg(), entity.getCode());
                    }
                } else {
                    mView.onReceiveResult(false, position,info.getErrorMsg(), info.getRetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.onReceiveResult(false, position, info.getErrorMsg(), info.getRetCode());
            }
        });
    }
}
