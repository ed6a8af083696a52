/*
 * Sends system-notice list, send and delete requests asynchronously through the shared OkHttp
 * helper and reports each outcome to the bound view. The list and send callbacks share one
 * pattern. A body parsed as a successful entity passes its data with an empty message. A parsed
 * but unsuccessful body passes the server's message with null data. A body that yields no entity
 * passes the raw response text as the message. Transport failures in all three requests pass the
 * raw response detail to the view.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionEntity;
import com.prirotia.breakpattern.entity.message.SessionListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class SystemNoticePresenter extends BasePresenter<SystemNoticeContract.SystemNoticeView> implements SystemNoticeContract.SystemNoticePresenter {


    public SystemNoticePresenter(Activity activity, SystemNoticeContract.SystemNoticeView view) {
        super(activity, view);
    }

    @Override
    public void requestSessionList(int startId, int index, int num) {
        // All three values travel as string query parameters; index also drives the isFirst flag
        // sent to the view, so a request with index 1 is reported as the first page.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_SYSTEM_NOTICE)
                .addParam("startId", "" + startId)
                .addParam("index", "" + index)
                .addParam("num", num + "")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo result) throws IOException {
                Debuger.printfLog("系统通知", result.getRetDetail());

                // A null entity is handled by the last branch below, which falls back to the raw
                // response text as the message.
                SessionListEntity base = result.getRetDetail(SessionListEntity.class);

                if (base != null && base.isSuccess()) {
                    // Example: a request with index 1 that succeeds calls showSessionList(true,
                    // true, data, "").
                    mView.showSessionList(true, index == 1, base.getData(), "");
                } else if (base != null) {
                    mView.showSessionList(false, index == 1, null, base.getMsg());
                } else {
                    mView.showSessionList(false, index == 1, null, result.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo result) throws IOException {
                // isFirst is still computed from the captured index, so the view learns which page
                // failed.
                mView.showSessionList(false, index == 1, null, result.getRetDetail());
            }
        });
    }

    @Override
    public void sendMsg(SendModel uploadSysteModel) {
        // The whole SendModel is serialized into one JSON body rather than sent as separate form
        // parameters.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SEND_SYSTEM_MESSAGE)
                .addParamJson(GsonUtils.bean2json(uploadSysteModel))
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("发送系统反馈", info.getRetDetail());
                SessionEntity sessionBeanBaseEntity = info.getRetDetail(SessionEntity.class);
                // Same three-way split as the list request: success with data, server message, or
                // raw text when nothing could be parsed.
                if (sessionBeanBaseEntity != null && sessionBeanBaseEntity.isSuccess()) {
                    mView.sendMsgResult(true, sessionBeanBaseEntity.getData(), "");
                } else if (sessionBeanBaseEntity != null) {
                    mView.sendMsgResult(false, null, sessionBeanBaseEntity.getMsg());
                } else {
                    mView.sendMsgResult(false, null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.sendMsgResult(false, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void deleteMsg(final SessionBean sessionBean, final int position) {

        // Only the session id is sent; the bean and position are captured final so the callbacks
        // can hand them back to the view.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_SYSTEM_MSG)
                .addParam("id", sessionBean.getId() + "")
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo result) throws IOException {
                Debuger.printfLog("删除系统消息", result.getRetDetail());

                BaseEntity base = result.getRetDetail(BaseEntity.class);

                if (base == null || !base.isSuccess()) {
                    if (base != null) {
                        mView.deleteMsgResult(false, sessionBean, position, base.getMsg());
                    } else {
                        mView.deleteMsgResult(false, sessionBean, position, result.getRetDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo result) throws IOException {
                mView.deleteMsgResult(false, sessionBean, position, result.getRetDetail());
            }
        });
    }
}
