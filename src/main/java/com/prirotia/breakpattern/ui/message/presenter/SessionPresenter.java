/*
 * Runs the message session's network calls asynchronously and reports each outcome to the view
 * through its own callback. requestSessionList, sendMsg and blackUser report both success and
 * failure, using the parsed entity's message or else the raw response detail. deleteMsg reports
 * failures only. requestUserInfo reports a user, or null only for the two token return codes.
 * concernUser also shows a light loading state on the passed VaryControl, and both of its
 * callbacks restore that state before reporting.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.message.SendModel;
import com.prirotia.breakpattern.entity.message.SessionBean;
import com.prirotia.breakpattern.entity.message.SessionEntity;
import com.prirotia.breakpattern.entity.message.SessionListEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;

public class SessionPresenter extends BasePresenter<SessionContract.SessionView> implements SessionContract.SessionPresenter {

    public SessionPresenter(Activity activity, SessionContract.SessionView mView) {
        super(activity, mView);
    }

    @Override
    public void requestSessionList(final int sessionId, int startId, final int index, int num) {
        // The session id is appended as a path segment; for example, session 42 gives
        // URL_TO_GET_SESSION + "/42". startId, index and num are sent as parameters.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_SESSION + "/" + sessionId)
                .addParam("startId", startId + "")
                .addParam("index", index + "")
                .addParam("num", num + "")
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("私信" + sessionId, info.getRetDetail());
                SessionListEntity entity = info.getRetDetail(SessionListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // pageOne is index == 1. startId and num do not affect it.
                    mView.showSessionList(true, index == 1, entity.getData(), "");
                } else if (entity != null) {
                    mView.showSessionList(false, index == 1, null, entity.getMsg());
                } else {
                    // If the body cannot be parsed, the raw response detail becomes the message
                    // and the page is null.
                    mView.showSessionList(false, index == 1, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showSessionList(false, index == 1, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void sendMsg(SendModel model) {
        // The whole SendModel is serialized with GsonUtils and added as a single JSON parameter
        // instead of separate fields.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SEND_MESSAGE)
                .addParamJson(GsonUtils.bean2json(model))
                .build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("发送私信", info.getRetDetail());
                SessionEntity entity = info.getRetDetail(SessionEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // On success the view gets the SessionBean parsed from the response. Every
                    // failure path passes null data.
                    mView.sendMsgResult(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.sendMsgResult(false, null, entity.getMsg());
                } else {
                    mView.sendMsgResult(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure reports null data and the raw response detail.
                mView.sendMsgResult(false, null, info.getRetDetail());
            }
        });
    }

    /**
     * black selects the endpoint: true posts to URL_TO_BLACK_USER and false posts to
     * URL_TO_BLACK_USER_CANCEL. Both send sessionId under uid.
     */
    @Override
    public void blackUser(final boolean black, int sessionId) {
        HttpInfo httpInfo;
        if (black) {
            httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_BLACK_USER)
                    .addParam("uid", sessionId + "")
                    .build();
        } else {
            httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_BLACK_USER_CANCEL)
                    .addParam("uid", sessionId + "")
                    .build();
        }

        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("拉黑用户", info.getRetDetail());
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // black is echoed in every callback so the view knows which of the two actions
                    // the result belongs to.
                    mView.blackUserResult(true, black, "");
                } else if (entity != null) {
                    mView.blackUserResult(false, black, entity.getMsg());
                } else {
                    mView.blackUserResult(false, black, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.blackUserResult(false, black, info.getRetDetail());
            }
        });
    }

    /**
     * item must be non-null because its id is read while the request is built.
     */
    @Override
    public void deleteMsg(final SessionBean item, final int position) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_MSG)
                .addParam("id", item.getId() + "")
                .build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("删除私信", info.getRetDetail());
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                // A successful delete triggers no callback. Only failures reach deleteMsgResult,
                // with item and position unchanged.
                if (entity == null || !entity.isSuccess()) {
                    if (entity != null) {
                        mView.deleteMsgResult(false, item, position, entity.getMsg());
                    } else {
                        mView.deleteMsgResult(false, item, position, info.getRetDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure reports the same item and position with the raw response
                // detail.
                mView.deleteMsgResult(false, item, position, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestUserInfo(final int sessionId) {
        // sessionId is appended as a path segment; for example, 7 gives URL_TO_GET_USER_INFO +
        // "/7".
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_INFO + "/" + sessionId)
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("用户信息", info.getRetDetail());
                UserEntity entity = info.getRetDetail(UserEntity.class);
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    mView.updateUser(entity.getData());
                } else if (info.getRetCode() == UrlConstant.CODE_TOKEN_LOSE || info.getRetCode() == UrlConstant.CODE_TOKEN_NON_NULL) {
                    mView.updateUser(null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    /**
     * state 1 posts to the concern endpoint, and any other value puts to the cancel endpoint. Both
     * send the receive user's id, so item.getReceiveUser() must be non-null.
     */
    @Override
    public void concernUser(final VaryControl varyControl, final int state, final SessionBean item) {
        // The light loading state is shown before either request starts. restore() undoes it at
        // the top of every callback, before the view is notified.
        varyControl.lightLoading();
        if (state == 1) {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", item.getReceiveUser().getId() + "")
                    .build();

            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            // On success the entity's message is passed as well, not the empty
                            // string the other requests here use.
                            mView.concernUserResult(varyControl, true, state, item, entity.getMsg());
                        } else {
                            mView.concernUserResult(varyControl, false, state, item, entity.getMsg());
                        }
                    } else {
                        // An unparseable body is reported as a failure with the raw response
                        // detail.
                        mView.concernUserResult(varyControl, false, state, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    // A transport failure restores the control and reports failure with the raw
                    // response detail.
                    mView.concernUserResult(varyControl, false, state, item, info.getRetDetail());
                }
            });
        } else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", item.getReceiveUser().getId() + "")
                    .build();
            // Cancelling uses PUT rather than POST, with the same id parameter.
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            // The result echoes state, so the view can tell a completed cancel
                            // (state not 1) from a completed concern.
                            mView.concernUserResult(varyControl, true, state, item, entity.getMsg());
                        } else {
                            mView.concernUserResult(varyControl, false, state, item, entity.getMsg());
                        }
                    } else {
                        mView.concernUserResult(varyControl, false, state, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    mView.concernUserResult(varyControl, false, state, item, info.getRetDetail());
                }
            });
        }
    }
}
