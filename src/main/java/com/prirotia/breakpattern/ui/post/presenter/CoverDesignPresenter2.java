/*
 * Loads four lists the cover designer needs: the user's lattices, the frames, all stickers and the
 * templates. Each list is fetched with its own asynchronous HTTP GET, and each reports to its own
 * DesignView callback. All four requests follow the same path. The body is parsed into an entity,
 * and on success the raw body is cached through a matching UserUtils save method before the list
 * goes to the view. A body that parses but reports failure sends the entity's message, and one
 * that parses to null sends the raw body text. The requests share no state, so they can be issued
 * in any order.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.HttpLatticeEntity;
import com.prirotia.breakpattern.entity.post.BorderEntity;
import com.prirotia.breakpattern.entity.post.StickerEntity;
import com.prirotia.breakpattern.entity.post.TemplateListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class CoverDesignPresenter2 extends BasePresenter<CoverDesignContract2.DesignView>
    implements CoverDesignContract2.DesignPresenter {

    public CoverDesignPresenter2(Activity activity, CoverDesignContract2.DesignView view) {
        super(activity, view);
    }


    @Override
    public void requestHttpLattice() {
        // Same endpoint and handling as CoverDesignPresenter.requestHttpLattice, answering this
        // contract's showUserLattice instead.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_LATTICE).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                HttpLatticeEntity entity = info.getRetDetail(HttpLatticeEntity.class);
                if (entity != null && entity.isSuccess()) {

                    // The cache is written before the view is told, and only on success, so a
                    // failed response leaves the earlier cached lattice JSON in place.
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
                mView.showUserLattice(false,null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestHttpFrame() {
        // Frames use their own endpoint and are mapped to BorderEntity.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_FRAME).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BorderEntity entity = info.getRetDetail(BorderEntity.class);
                if (entity != null && entity.isSuccess()) {

                    // For example, a body that parses to a BorderEntity with isSuccess false goes
                    // to the next branch. The view then gets showFrame(false, null, msg), and
                    // saveCoverFrameJson is never called.
                    UserUtils.saveCoverFrameJson(info.getRetDetail());
                    mView.showFrame(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showFrame(false,null, entity.getMsg());
                } else {
                    mView.showFrame(false,null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Transport failures reach the same callback as parse failures, with null data.
                mView.showFrame(false,null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestHttpSticker() {
        // Uses the all-stickers endpoint, not the user-sticker endpoint that CoverDesignPresenter
        // calls.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_ALL_STICKER).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                StickerEntity entity = info.getRetDetail(StickerEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // Only successful sticker responses replace the cached sticker JSON.
                    UserUtils.saveCoverStickerJson(info.getRetDetail());
                    mView.showSticker(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showSticker(false,null, entity.getMsg());
                } else {
                    mView.showSticker(false,null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showSticker(false,null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestTemplate() {
        // Templates arrive as a TemplateListEntity whose data is handed straight to showTemplate.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TEMPLATE).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TemplateListEntity entity = info.getRetDetail(TemplateListEntity.class);
                if (entity != null && entity.isSuccess()) {

                    // The whole response body is saved as template JSON before the list reaches
                    // the view.
                    UserUtils.saveTemplateJson(info.getRetDetail());
                    mView.showTemplate(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showTemplate(false,null, entity.getMsg());
                } else {
                    mView.showTemplate(false,null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // As in the other three requests, a failure gives null data and the response
                // detail as the message.
                mView.showTemplate(false,null, info.getRetDetail());
            }
        });
    }
}
