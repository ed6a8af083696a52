/*
 * Fetches the user's stickers and lattices over HTTP and renders a designed cover into a
 * LocalMedia. Each result is reported to the DesignView. Both fetches follow the same path: the
 * response body is parsed into an entity, and the view gets the entity's data on success. It gets
 * the entity's message when the body parsed but the call failed, and the raw body text when
 * parsing returned null. Only a successful lattice response is also cached through UserUtils.
 * saveCover shows a loading state, renders on a new thread and posts the outcome back to the UI
 * thread, unless isFinish reports that the presenter is finished.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.HttpLatticeEntity;
import com.prirotia.breakpattern.entity.post.StickerEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.post.DesignCoverView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.renrafen.selector.entity.LocalMedia;

import java.io.IOException;

public class CoverDesignPresenter extends BasePresenter<CoverDesignContract.DesignView>
    implements CoverDesignContract.DesignPresenter {

    public CoverDesignPresenter(Activity activity, CoverDesignContract.DesignView view) {
        super(activity, view);
    }



    @Override
    public void getUserSticker() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_STICKER).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A null entity means the body could not be mapped to StickerEntity; the last
                // branch then reports the raw body as the message.
                StickerEntity entity = info.getRetDetail(StickerEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.showUserSticker(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showUserSticker(false,null, entity.getMsg());
                } else {
                    mView.showUserSticker(false,null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Transport failures reuse the same callback with null data, so the view handles
                // every failure in one place.
                mView.showUserSticker(false,null, info.getRetDetail());
            }
        });

    }

    @Override
    public void saveCover(DesignCoverView mDesignCoverView) {
        // Each outcome posted below calls closeLoading first. If isFinish is already true, nothing
        // is posted and the loading state is left as is.
        mView.showLoading();

        // rendering the cover is slow, so it runs off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rendering runs on the worker thread. A null result and a thrown exception
                    // both end in the same failure message.
                    LocalMedia coverMedia = mDesignCoverView.save();
                    // Checked on the worker thread before posting, so no UI work is queued for a
                    // presenter that has already finished.
                    if (!isFinish()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.closeLoading();
                                // A null return from save counts as a failure, even though no
                                // exception was thrown.
                                if (coverMedia != null) {
                                    mView.saveCoverResult(coverMedia, "");
                                } else {
                                    mView.saveCoverResult(null,"保存封面失败");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinish()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.closeLoading();
                                mView.saveCoverResult(null,"保存封面失败");
                            }
                        });
                    }

                }
            }
        }).start();

    }

    @Override
    public void requestHttpLattice() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_LATTICE).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                HttpLatticeEntity entity = info.getRetDetail(HttpLatticeEntity.class);
                if (entity != null && entity.isSuccess()) {

                    // The raw response body is cached, not the parsed entity, and only when the
                    // response reports success.
                    UserUtils.saveUserLatticeJson(info.getRetDetail());
                    mView.showUserLattice(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showUserLattice(false,null, entity.getMsg());
                } else {
                    mView.showUserLattice(false,null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The failure's detail text becomes the message shown to the view.
                mView.showUserLattice(false,null, info.getRetDetail());
            }
        });
    }
}
