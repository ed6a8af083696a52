/*
 * Uploads a new avatar in three chained asynchronous steps. First it fetches upload credentials
 * from URL_TO_OOS, then puts the cropped image file into the bucket those credentials name, and
 * finally sends the object key to the avatar-update endpoint with a PUT. The loading indicator
 * opened at the start stays up across all three steps and is closed by the callback that ends the
 * chain. The view learns of success only through updateResult, which receives the local cropped
 * path.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renrafen.selector.entity.LocalMedia;

import java.io.IOException;

/**
 * 头像更新
 */
public class UserHeadPresenter extends BasePresenter<UserHeadContract.UserHeadView> implements UserHeadContract.UserHeadPresenter {


    /**
     * Log tag, used only when printing the save response in saveUserHead.
     */
    private final String TAG = "UserHeadPresenter";

    public UserHeadPresenter(Activity mActivity, UserHeadContract.UserHeadView mView) {
        super(mActivity, mView);
    }


    @Override
    public void updateUserHead(final LocalMedia media) {
        // The credential request is a plain GET with no parameters.
        HttpInfo OOS_Update_SaveReq = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_OOS).build();
        // This stays visible through the upload and the save; the callback that ends the chain
        // closes it.
        mView.showLoading();
        OkHttpUtil.getDefault().doGetAsync(OOS_Update_SaveReq, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A missing body, failed parsing or an absent data block all mean there are no
                // credentials to upload with, so the chain stops here.
                OOSEntity oosEntity = GsonUtils.json2bean(info.getRetDetail(), OOSEntity.class);

                if (oosEntity == null || oosEntity.getData() == null) {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    return;
                }

                // Passes the credentials to the private overload; the loading indicator is still
                // open at this point.
                updateUserHead(oosEntity.getData(), media);

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }


    /**
     * Expects non-null credentials, which the caller checks. The media's cut path is both the
     * source file for the upload and the input to key generation.
     */
    private void updateUserHead(OOSEntity.DataBean dataBean, final LocalMedia localMedia) {


        // A key is generated only when the media has none, so the same media object keeps one key,
        // and the key saved on the server matches the uploaded object.
        if (TextUtils.isEmpty(localMedia.getObjectKey())) {
            localMedia.setObjectKey(Utils.createObjectKey_image(localMedia.getCutPath()));
        }

        // The arguments are the bucket from the credentials, the object key, and the local cropped
        // file to upload.
        PutObjectRequest request = new PutObjectRequest(dataBean.getBucketName(), localMedia.getObjectKey(), localMedia.getCutPath());
        BkApplication.getOOS(dataBean).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Once the activity is finishing, the upload result is dropped and no save request
                // is sent.
                if (mActivity.isFinishing()){
                    return;
                }
                // The save request is started from the UI thread rather than from inside the
                // upload callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveUserHead(localMedia);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExc, ServiceException serviceExc) {
                if (mActivity.isFinishing()){
                    return;
                }

                // Only closing the loading view is posted to the UI thread; the toast below is
                // shown from the callback directly.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                ToastUtils.showShortToastSafe("获取上图片失败");
            }

        });
    }

    /**
     * Sends the object key, not the local path, as the "url" parameter, so the server records
     * where the image sits in the bucket.
     */
    private void saveUserHead(final LocalMedia media) {
        HttpInfo OOS_Update_SaveReq = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_UPDATE_AVATAR).
                addParam("url", media.getObjectKey()).
                build();
        OkHttpUtil.getDefault(mActivity).doPutAsync(OOS_Update_SaveReq, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Loading is closed before the response is inspected, so it closes whatever the
                // outcome.
                mView.closeLoading();
                Debuger.printfLog(TAG, info.getRetDetail());
                BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                if (baseEntity != null && baseEntity.isSuccess()) {
                    // The local cropped path is passed back so the view can show the new image
                    // without fetching it.
                    mView.updateResult(true, media.getCutPath());
                } else if (baseEntity != null) {
                    ToastUtils.showShortToastSafe(baseEntity.getMsg());
                } else {
                    // If the body could not be parsed into BaseEntity, the raw response text is
                    // shown instead.
                    ToastUtils.showShortToastSafe(info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe(info.getRetDetail());
            }
        });
    }
}
