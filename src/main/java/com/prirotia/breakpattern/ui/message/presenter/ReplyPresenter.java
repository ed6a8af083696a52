/*
 * Loads one page of replies asynchronously and reports it to the view through showReplyList,
 * passing pageOne as index == 1. A parsed successful body supplies the page data, and a parsed
 * failing body supplies its message.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.message.ReplyListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class ReplyPresenter extends BasePresenter<ReplyContract.ReplyView> implements ReplyContract.ReplyPresenter {

    public ReplyPresenter(Activity activity, ReplyContract.ReplyView mView) {
        super(activity, mView);
    }

    @Override
    public void requestReplyMy(int index, int cId) {
        // Ten entries per page. index and cId are sent as decimal strings.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_REPLY_MY)
                .addParam("index", index + "")
                .addParam("cId", cId + "")
                .addParam("num", "10")
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("回复我的列表", info.getRetDetail());
                ReplyListEntity entity = info.getRetDetail(ReplyListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.showReplyList(true, index == 1, entity.getData(), "");
                } else if (entity != null) {
                    mView.showReplyList(false, index == 1, null, entity.getMsg());
                } else {
                    // When the body cannot be parsed, the message is the HttpInfo error message
                    // rather than the response text.
                    mView.showReplyList(false, index == 1, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure also reports the error message, with null page data.
                mView.showReplyList(false, index == 1, null, info.getErrorMsg());
            }
        });
    }
}
