/*
 * Requests one page of the liked list asynchronously and hands the outcome to the view through a
 * single callback, whichever way the request ends. A parsed successful body passes its page data.
 * A parsed failing body passes the entity's message. An unparseable body or a transport failure
 * passes the raw response detail.
 */
package com.prirotia.breakpattern.ui.message.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.message.LikedListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class LikedPresenter extends BasePresenter<LikedContract.LikedView> implements LikedContract.LikedPresenter {

    public LikedPresenter(Activity activity, LikedContract.LikedView mView) {
        super(activity, mView);
    }

    @Override
    public void requestLikedMy(int index, int sessionId) {
        // Page size is fixed at ten. index and sessionId are sent as decimal strings, with
        // sessionId under the key zanId.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_LIKED_MY)
                .addParam("index", index + "")
                .addParam("zanId", sessionId + "")
                .addParam("num", "10")
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("赞我的列表", info.getRetDetail());
                LikedListEntity entity = info.getRetDetail(LikedListEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // pageOne is true only when index is 1, so the view can tell the first page
                    // from later ones; for example, index 3 gives false.
                    mView.showLikedList(true, index == 1, entity.getData(), "");
                } else if (entity != null) {
                    mView.showLikedList(false, index == 1, null, entity.getMsg());
                } else {
                    mView.showLikedList(false, index == 1, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showLikedList(false, index == 1, null, info.getRetDetail());
            }
        });
    }
}
