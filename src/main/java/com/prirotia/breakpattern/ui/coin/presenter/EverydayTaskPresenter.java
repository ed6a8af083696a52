/*
 * Loads two task status lists, daily and level, and claims rewards for either kind, passing each
 * outcome to the view. Both load methods send the same shape of GET request and parse into
 * TaskStatusEntity, differing only in URL and in calling showTask or showLevel. The claim request
 * shows a loading indicator, picks its URL from the type argument, and echoes type and position
 * back so the view knows which list and row to update.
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

public class EverydayTaskPresenter extends BasePresenter<EverydayTaskContract.EverydayTaskView> implements EverydayTaskContract.EverydayTaskPresenter {
    public EverydayTaskPresenter(Activity mActivity, EverydayTaskContract.EverydayTaskView mView) {
        super(mActivity, mView);
    }

    /**
     * Success requires both the server's success flag and non-null data; a successful response
     * without data is reported as a failure carrying the server message.
     */
    @Override
    public void requestTaskStatus() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_DAILY_TASK_STATUS)
                .addParam("1", "1")
                .build();


        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TaskStatusEntity jsonData = GsonUtils.json2bean(info.getRetDetail(), TaskStatusEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showTask(true, jsonData.getData(), "");
                    } else {
                        mView.showTask(false, null, jsonData.getMsg());
                    }
                } else {
                    // A null parse result falls back to the transport error message.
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
     * Mirrors requestTaskStatus but against the level status URL and reporting through showLevel,
     * so parsing or error handling changes need making in both.
     */
    @Override
    public void requestLevelStatus() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_KB_LEVEL_TASK_STATUS)
                .addParam("1", "1")
                .build();


        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TaskStatusEntity jsonData = GsonUtils.json2bean(info.getRetDetail(), TaskStatusEntity.class);
                if (jsonData != null) {
                    if (jsonData.isSuccess() && jsonData.getData() != null) {
                        mView.showLevel(true, jsonData.getData(), "");
                    } else {
                        mView.showLevel(false, null, jsonData.getMsg());
                    }
                } else {
                    mView.showLevel(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showLevel(false, null, info.getErrorMsg());
            }
        });
    }

    @Override
    public void receive(String code,int type, int position) {
        // Type 0 selects the daily claim URL and any other value the level one, so type 1 and type
        // 5 both claim a level reward.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(type == 0 ? UrlConstant.URL_TO_RECEIVE_KB_DAILY : UrlConstant.URL_TO_RECEIVE_KB_LEVEL)
                .addParam("code", code)
                .build();

        // Loading is shown before the request and closed first in both callbacks, so it is
        // dismissed on success and on failure.
        mView.showLoading();
        OkHttpUtil.getDefault(this.mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                BaseEntity jsonObj = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (jsonObj != null) {
                    if (jsonObj.isSuccess()) {
                        // On success the view gets a fixed confirmation text and the server's
                        // code; a failed claim passes the server message and code instead.
                        mView.onReceiveResult(true, type, position, "领取成功", jsonObj.getCode());
                    } else {
                        mView.onReceiveResult(false, type, position, jsonObj.getMsg(), jsonObj.getCode());
                    }
                } else {
                    // With no parsed entity the HttpInfo return code is passed in place of the
                    // server code.
                    mView.onReceiveResult(false, type, position, info.getErrorMsg(), info.getRetCode());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.onReceiveResult(false, type, position, info.getErrorMsg(), info.getRetCode());
            }
        });
    }
}
