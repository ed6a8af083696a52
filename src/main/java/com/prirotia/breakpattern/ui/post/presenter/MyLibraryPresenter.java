/*
 * Loads the user's own stickers and deletes a selection of them, sharing one view callback for
 * both. A deletion shows a loading indicator, sends the ids, and on success reloads the list with
 * `isDelete` set. That reload's callback is then responsible for hiding the indicator and
 * delivering the refreshed list. On a failed deletion the indicator is closed right away and an
 * error result is shown with `isDelete` true. A successful deletion also posts a delete event on
 * the default EventBus for other subscribers.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.event.StickerEvent;
import com.prirotia.breakpattern.entity.post.StickerChildBean;
import com.prirotia.breakpattern.entity.post.StickerChildEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyLibraryPresenter extends BasePresenter<MyLibraryContract.MyLibraryView> implements MyLibraryContract.MyLibraryPresenter {

    public MyLibraryPresenter(Activity mActivity, MyLibraryContract.MyLibraryView mView) {
        super(mActivity, mView);
    }

    @Override
    public void getMyLibrary(final boolean isDelete) {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_USER_STICKER).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // The loading indicator is closed only when this load follows a deletion, because
                // `deleteSticker` is what opened it. A plain load never showed one.
                if (isDelete) {
                    mView.closeLoading();
                }
                StickerChildEntity entity = response.getRetDetail(StickerChildEntity.class);
                if (null != entity && entity.isSuccess()) {
                    mView.showUserSticker(true, isDelete, entity.getData(), "");
                } else if (null != entity) {
                    mView.showUserSticker(false, isDelete, null, entity.getMsg());
                } else {
                    mView.showUserSticker(false, isDelete, null, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                if (isDelete) {
                    mView.closeLoading();
                }
                mView.showUserSticker(false, isDelete, null, response.getRetDetail());
            }
        });
    }

    @Override
    public void deleteSticker(List<StickerChildBean> list) {
        // Uses the same quoted, comma-joined encoding as the download request. For example,
        // stickers with ids 4 and 8 become "4,8" with the surrounding quotes.
        StringBuilder jsonBuilder = new StringBuilder("\"");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            jsonBuilder.append(list.get(i).getId());
            if (i != size - 1)
                jsonBuilder.append(",");
        }
        jsonBuilder.append("\"");

        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_STICKER)
                .addParamJson(jsonBuilder.toString())
                .build();

        Debuger.printfLog("ids", jsonBuilder.toString());

        // Every path after this point must close the indicator. The failure branches do it
        // directly, and the success branch does it through `getMyLibrary(true)`.
        mView.showLoading();

        // Sent as a DELETE to the same URL the download request posts to.
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(info, new OkHttpCallback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (null != entity && entity.isSuccess()) {
                    // `closeLoading` is deliberately not called here; the reload's callback closes
                    // the indicator once the fresh list arrives.
                    getMyLibrary(true);
                    EventBus.getDefault().post(StickerEvent.getDeleteEvent());
                } else if (null != entity) {
                    mView.closeLoading();
                    mView.showUserSticker(false, true, null, entity.getMsg());
                } else {
                    mView.closeLoading();
                    mView.showUserSticker(false, true, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showUserSticker(false, true, null, info.getRetDetail());
            }
        });
    }
}
