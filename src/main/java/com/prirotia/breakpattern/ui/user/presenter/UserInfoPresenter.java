/*
 * Backs the user profile edit screen: each public method builds an HttpInfo request, shows the
 * view's loading indicator, and reports the outcome through updateResult, through genderResult, or
 * as a toast. Nickname, gender, birthday and mood each take a single PUT. Avatar and homepage
 * background take three chained steps: a GET for OSS upload credentials, an asynchronous object
 * upload built from those credentials, and a PUT that records the uploaded object key on the
 * server. The upload callbacks hop back to the UI thread with runOnUiThread before they touch the
 * view or start the save request. The loading indicator opened at the start of a chain stays up
 * through the intermediate steps and is closed by the callback that ends the chain.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.user.GenderBean;
import com.prirotia.breakpattern.entity.user.GenderListEntity;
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
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renrafen.selector.entity.LocalMedia;

import java.io.IOException;

/**
 * Typed to UserInfoView, so the mView and mActivity used throughout are inherited from
 * BasePresenter rather than declared here.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoView>
        implements UserInfoContract.UserInfoPresenter {
    /**
     * Log tag for the Debuger.printfLog calls that dump raw response bodies after each PUT.
     */
    public final String TAG = "UserInfoPresenter";

    /**
     * The activity handed to the base class is later used for isFinishing checks, for
     * runOnUiThread, and for OkHttpUtil.getDefault(mActivity) on the PUT requests.
     */
    public UserInfoPresenter(Activity activity, UserInfoContract.UserInfoView userInfoView) {
        super(activity, userInfoView);
    }

    /**
     * Step one of the avatar change: a parameterless GET to URL_TO_OOS for upload credentials; the
     * loading shown here is only closed once the save request finishes or a step fails.
     */
    @Override
    public void updateUserHead(LocalMedia localMedia) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault()
                .doGetAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        // Only a non-null data block is required here; unlike the PUT handlers,
                        // isSuccess is not checked, so any body that parses with data is used as
                        // credentials.
                        OOSEntity entity = GsonUtils.json2bean(httpInfo.getRetDetail(), OOSEntity.class);
                        if (null != entity && null != entity.getData()) {
                            // Hands off to the private overload, which does not close loading, so
                            // the indicator keeps showing during the upload.
                            updateUserHead(entity.getData(), localMedia);
                        } else {
                            mView.closeLoading();
                            ToastUtils.showShortToastSafe("获取上传鉴权失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    }
                });
    }

    /**
     * Uploads the cropped image file (getCutPath) into the bucket named by the credentials; a key
     * is generated only when the LocalMedia has none, so retrying with the same LocalMedia reuses
     * its key, and that key is what saveUserHead later sends.
     */
    private void updateUserHead(OOSEntity.DataBean dataBean, LocalMedia localMedia) {
        if(TextUtils.isEmpty(localMedia.getObjectKey())){
            localMedia.setObjectKey(Utils.createObjectKey_image(localMedia.getCutPath()));
        }

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(dataBean.getBucketName(),
                localMedia.getObjectKey(), localMedia.getCutPath());
        // Builds the OSS client from the credentials DataBean just fetched, so every upload uses
        // the credentials returned for that attempt.
        OSS oss = BkApplication.getOOS(dataBean);
        // asyncPutObject reports back on an OSS SDK worker thread, which is why both branches post
        // view work through runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // If the activity is finishing, the result is dropped: no save request is sent and
                // closeLoading is not called.
                if (mActivity.isFinishing()) return;

                // Starts the save request from the UI thread once the object exists in the bucket,
                // keeping the upload-then-save order.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveUserHead(localMedia);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (mActivity.isFinishing()) return;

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

    /** 上传图片成功 保存头像*/
    private void saveUserHead(LocalMedia localMedia) {
        // Saves the avatar by sending the object key, not the local file path, as the "url"
        // parameter of a PUT to URL_TO_GET_UPDATE_AVATAR.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_UPDATE_AVATAR)
                .addParam("url", localMedia.getObjectKey())
                .build();

        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        // Success reports position UPDATE_HEAD (0), the local cut path as msg so
                        // the page can show the image from disk, and the LocalMedia as entity.
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_HEAD, true,
                                    localMedia.getCutPath(), localMedia);
                        } else {
                            // A parsed but unsuccessful body shows the server's own message; no
                            // updateResult is sent on this branch.
                            if(baseEntity != null){
                                //返回错误
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                // When the body did not parse into a BaseEntity, the raw response
                                // text is shown instead.
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        // Transport failure closes loading and toasts whatever retDetail holds.
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * Single PUT with the nickname sent as given (no empty check here); on success the same string
     * is echoed back as msg, for example updateResult(1, true, nickName, null).
     */
    @Override
    public void updateUserName(String nickName) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_UPDATE_NICKNAME)
                .addParam("nickname", nickName)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_NICKNAME, true,
                                    nickName, null);
                        } else {
                            if(baseEntity != null){
                                //返回错误
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * GET for the selectable genders; results go through genderResult on every branch, so the view
     * decides how to show both lists and errors.
     */
    @Override
    public void getGenderList() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_GENDER_LIST)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault()
                .doGetAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        // Parsed with GsonUtils.json2bean rather than getRetDetail(Class), and
                        // unlike the PUT handlers it needs isSuccess and a non-null data list; an
                        // empty list still counts as success.
                        GenderListEntity entity = GsonUtils.json2bean( httpInfo.getRetDetail(),
                                GenderListEntity.class);
                        if(null != entity && entity.isSuccess()
                                && entity.getData() != null){
                            mView.genderResult(true, entity.getData(), "");
                        } else {
                            // Failure passes a null list; the message is the raw body when parsing
                            // gave null, otherwise the server's msg.
                            mView.genderResult(false, null,
                                    null == entity ? httpInfo.getRetDetail(): entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        // Transport failure is also routed to genderResult instead of a toast.
                        mView.genderResult(false, null, httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * Sends only genderBean.getCode(); the bean must be non-null because getCode runs while
     * building the request. On success the view gets updateResult(2, true, genderBean.getName(),
     * genderBean), so it can show the name and keep the code.
     */
    @Override
    public void updateUserGender(GenderBean genderBean) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_GENDER)
                .addParam("code", genderBean.getCode())
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_GENDER, true,
                                    genderBean.getName(), genderBean);
                        } else {
                            if(baseEntity != null){
                                //返回错误
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * The birthday string is sent unchanged under "birthday", in whatever format the caller built,
     * and echoed back as msg with position UPDATE_BIRTHDAY (3).
     */
    @Override
    public void updateUserBirthday(String day) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_BIRTHDAY)
                .addParam("birthday", day)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_BIRTHDAY, true,
                                    day, null);
                        } else {
                            if(baseEntity != null){
                                //返回错误
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * Same three-step flow as the avatar change, differing only in the save endpoint, the reported
     * position and the failure toast text.
     */
    @Override
    public void updateHomePageBg(LocalMedia localMedia) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault()
                .doGetAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        // As with the avatar, only a non-null data block decides whether the
                        // upload proceeds.
                        OOSEntity entity = GsonUtils.json2bean( httpInfo.getRetDetail(), OOSEntity.class);
                        if(entity != null && null != entity.getData()){
                            updateHomePageBg(entity.getData(), localMedia);
                        } else {
                            mView.closeLoading();
                            ToastUtils.showShortToastSafe("获取上传鉴权失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    }
                });
    }

    /**
     * Same key rule as the avatar overload: an existing object key on the LocalMedia is reused,
     * otherwise one is generated from the cut path.
     */
    private void updateHomePageBg(OOSEntity.DataBean dataBean, LocalMedia localMedia) {
        if(TextUtils.isEmpty(localMedia.getObjectKey())){
            localMedia.setObjectKey(Utils.createObjectKey_image(localMedia.getCutPath()));
        }

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(dataBean.getBucketName(),
                localMedia.getObjectKey(), localMedia.getCutPath());
        // A fresh OSS client is built from the credentials of this attempt.
        OSS oss = BkApplication.getOOS(dataBean);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功回调
                if (mActivity.isFinishing()) return;

                // The save request runs on the UI thread only after the upload callback confirms
                // success; a finishing activity stops the chain before this point.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveHomePageBg(localMedia);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 上传失败回调
                if (mActivity.isFinishing()) return;

                // Only closeLoading is posted to the UI thread; the toast below runs directly in
                // the callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                ToastUtils.showShortToastSafe("上传图片失败");
            }
        });
    }


    /** 上传图片成功 保存背景地址*/
    private void saveHomePageBg(LocalMedia localMedia) {
        // Records the background by sending the uploaded object key as "url" in a PUT to
        // URL_TO_UPDATE_HOMEPAGE_BG.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_HOMEPAGE_BG)
                .addParam("url", localMedia.getObjectKey())
                .build();

        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        // Success reports UPDATE_HOMEPAGE_BG (4) with the local cut path as msg
                        // and the LocalMedia as entity, mirroring the avatar save.
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_HOMEPAGE_BG, true,
                                    localMedia.getCutPath(), localMedia);
                        } else {
                            // Server-reported failure shows its msg; an unparsed body falls
                            // through to the raw text below.
                            if(baseEntity != null){
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }

    /**
     * Single PUT with the mood text under "mood"; success echoes it back as updateResult(5, true,
     * mood, null). As with every updateResult call in this class, result is always true, and
     * failures surface only as toasts.
     */
    @Override
    public void updateUserMood(String mood) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_UPDATE_USER_MOOD)
                .addParam("mood", mood)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity)
                .doPutAsync(info, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        Debuger.printfLog(TAG, httpInfo.getRetDetail());
                        BaseEntity baseEntity = httpInfo.getRetDetail(BaseEntity.class);
                        // Both a null parse and isSuccess false fall into the toast branch, so the
                        // view is not told the mood was rejected.
                        if(null != baseEntity && baseEntity.isSuccess()){
                            //更新成功
                            mView.updateResult(UserInfoContract.UserInfoView.UPDATE_MOOD, true,
                                    mood, null);
                        } else {
                            if(baseEntity != null){
                                //返回错误
                                ToastUtils.showShortToastSafe(baseEntity.getMsg());
                            } else {
                                ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo httpInfo) throws IOException {
                        mView.closeLoading();
                        // Transport failure closes loading and toasts the raw retDetail, as in the
                        // other PUT requests.
                        ToastUtils.showShortToastSafe(httpInfo.getRetDetail());
                    }
                });
    }
}
