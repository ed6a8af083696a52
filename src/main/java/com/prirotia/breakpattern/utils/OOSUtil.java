/*
 * Uploads images to Alibaba OSS one at a time. Each success callback starts the next index, so
 * uploads never overlap. After the last image a 10000 message carries the list; any failure sends
 * 10001 and ends the chain. Progress is reported as an overall percentage across all images.
 */
package com.prirotia.breakpattern.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.module_lib.utils.Utils;
import com.renrafen.selector.entity.LocalMedia;

import java.util.ArrayList;

/**
 * 依次把图片上传到对象存储，结果发给handler：
 * 10000 全部成功（data中"image"为图片列表，arg2为上传类型），10001 失败，10002 进度（arg1为总百分比）
 */
public class OOSUtil {
    private final Handler handler;
    private final int uploadCode;
    /**
     * Replaced by ossUpload; the object keys assigned during upload are written back into these
     * items.
     */
    private ArrayList<LocalMedia> images;

    private OOSUtil(Handler handler, ArrayList<LocalMedia> images, int uploadCode) {
        this.handler = handler;
        this.images = images;
        this.uploadCode = uploadCode;
    }

    public static OOSUtil getInstance(Handler handler, ArrayList<LocalMedia> images, int uploadCode) {
        return new OOSUtil(handler, images, uploadCode);
    }

    /**
     * 返回第一张图片的上传任务；没有图片时直接报告成功并返回null
     */
    public OSSAsyncTask ossUpload(OOSEntity res, ArrayList<LocalMedia> images) {
        // A null list becomes empty, which sends 10000 at once and returns null.
        this.images = images == null ? new ArrayList<LocalMedia>() : images;
        return upload(res, 0);
    }

    private OSSAsyncTask upload(final OOSEntity res, final int index) {
        final int size = images.size();
        if (index >= size) {
            Message msg = handler.obtainMessage(10000);
            msg.arg2 = uploadCode;
            Bundle data = new Bundle();
            data.putParcelableArrayList("image", images);
            msg.setData(data);
            handler.sendMessage(msg);
            return null;
        }
        LocalMedia media = images.get(index);
        // The compressed file is used when it exists; otherwise the original path is uploaded.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        // An existing object key is kept, so re-running the upload reuses the same key.
        if (TextUtils.isEmpty(media.getObjectKey())) {
            media.setObjectKey(Utils.createObjectKey_image(path));
        }
        PutObjectRequest put = new PutObjectRequest(res.getData().getBucketName(), media.getObjectKey(), path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (totalSize > 0) {
                    // Overall percent is (index*100 + current image percent) / count. Example: 4
                    // images, index 1, half uploaded gives (100+50)/4 = 37.
                    handler.obtainMessage(10002, (int) ((index * 100 + currentSize * 100 / totalSize) / size), 0).sendToTarget();
                }
            }
        });
        return BkApplication.getOOS(res.getData()).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The next upload starts from the OSS callback. Its task handle is not returned,
                // so the caller holds only the first image's task.
                upload(res, index + 1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The exception details are not sent, and the images after this one are never
                // uploaded.
                handler.sendEmptyMessage(10001);
            }
        });
    }
}
