/*
 * Issues the conversation screen's network requests asynchronously and routes each response to the
 * matching view callback. All three requests are built with needInspectToken(false). The list and
 * delete callbacks parse the body into an entity and report failures with the entity's message or,
 * when parsing yields nothing, the raw response detail. The user-info callback reports a user only
 * when parsed data is present, and reports null only for the two token return codes.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.message.ConversationBean;
import com.prirotia.breakpattern.entity.message.ConversationListEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class MessageMainPresenter extends BasePresenter<MessageMainContract.MessageMainView> implements MessageMainContract.MessageMainPresenter {

    public MessageMainPresenter(Activity activity, MessageMainContract.MessageMainView mView) {
        super(activity, mView);
    }

    @Override
    public void getUserInfo() {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_INFO)
                .needInspectToken(false)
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

            // Transport failures are ignored, so the view receives no updateUser call.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    @Override
    public void requestMessageList(int index) {
        // Ten conversations per page. index is sent as a decimal string.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MESSGE_LIST)
                .addParam("index", index + "")
                .addParam("num", "10")
                .needInspectToken(false)
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("私信列表", info.getRetDetail());
                ConversationListEntity entity = info.getRetDetail(ConversationListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // pageOne is index == 1, letting the view tell the first page from later ones;
                    // index 2 yields false.
                    mView.showMessageList(true, index == 1, entity.getData(), "");
                } else if (entity != null) {
                    mView.showMessageList(false, index == 1, null, entity.getMsg());
                } else {
                    mView.showMessageList(false, index == 1, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showMessageList(false, index == 1, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void deleteConversation(final ConversationBean item, final int position) {
        // Posts the conversation's id under listID. item must be non-null because its id is read
        // before the request is sent.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_MSG_LIST)
                .addParam("listID", item.getId() + "")
                .needInspectToken(false)
                .build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("删除私信列表", info.getRetDetail());
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                // A successful delete produces no callback. The view hears only about failures,
                // and item and position are echoed back so the failing row can be identified.
                if (entity == null || !entity.isSuccess()) {
                    if (entity != null) {
                        mView.deleteConversationResult(false, item, position, entity.getMsg());
                    } else {
                        mView.deleteConversationResult(false, item, position, info.getRetDetail());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure reports the raw response detail with the same item and
                // position.
                mView.deleteConversationResult(false, item, position, info.getRetDetail());
            }
        });
    }
}
