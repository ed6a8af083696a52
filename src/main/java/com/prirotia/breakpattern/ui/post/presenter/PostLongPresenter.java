/*
 * Supports the long-post editor: it fetches a topic by id, uploads images and the cover
 * (background plus an optional sticker) to object storage, and posts the finished article as JSON.
 * Every outcome is reported through the view. The upload methods are synchronous and block the
 * calling thread. On first use they fetch storage credentials and cache them in oosEntity for
 * later uploads. Topic lookup and article saving run asynchronously and answer through view
 * callbacks. As a side effect, uploadCover and uploadSticker write the generated object keys into
 * the shared DesignHelper singleton.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.ArticleMini;
import com.prirotia.breakpattern.entity.Attachment;
import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.SaveAllDataBean;
import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.entity.post.SaveEntity;
import com.prirotia.breakpattern.entity.topic.TopicDetailEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.Utils;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PostLongPresenter extends BasePresenter<PostLongContract.PostLongView> implements PostLongContract.PostLongPresenter {
    /**
     * Storage credentials, cached after the first successful fetch. They stay null while the fetch
     * fails, so each upload tries again. Nothing here clears them, so every later upload from this
     * presenter reuses them.
     */
    OOSEntity oosEntity;

    public PostLongPresenter(Activity activity, PostLongContract.PostLongView mView) {
        super(activity, mView);
    }

    @Override
    public void requestTopicById(String topicId, final boolean show) {
        // The topic id is added as a path segment, so id 42 requests URL_TO_GET_TOPIC_DETAILS +
        // "/42".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_DETAILS + "/" + topicId)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicDetailEntity entity = info.getRetDetail(TopicDetailEntity.class);
                // All three outcomes reach showTopic. On success it gets the data with the server
                // code. On a parsed error it gets null with the server's code and message. When
                // the body could not be parsed it gets null with the HTTP code and error text.
                if (entity != null && entity.isSuccess())
                    mView.showTopic(entity.getData(), show, entity.getCode(), entity.getMsg());
                else if (entity != null)
                    mView.showTopic(null, show, entity.getCode(), entity.getMsg());
                else
                    mView.showTopic(null, show, info.getRetCode(), info.getErrorMsg());
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure is reported in the same shape as an unparsable body.
                mView.showTopic(null, show, info.getRetCode(), info.getErrorMsg());
            }
        });
    }


    @Override
    public StringEntity uploadImage(String path) {
        if (oosEntity == null) {
            oosEntity = getSyncOOS();
        }
        StringEntity entity = new StringEntity();
        if (oosEntity != null && oosEntity.getData() != null) {
            // The object key is derived from the local file path by Utils.
            String objectKey = Utils.createObjectKey_image(path);
            PutObjectRequest put = new PutObjectRequest(oosEntity.getData().getBucketName(), objectKey, path);
            PutObjectResult putResult = null;
            try {
                // Client-side and service-side exceptions both return -1 straight away, with the
                // exception message appended to the failure text.
                putResult = BkApplication.getOOS(oosEntity).putObject(put);
            } catch (ClientException e) {
                e.printStackTrace();
                entity.setCode(-1);
                entity.setMsg("上传图片失败" + e.getMessage());
                return entity;
            } catch (ServiceException e) {
                e.printStackTrace();
                entity.setCode(-1);
                entity.setMsg("上传图片失败" + e.getMessage());
                return entity;
            }
            // A caught exception returns its own message; a null result ends in the failure path below.
            if (putResult != null) {
                //上传成功
                entity.setCode(0);
                entity.setData(objectKey);
                return entity;
            }
        }
        // Reached when credentials are missing or when putObject returned null. Both cases share
        // the credential-failure message.
        entity.setCode(-1);
        entity.setMsg("上传图片失败，获取鉴权失败");
        return entity;
    }


    @Override
    public boolean uploadCover(@NonNull Context context) {
        if (oosEntity == null) {
            oosEntity = getSyncOOS();
        }
        if (oosEntity == null || oosEntity.getData() == null) {
            mView.saveArticleResult(false, null, "上传封面失败");
            return false;
        }
        boolean state = false;
        DesignHelper designHelper = DesignHelper.getInstance();
        String coverBgPath = designHelper.getCoverBgPath(context);
        // The key is stored on the singleton before the upload runs, so it stays set even if the
        // upload then fails.
        designHelper.coverObjectKey = Utils.createObjectKey_image(coverBgPath);
        PutObjectRequest put = new PutObjectRequest(oosEntity.getData().getBucketName(), designHelper.coverObjectKey, coverBgPath);
        try {
            PutObjectResult putResult = BkApplication.getOOS(oosEntity).putObject(put);
            if (putResult != null) {
                //上传成功
                String coverStickerPath = designHelper.getCoverStickerPath();
                // The sticker is optional: a null or empty sticker path counts as success.
                if (!TextUtils.isEmpty(coverStickerPath)) state = uploadSticker(oosEntity, coverStickerPath);
                else state = true;
            } else {
                mView.saveArticleResult(false, null, "上传封面失败");
            }
        } catch (ClientException e) {
            e.printStackTrace();
            mView.saveArticleResult(false, null, "上传封面失败" + ":" + "网络异常");
        } catch (ServiceException e) {
            // The raw service message is appended to the text shown to the user.
            String requestId = e.getRawMessage();
            mView.saveArticleResult(false, null, "上传封面失败" + ":" + "网络异常" + ":" + requestId);
        }
        return state;
    }

    /**
     * Expects oosEntity and its data to be non-null, which uploadCover checks before calling. It
     * records the sticker's key in DesignHelper.stickerObjectKey before uploading and returns true
     * only on a non-null put result.
     */
    public boolean uploadSticker(OOSEntity oosEntity, String path) {
        boolean state = false;
        DesignHelper designHelper = DesignHelper.getInstance();
        designHelper.stickerObjectKey = Utils.createObjectKey_image(path);
        PutObjectRequest put = new PutObjectRequest(oosEntity.getData().getBucketName(), designHelper.stickerObjectKey, path);
        try {
            PutObjectResult putResult = BkApplication.getOOS(oosEntity).putObject(put);
            if (putResult != null) {
                //上传成功
                state = true;
            } else {
                mView.saveArticleResult(false, null, "上传贴纸失败");
            }
        } catch (ClientException e) {
            e.printStackTrace();
            mView.saveArticleResult(false, null, "上传封面失败" + ":" + "网络异常");
        } catch (ServiceException e) {
            String requestId = e.getRawMessage();
            mView.saveArticleResult(false, null, "上传封面失败" + ":" + "网络异常" + ":" + requestId);
        }
        return state;
    }


    @Override
    public void saveArticle(ArticleMini info, ArrayList<Attachment> attachments, List<Cover> covers) {
        SaveAllDataBean bean = new SaveAllDataBean();
        bean.setAttachment(attachments);
        bean.setCover(covers);
        bean.setInfo(info);
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SAVE_ARTICLE)
                .addParamJson(GsonUtils.bean2Htmljson(bean))
                .build();
        OkHttpUtil.getDefault().doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) {
                SaveEntity ll = GsonUtils.json2bean(info.getRetDetail(), SaveEntity.class);
                Debuger.printfError("文章上传", info.getRetDetail());
                // On success the returned data goes to the view with a fixed message. A parsed
                // server error passes its own data and msg. An unparsable body gets a generic
                // failure message.
                if (ll != null && ll.isSuccess())
                    mView.saveArticleResult(true, ll.getData(), "发帖成功");
                else if (ll != null)
                    mView.saveArticleResult(false, ll.getData(), ll.getMsg());
                else
                    mView.saveArticleResult(false, null, "发帖失败");
            }

            @Override
            public void onFailure(HttpInfo info) {
                // A transport failure appends the raw response detail to the failure text.
                mView.saveArticleResult(false, null, "保存文章失败" + ":" + info.getRetDetail());
            }
        });
    }

    /**
     * A blocking GET for storage credentials. Any unsuccessful response yields null, which the
     * upload methods treat as an authorisation failure.
     */
    private OOSEntity getSyncOOS() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        info = OkHttpUtil.getDefault().doGetSync(info);
        if (info.isSuccessful()) {
            return GsonUtils.json2bean(info.getRetDetail(), OOSEntity.class);
        }
        return null;
    }
}
