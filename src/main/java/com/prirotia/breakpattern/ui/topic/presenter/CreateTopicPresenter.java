/*
 * Submits a new topic as three chained asynchronous steps: requestOOS fetches upload credentials
 * from the backend, uploadCover uploads the cover image to object storage with them, and
 * commitToBk posts the title, description, uploaded object key and categories to the topic
 * endpoint. Each step starts the next only from its own success callback, so commit is the only
 * call the view needs to make. Every failure along the chain ends in a commitResult(false, null,
 * msg) call, and a full success ends in commitResult(true, bean, msg).
 */
package com.prirotia.breakpattern.ui.topic.presenter;

import android.app.Activity;
import android.util.Log;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.topic.TopicEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.application.BaseApplicationLike;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.Utils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.util.List;

public class CreateTopicPresenter extends BasePresenter<CreateTopicContract.CreateTopicView>
        implements CreateTopicContract.CreateTopicPresenter {


    public CreateTopicPresenter(Activity activity, CreateTopicContract.CreateTopicView view) {
        super(activity, view);
    }

    /**
     * Returns at once; the outcome reaches the view later through commitResult.
     */
    @Override
    public void commit(String title, String describe, String coverPath, List<Integer> type) {
        requestOOS(title, describe, coverPath, type);
    }

    /**
     * Step one: no upload begins until the credential response parses to an OOSEntity whose
     * isSuccess() is true.
     */
    public void requestOOS(final String title, final String describe, final String coverPath, final List<Integer> type) {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_OOS).build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A parsed but unsuccessful entity reports its own msg, while a body that yields
                // no OOSEntity (null) reports the raw response detail from info.
                OOSEntity entity = info.getRetDetail(OOSEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        uploadCover(entity, title, describe, coverPath, type);
                    } else {
                        mView.commitResult(false, null, entity.getMsg());
                    }
                } else {
                    mView.commitResult(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.commitResult(false, null, info.getRetDetail());
            }
        });
    }

    /**
     * Step two: the whole OOSEntity is passed in because both the bucket name and the storage
     * client returned by BkApplication.getOOS are derived from it.
     */
    public void uploadCover(final OOSEntity entity, final String title, final String describe, final String coverPath, final List<Integer> type) {
        String prefixName = FileUtils.getPrefixName(coverPath);
        // The key is built from the cover file's name by the FileUtils and Utils helpers, and
        // commitToBk later sends this same key, not a full address, as iconUrl.
        String coverKey = Utils.createObjectKey_image(prefixName);
        final String objectKey = coverKey;
        PutObjectRequest put = new PutObjectRequest(entity.getData().getBucketName(), objectKey, coverPath);
        // asyncPutObject uploads the local file at coverPath under objectKey and reports through
        // the OSSCompletedCallback below.
        BkApplication.getOOS(entity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // When isFinish() reports true, the chain stops here and the view never gets a
                // commitResult call.
                if (isFinish()) {
                    return;
                }
                // The final request and its result are started through runOnUiThread, which posts
                // them to the activity's main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commitToBk(title, describe, objectKey, type);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The view is told about the failure first, and the exception details below are
                // logged only when BaseApplicationLike.isDebug() is true.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.commitResult(false, null, "封面上传失败");
                    }
                });
                if (BaseApplicationLike.isDebug()) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    // Either exception may be null, so each is checked before use.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            }
        });
    }

    /**
     * Step three: coverUrl holds the object key that uploadCover produced.
     */
    public void commitToBk(String title, String describe, String coverUrl, List<Integer> types) {
        HttpInfo.Builder builder = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ADD_TOPIC)
                .addParam("title", title)
                .addParam("describe", describe)
                .addParam("iconUrl", coverUrl);

        // Category ids are joined with commas, so [3, 7, 12] becomes "3,7,12". An empty list sends
        // an empty category value, and a null list leaves the parameter out entirely.
        if (types != null) {
            int size = types.size();
            StringBuilder sbIds = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    sbIds.append(types.get(i));
                } else {
                    sbIds.append(",");
                    sbIds.append(types.get(i));
                }
            }
            builder.addParam("category", sbIds.toString());
        }

        HttpInfo info = builder.build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The created TopicBean goes to the view only when the body parses and isSuccess()
                // is true. Otherwise the server msg is reported, or the raw detail if the body
                // does not parse.
                TopicEntity entity = info.getRetDetail(TopicEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.commitResult(true, entity.getData(), entity.getMsg());

                } else if (entity != null) {
                    mView.commitResult(false, null, entity.getMsg());

                } else {
                    mView.commitResult(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport-level failure reports the detail text carried by HttpInfo.
                mView.commitResult(false, null, info.getRetDetail());
            }
        });
    }
}
