/*
 * Publishes one post by uploading its media and then saving the article record on the server.
 * requestOOS fetches storage credentials and starts a chain in which each step calls the next:
 * cover background, optional sticker, then a branch on the post type for images, video, voice or
 * no media, and finally saveArticle. Every stage reports status and progress by updating the
 * single event object and posting it on EventBus again. The uploaded object keys are written onto
 * the DesignHelper singleton and read back by getCover, so the cover list is only complete once
 * the cover and sticker uploads have run. The first steps use blocking network calls; the video
 * path and saveArticle continue in asynchronous callbacks.
 */
package com.prirotia.breakpattern.ui.post.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.ArticleMini;
import com.prirotia.breakpattern.entity.Attachment;
import com.prirotia.breakpattern.entity.Cover;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.SaveAllDataBean;
import com.prirotia.breakpattern.entity.event.PostServiceEvent;
import com.prirotia.breakpattern.entity.post.SaveEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.LogUtil;
import com.prirotia.breakpattern.utils.OOSUtil;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.utils.VideoUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.BitmapUtils;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.Utils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.renrafen.selector.entity.LocalMedia;
import com.yyl.ffmpeg.FFmpegCallBack2;
import com.yyl.ffmpeg.FFmpegUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PostRequest {
    PostModel2 postModel;
    /**
     * One event object is created per request and re-posted after every update, so subscribers
     * always receive the same instance carrying its latest status and progress.
     */
    PostServiceEvent event;
    /**
     * Holds the handle of the most recent asynchronous OSS upload, from either the video thumbnail
     * or the image batch; each new upload replaces it.
     */
    private OSSAsyncTask task;
    /**
     * Stays null unless the constructor's CPU and support checks pass; requestVodSts uses that
     * null to choose between FFmpeg compression and a plain copy.
     */
    FFmpegUtils ffmpeg;

    public PostRequest(PostModel2 postModel, int taskKey) {
        this.postModel = postModel;
        event = new PostServiceEvent(postModel.getPostType(), taskKey);
        // Posting the new event at once lets subscribers see the task, identified by post type and
        // task key, before any upload begins.
        EventBus.getDefault().post(event);
        // Both checks must pass before the FFmpeg instance is taken and its logging is switched
        // on.
        boolean compatibleCPU = FFmpegUtils.hasCompatibleCPU(BkApplication.getAppContext());
        if (compatibleCPU && FFmpegUtils.isSport()) {
            ffmpeg = FFmpegUtils.getInstance();
            ffmpeg.isShowLogcat(true);
            ffmpeg.setDebugMode(true);
        }
    }

    /**
     * Bound to the main looper, so these cases run on the UI thread no matter which thread sends
     * the message. uploadImages is the only place this handler is handed out, passed to OOSUtil
     * together with the images.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    Bundle data = msg.getData();
                    // The list is read from the "image" key of the message bundle, and
                    // getAttachments uses each item's object key as the attachment URL. The items
                    // must therefore already carry the keys they were stored under.
                    ArrayList<LocalMedia> parcelableArrayList = data.getParcelableArrayList("image");
                    int type = msg.arg2;
                    //开始保存文章,图片文件上传OOS成功
                    saveArticle(getArticle(), getAttachments(parcelableArrayList), getCover());
                    break;
                case 10001:
                    // Image upload failure: the event is marked with -1 and 3 and re-posted, and
                    // the chain ends here without saving an article.
                    event.update(-1, 3, "帖子图片上传失败");
                    EventBus.getDefault().post(event);
                    break;
                case 10002://图片上传进度;
                    // arg1 is passed straight through as the progress value. No scaling is
                    // applied, unlike the voice and video paths.
                    event.updateProgress(1, msg.arg1);
                    EventBus.getDefault().post(event);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well. This handler does
            // not override it, so nothing more happens.
            return false;
        }
    });

    /**
     * 请求OOS
     */
    public void requestOOS(@NonNull Context context) {
        // This is the entry point of the chain. The same URL is requested again later by
        // requestVodSts and getVodUploadInfo2 to obtain fresh credentials.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        try {
            // doGetSync blocks until the response arrives, so requestOOS, and the synchronous
            // uploads it triggers, must run on a background thread.
            HttpInfo httpInfo = OkHttpUtil.getDefault().doGetSync(info);
            if (httpInfo.isSuccessful()) {
                // A body that parses to null is reported with the raw response text, the same way
                // as an unsuccessful HTTP status.
                OOSEntity ooseEntity = GsonUtils.json2bean(httpInfo.getRetDetail(), OOSEntity.class);
                if (ooseEntity != null) {
                    uploadCover(context, ooseEntity);
                } else {
                    event.update(-1, 1, httpInfo.getRetDetail());
                    EventBus.getDefault().post(event);
                }
            } else {
                event.update(-1, 1, httpInfo.getRetDetail());
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            event.update(-1, 1, e.getMessage());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 开始上传 帖子封面
     */
    public void uploadCover(@NonNull Context context, OOSEntity res) {
        // DesignHelper is a shared singleton. The keys written to it here and in uploadSticker are
        // what getCover later places in the article's cover list.
        DesignHelper instance = DesignHelper.getInstance();
        String coverBgPath = instance.getCoverBgPath(context);
        // The object key is derived from the local file path and kept on the singleton, so the
        // same key is used for the upload and for the saved cover entry.
        instance.coverObjectKey = Utils.createObjectKey_image(coverBgPath);
        PutObjectRequest put = new PutObjectRequest(res.getData().getBucketName(),
                instance.coverObjectKey, coverBgPath);
        OSS oss = BkApplication.getOOS(res);
        try {
            // putObject is the blocking OSS call. It throws ClientException or ServiceException on
            // failure, and both are caught below.
            PutObjectResult putObjectResult = oss.putObject(put);
            if (putObjectResult != null) {
                //开始上传贴纸;
                String path = instance.getCoverStickerPath();
                // The nickname prefixed with "@" is the text drawn into each image watermark.
                String nickName = "@" + UserUtils.getNickName();
                if (!TextUtils.isEmpty(path)) {
                    uploadSticker(context, res, path, nickName);
                } else {
                    //判断消息类型;(是不是图片或视频,贴纸默认是都包含的)
                    if (postModel.getPostType() == 1) {//图片
                        ArrayList<LocalMedia> imageInfos = postModel.imageInfos;
                        if (imageInfos != null && !imageInfos.isEmpty()) {
                            //进行水印和压缩任务;
                            //开始图片处理(加水印,压缩);
                            Drawable logoDrawable = context.getDrawable(R.mipmap.icon_logo);
                            String basePath = FileUtils.getBkImageCachePath(context);
                            String mimeType = "";
                            // GIFs are skipped, so only still images get a watermarked copy and a
                            // new compress path here.
                            for (LocalMedia media : imageInfos) {
                                if (media.isGIF()) {
                                    continue;
                                }
                                // Each image is decoded from its original path and combined with
                                // the logo and nickname into a new bitmap.
                                Bitmap filterBmp = BitmapUtils.decodeBitmapFromFile(media.getPath(), 0, 0);
                                Bitmap nw = BitmapUtils.createWaterMark(filterBmp, logoDrawable, nickName);
                                // getFileExtensionFromUrl returns the extension without the dot,
                                // for example "png" for a path ending in ".png". The watermarked
                                // copy keeps the source extension under a random UUID name in the
                                // image cache folder.
                                mimeType = MimeTypeMap.getFileExtensionFromUrl(media.getPath());
                                String fileName = basePath + UUID.randomUUID().toString() + "." + mimeType;
                                String path1 = media.getPath();
                                LogUtil.d(PostRequest.class, "源文件：" + path1 + " 加水印后的文件：" + fileName);
                                try {
                                    // submit().get() waits for Glide to produce the bitmap, which
                                    // is another reason this method must run off the main thread.
                                    // A failure is only logged, and the loop moves on.
                                    Bitmap bitmap = GlideApp.with(context)
                                            .asBitmap()
                                            .load(nw).submit().get();
                                    BitmapUtils.saveBitmapToFile(bitmap, fileName);
                                } catch (Exception exception) {
                                    String path2 = media.getPath();
                                    LogUtil.e(PostRequest.class, "保存图片失败：" + path2);
                                    exception.printStackTrace();
                                }
                                // The compress path is pointed at the watermarked copy. This is
                                // how the later upload step can find the processed file instead of
                                // the original.
                                media.setCompressPath(fileName);
                            }
                            //上传图
                            uploadImages(res, postModel.imageInfos, 1);
                        } else saveArticle(getArticle(), null, getCover());//没图片
                    } else if (postModel.getPostType() == 0) {
                        saveArticle(getArticle(), null, getCover());
                    } else if (postModel.getPostType() == 2) {//开始上传视频
                        LocalMedia video = postModel.videoInfo;
                        // Video continues asynchronously: thumbnail, then fresh credentials, then
                        // compression, then VOD upload.
                        uploadVideoCover(context, res, video);
                    } else if (postModel.getPostType() == 3) {//语音类型
                        VoiceBean voiceBean = postModel.voiceInfo;
                        uploadVoice(res, voiceBean);
                    } else if (postModel.getPostType() == 4) {//是gif图片
                        ArrayList<LocalMedia> imageInfos = postModel.imageInfos;
                        if (imageInfos != null && !imageInfos.isEmpty()) {
                            //上传图
                            uploadImages(res, postModel.imageInfos, 4);
                        } else saveArticle(getArticle(), null, getCover());//没图片
                    } else {
                        saveArticle(getArticle(), null, getCover());
                    }
                }
            } else {
                event.update(-1, 2, "上传帖子封面失败");
                EventBus.getDefault().post(event);
            }
        } catch (ClientException e1) {
            e1.printStackTrace();
            StringBuilder sb = new StringBuilder("上传封面失败")
                    .append(":网络异常");
            event.update(-1, 2, sb.toString());
            EventBus.getDefault().post(event);
        } catch (ServiceException e) {
            StringBuilder sb = new StringBuilder("上传封面失败")
                    .append(":网络异常");
            String rawMessage = e.getRawMessage();
            sb.append(":").append(rawMessage);
            event.update(-1, 2, sb.toString());
            EventBus.getDefault().post(event);
            e.printStackTrace();
        }
    }

    /**
     * 开始上传_贴纸
     */
    public void uploadSticker(@NonNull Context context, OOSEntity res, String path, String nickName) {
        DesignHelper instance = DesignHelper.getInstance();
        // The sticker's key is kept on the singleton so that getCover adds a sticker entry once
        // this key is non-empty.
        instance.stickerObjectKey = Utils.createObjectKey_image(path);
        PutObjectRequest put = new PutObjectRequest(res.getData().getBucketName(),
                instance.stickerObjectKey, path);
        OSS oss = BkApplication.getOOS(res);
        try {
            PutObjectResult putObjectResult = oss.putObject(put);
            // After the sticker is stored, the post-type dispatch is the same as the branch in
            // uploadCover.
            if (putObjectResult != null) {
                //判断消息类型;(是不是图片或视频,贴纸默认是都包含的)
                if (postModel.getPostType() == 1) {//图片
                    ArrayList<LocalMedia> imageInfos = postModel.imageInfos;
                    if (imageInfos != null && !imageInfos.isEmpty()) {
                        //进行水印和压缩任务;
                        //开始图片处理(加水印,压缩);
                        Drawable logoDrawable = context.getDrawable(R.mipmap.icon_logo);
                        String basePath = FileUtils.getBkImageCachePath(context);
                        String mimeType = "";
                        for (LocalMedia media : imageInfos) {
                            // GIFs are skipped, so their frames are never decoded or watermarked.
                            if (media.isGIF()) {//图片GIF不添加水印
                                continue;
                            }
                            Bitmap filterBmp = BitmapUtils.decodeBitmapFromFile(media.getPath(), 0, 0);
                            Bitmap nw = BitmapUtils.createWaterMark(filterBmp, logoDrawable, nickName);
                            mimeType = MimeTypeMap.getFileExtensionFromUrl(media.getPath());
                            String fileName = basePath + UUID.randomUUID().toString() + "." + mimeType;
                            String path1 = media.getPath();
                            LogUtil.d(PostRequest.class, "源文件：" + path1 + " 加水印后的文件：" + fileName);
                            try {
                                Bitmap bitmap = GlideApp.with(context)
                                        .asBitmap()
                                        .load(nw).submit().get();
                                BitmapUtils.saveBitmapToFile(bitmap, fileName);
                            } catch (Exception exception) {
                                String path2 = media.getPath();
                                LogUtil.e(PostRequest.class, "保存图片失败：" + path2);
                                exception.printStackTrace();
                            }
                            media.setCompressPath(fileName);
                        }
                        //上传图
                        uploadImages(res, postModel.imageInfos, 1);
                    } else saveArticle(getArticle(), null, getCover());//没图片
                } else if (postModel.getPostType() == 0) {
                    saveArticle(getArticle(), null, getCover());
                } else if (postModel.getPostType() == 2) {//开始上传视频
                    LocalMedia video = postModel.videoInfo;
                    uploadVideoCover(context, res, video);
                } else if (postModel.getPostType() == 3) {//语音类型
                    VoiceBean voiceBean = postModel.voiceInfo;
                    uploadVoice(res, voiceBean);
                } else if (postModel.getPostType() == 4) {//是gif图片
                    ArrayList<LocalMedia> imageInfos = postModel.imageInfos;
                    if (imageInfos != null && !imageInfos.isEmpty()) {
                        //上传图
                        uploadImages(res, postModel.imageInfos, 4);
                    } else saveArticle(getArticle(), null, getCover());//没图片
                } else {
                    saveArticle(getArticle(), null, getCover());
                }
            } else {
                event.update(-1, 2, "上传帖子封面失败");
                EventBus.getDefault().post(event);
            }
        } catch (ClientException e1) {
            e1.printStackTrace();
            StringBuilder sb = new StringBuilder("上传封面失败")
                    .append(":网络异常");
            event.update(-1, 2, sb.toString());
            EventBus.getDefault().post(event);
        } catch (ServiceException e) {
            StringBuilder sb = new StringBuilder("上传封面失败")
                    .append(":网络异常");
            String rawMessage = e.getRawMessage();
            sb.append(":").append(rawMessage);
            event.update(-1, 2, sb.toString());
            EventBus.getDefault().post(event);
            e.printStackTrace();
        }
    }

    /**
     * 开始上传_语音
     */
    public void uploadVoice(OOSEntity res, VoiceBean voiceBean) {
        // A key is generated only when none is set, so a retried upload reuses the key the voice
        // already has.
        if (TextUtils.isEmpty(voiceBean.objectKey)) voiceBean.objectKey = Utils.createObjectKey_record();
        // The third argument is the local file to upload, so voiceBean.url must be a path on the
        // device, not a remote address.
        PutObjectRequest put = new PutObjectRequest(res.getData().getBucketName(), voiceBean.objectKey, voiceBean.url);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes gives 51200 / 2048 = 25 percent, which is sent as the
                // progress value.
                int percent = (int) ((double) (currentSize * 100) / totalSize);
                event.updateProgress(1, percent);
                EventBus.getDefault().post(event);
            }

        });
        OSS oss = BkApplication.getOOS(res);
        try {
            // The upload is synchronous, so saveArticle runs only after the voice file is stored.
            // Its attachment uses the object key set above.
            oss.putObject(put);
            saveArticle(getArticle(), getAttachments(voiceBean), getCover());
        } catch (ClientException e1) {
            StringBuilder sb = new StringBuilder("上传音频失败")
                    .append(":网络异常");
            event.update(-1, 4, sb.toString());
            EventBus.getDefault().post(event);
            e1.printStackTrace();
        } catch (ServiceException e) {
            String rawMessage = e.getRawMessage();
            event.update(-1, 4, "上传音频失败:" + rawMessage);
            EventBus.getDefault().post(event);
            e.printStackTrace();
        }
    }

    /**
     * 开始上传视频封面
     */
    public void uploadVideoCover(@NonNull Context context, OOSEntity res, LocalMedia video) {
        // Without a thumbnail path, a .jpg with the video's base name is looked for in the
        // thumbnail folder. For example, "clip.mp4" becomes "clip.jpg", "a.b.mp4" becomes
        // "a.b.jpg" because only the last dot counts, and "clip" becomes "clip.jpg".
        if (TextUtils.isEmpty(video.getThumbPath())) {
            String name = video.getName();
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf(".")) + ".jpg";
            } else {
                name = name + ".jpg";
            }
            File thumbFile = new File(FileUtils.getBkThumbPath(context), name);
            // The thumbnail path is set only when that file exists. Either way uploadVideoThumb
            // runs next and decides whether there is anything to upload.
            if (thumbFile.exists()) {
                video.setThumbPath(thumbFile.getAbsolutePath());
                //开始上传视频封面
                uploadVideoThumb(context, res, video);
            } else
                uploadVideoThumb(context, res, video);
        } else uploadVideoThumb(context, res, video);
    }

    /**
     * 开始上传视频封面
     */
    private void uploadVideoThumb(@NonNull Context context, OOSEntity res, LocalMedia media) {
        // The media's object key is created once from ".jpg". That same key later becomes the
        // video attachment's URL in getAttachments.
        if (TextUtils.isEmpty(media.getObjectKey())) {
            media.setObjectKey(Utils.createObjectKey_image(".jpg"));
        }
        // Without a thumbnail file, the thumbnail upload is skipped and the chain goes straight on
        // to the video step.
        if (TextUtils.isEmpty(media.getThumbPath())) {
            requestVodSts(context, res, media);
            return;
        }
        PutObjectRequest put = new PutObjectRequest(res.getData().getBucketName(),
                media.getObjectKey(),
                media.getThumbPath());
        OSS oss = BkApplication.getOOS(res);
        // The thumbnail upload is asynchronous. requestVodSts is started from the OSS success
        // callback, so it runs on the SDK's callback thread.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //开始上传视频
                requestVodSts(context, res, media);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only one of the two exceptions is expected. The service error details are
                // logged, and its raw message is added to the reported text.
                StringBuilder sb = new StringBuilder("上传视频封面失败");
                if (clientException != null) {
                    clientException.printStackTrace();
                    sb.append(":网络异常");
                } else if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    sb.append(":").append(serviceException.getRawMessage());
                }
                //提示失败;
                event.update(-1, 4, sb.toString());
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 上传视频
     */
    public void requestVodSts(@NonNull Context context, OOSEntity oosEntity, LocalMedia videoInfo) {
        // Credentials are fetched again from the same URL. The video upload uses the freshly
        // returned values rather than the ones passed in.
        HttpInfo build = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(build, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                OOSEntity res = GsonUtils.json2bean(info.getRetDetail(), OOSEntity.class);
                if (res != null) {
                    Log.e("压缩", "开始时间:" + System.currentTimeMillis());
                    // The output name uses the current time in milliseconds, so each compression
                    // writes to a new .mp4 in the compress folder.
                    String outPath = FileUtils.getBkVideoCompressPath(context) + System.currentTimeMillis() + ".mp4";
                    try {
                        if (ffmpeg != null) {
                            // FFmpeg runs on its own thread, so the HTTP callback returns at once
                            // and the progress callbacks arrive from that thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds the command from the source path, the output path and
                                    // the video size. Its result is written to outPath.
                                    String[] cmd1 = FFmpegCmd.getWaterCmd(context, videoInfo.getPath(), outPath,
                                            videoInfo.getWidth(), videoInfo.getHeight());
                                    ffmpeg.execffmpeg(cmd1, new FFmpegCallBack2() {
                                        @Override
                                        public void onStart() {
                                            // Compression start is reported as 10. The stages then
                                            // go on upward: compression covers 10 to 70, and the
                                            // VOD upload reports from 60 to 90.
                                            event.updateProgress(1, 10);
                                            EventBus.getDefault().post(event);
                                        }

                                        @Override
                                        public void onProgress(int process, int progress) {
                                            if (videoInfo.getDuration() > 0 && progress > 0) {
                                                // progress is compared with the duration in the same
                                                // units. Example: progress 5000 of duration 20000
                                                // gives finish 25, then 25 × 0.6 + 10 = 25. Updates
                                                // are skipped while either value is zero, which also
                                                // avoids dividing by zero.
                                                int finish = (int) ((progress / (videoInfo.getDuration() * 1.0D)) * 100);
                                                int vp = (int) (finish * 0.6F + 10.0F);
                                                event.updateProgress(1,
                                                        vp);
                                                EventBus.getDefault().post(event);
                                            }
                                        }

                                        @Override
                                        public void onCallBackLog(String logMsg) {
                                            super.onCallBackLog(logMsg);
                                            Log.e("压缩", "onCallBackLog:" + logMsg);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.e("压缩", "onSuccess:" + outPath);
                                            // The compressed file becomes the compress path, so
                                            // uploadVideo sends the compressed file rather than
                                            // the original.
                                            videoInfo.setCompressPath(outPath);
                                            uploadVideo(res.getData(), videoInfo);
                                        }

                                        @Override
                                        public void onFailure(int returnCode) {
                                            Log.e("压缩", "onFailure:" + returnCode);
                                            // Compression failure ends the chain with -2 and 6,
                                            // and nothing is uploaded.
                                            event.update(-2, 6, "上传视频失败");
                                            EventBus.getDefault().post(event);
                                        }

                                    });
                                }
                            }).start();
                        } else {
                            // Without FFmpeg, the video is copied into the compress folder on
                            // another thread. The upload starts only when the listener reports
                            // isDone.
                            VideoUtils.getInstance().copyVideoOnThread(videoInfo, FileUtils.getBkVideoCompressPath(context),
                                    System.currentTimeMillis() + ".mp4", new VideoUtils.CPListener() {
                                        @Override
                                        public void onProgress(long duration, long finished, boolean isDone, String msg) {
                                            // Copy progress is scaled onto 10 to 70. Example: 30
                                            // of 60 finished gives 30 × 60 / 60 + 10 = 40.
                                            int vp = (int) ((double) (finished * 60) / duration + 10.0);
                                            event.updateProgress(1, vp);
                                            EventBus.getDefault().post(event);
                                            if (isDone) {
                                                uploadVideo(res.getData(), videoInfo);
                                            }
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        // If starting either the compression or the copy throws, the upload is
                        // attempted anyway with whatever compress path the video already holds.
                        e.printStackTrace();
                        uploadVideo(res.getData(), videoInfo);
                    }
                } else {
                    String retDetail = info.getRetDetail();
                    event.update(-1, 5, "发帖失败," + retDetail);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(HttpInfo error) throws IOException {
                // A failed credential request is reported with -2 and 5, unlike the -1 used when
                // the body fails to parse.
                event.update(-2, 5, "发帖失败:" + error.getRetDetail());
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 开始上传视频
     */
    public void uploadVideo(OOSEntity.DataBean oos, @NonNull LocalMedia videoInfo) {
        // A new VOD client is created for each call. The callback closes over it so that it can
        // resume the upload after a token refresh.
        VODUploadClientImpl uploader = new VODUploadClientImpl(BkApplication.getAppContext());
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {
            @Override
            public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
                super.onUploadFinished(info, result);
                // Success is judged by a non-empty video id. The saved attachment pairs that id
                // with the object key of the thumbnail.
                if (!TextUtils.isEmpty(result.getVideoid())) {
                    // The compressed file path is put on the event before saveArticle can post the
                    // final status, so subscribers receive it with that status.
                    event.videoFilePath = videoInfo.getCompressPath();
                    //开始保存文章,视频OOS上传成功
                    saveArticle(getArticle(), getAttachments(videoInfo, result.getVideoid()), getCover());
                } else {
                    event.update(-2, 6, "上传视频失败");
                    EventBus.getDefault().post(event);
                }
                File compressVideoFile = new File(videoInfo.getRealCompressPath());
                //上传完毕,删除拷贝的视频
                File copyVideoFile = new File(videoInfo.getRealCopyPath());
                if (copyVideoFile != null && copyVideoFile.exists()) {
                    boolean delete = copyVideoFile.delete();
                }
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                //视频OOS上传失败
                event.update(-2, 6, "上传视频失败:" + message);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
                //视频OOS上传进度
                int finish = (int) ((uploadedSize * 30) / (double) totalSize);
                event.updateProgress(1, 60 + finish);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                // 这里调用STS接口重新获取的临时账号信息刷新, UploadAuth
                try {
                    // Expired STS credentials are renewed through getVodUploadInfo2, which resumes
                    // this same uploader. Any exception there ends the post with an upload
                    // failure.
                    getVodUploadInfo2(uploader);
                } catch (Exception e) {
                    e.printStackTrace();
                    //视频OOS上传失败
                    event.update(-2, 6, "上传视频失败");
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                // 上传重试
                OSSLog.logError("onUploadRetry ------------- ");
            }

        };

        // The client is set up with the temporary credentials and their expiration from the
        // credential response, so the SDK can call onUploadTokenExpired when they lapse.
        uploader.init(oos.getAccessKeyId(), oos.getAccessKeySecret(), oos.getSecurityToken(), oos.getExpiration(), callback);
        // Files are sent in parts of 1,048,576 bytes, that is 1 MiB each.
        uploader.setPartSize(1048576L);

        // The compress path is what gets uploaded, together with the metadata built by getVodInfo.
        uploader.addFile(videoInfo.getCompressPath(), getVodInfo(videoInfo));//进行上传;
        uploader.start();

    }

    /**
     * 获取上传信息 2
     */
    public void getVodUploadInfo2(VODUploadClient uploader) {
        HttpInfo build = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        // This is a blocking request made on whichever thread the VOD SDK uses to deliver the
        // token-expired callback.
        HttpInfo httpInfo = OkHttpUtil.getDefault().doGetSync(build);
        String json = httpInfo.getRetDetail();
        OOSEntity res = GsonUtils.json2bean(json, OOSEntity.class);
        if (res != null) {
            OOSEntity.DataBean data = res.getData();
            // The uploader picks up where it stopped with the new credentials. No new file is
            // added.
            uploader.resumeWithToken(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken(), data.getExpiration());
        } else {
            //视频OOS上传失败
            event.update(-2, 6, "上传视频失败");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 视频文件相关信息,比如标题,描述,标签等
     */
    private VodInfo getVodInfo(LocalMedia videoInfo) {
        // Builds the metadata for the VOD upload. Title and description come from the file name,
        // and the cover URL is the local thumbnail path.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoInfo.getName());//标题
        vodInfo.setDesc("android:" + videoInfo.getName());
        vodInfo.setCateId(100);//分类
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(videoInfo.getThumbPath());
        List<String> tags = new ArrayList<>();
        tags.add("标签");
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(true);//是否显示水印
        vodInfo.setPriority(7);//流程优先级
        return vodInfo;
    }

    /**
     * 开始上传图片-使用OOS上传-回调中判断是哪种类型（gif or 普通图片）
     *
     * @param uploadCodeGif 上传类型,4代表GIF图片
     */
    public void uploadImages(OOSEntity res, ArrayList<LocalMedia> images, int uploadCodeGif) {
        //开始上传图片
        task = OOSUtil.getInstance(handler, images, uploadCodeGif).ossUpload(res, images);
    }

    /**
     * 保存帖子-添加文章
     */
    public void saveArticle(ArticleMini articleMini, ArrayList<Attachment> list, List<Cover> coverList) {
        // The list is null for posts without media, and then the attachment field is set to null.
        SaveAllDataBean bean = new SaveAllDataBean();
        bean.setAttachment(list);
        bean.setCover(coverList);
        bean.setInfo(articleMini);

        // The whole bean is sent as the JSON body of a POST to the save-article URL.
        String jsonString = GsonUtils.bean2json(bean);
        //去添加文章
        HttpInfo build = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SAVE_ARTICLE)
                .addParamJson(jsonString)
                .build();
        // The save is asynchronous. Its result is the final status posted for this request.
        OkHttpUtil.getDefault().doPostAsync(build, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                SaveEntity entity = GsonUtils.json2bean(detail, SaveEntity.class);
                Debuger.printfError("文章上传", detail);
                // Only a parsed response that reports success counts as a successful post. A
                // parsed failure reports the server's message, and an unparseable body reports a
                // fixed text.
                if (entity != null && entity.isSuccess()) {
                    // For voice and video posts, the first attachment's non-zero play time is
                    // copied onto the returned data, so subscribers receive it with the success
                    // event.
                    if (entity.getData() != null && list != null && list.size() != 0 && list.get(0).playTime != 0) {
                        entity.getData().setPlayTime(list.get(0).playTime);
                    }
                    // 0 and 7 together with the returned data mark the successful end of the
                    // chain.
                    event.update(0, 7, "发帖成功", entity.getData());
                    EventBus.getDefault().post(event);
                } else if (entity != null) {
                    event.update(-2, 7, entity.getMsg());
                    EventBus.getDefault().post(event);
                } else {
                    event.update(-2, 7, "发帖失败");
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(HttpInfo error) throws IOException {
                event.update(-2, 7, "保存文章失败:" + error.getRetDetail());
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Builds the article fields from the post model. The shape id is the current lattice id
     * converted to a string.
     */
    public ArticleMini getArticle() {
        ArticleMini articleMini = new ArticleMini();
        articleMini.describe = postModel.content;
        articleMini.flag = 1;
        articleMini.title = postModel.title;
        articleMini.topicIDs = postModel.topicIds;
        articleMini.type = postModel.getPostType();
        articleMini.shapeID = DesignHelper.getInstance().getCurrLatticeId() + "";
        // The template id is set only when a template has been chosen on the shared DesignHelper.
        if (DesignHelper.getInstance().templateDataBean != null) {
            articleMini.chartletTemplateID = DesignHelper.getInstance().templateDataBean.getId();
        }
        return articleMini;
    }

    /**
     * 获取封面
     */
    public List<Cover> getCover() {
        // Always starts with the background entry. A border entry and a sticker entry are added
        // only when they exist, so the list has one to three items.
        List<Cover> coverList = new ArrayList<>();
        DesignHelper mdh = DesignHelper.getInstance();
        Cover bg = new Cover();
        // Arrays.toString gives a form like "[3, 5]", and the replacements turn it into "{3, 5}".
        // A null array gives "null", which is left unchanged. The same string is used as the
        // position of every entry.
        String str = Arrays.toString(postModel.position);
        bg.position = str.replace("[", "{").replace("]", "}");
        // This is the key set by uploadCover, so getCover must be called after the cover upload.
        bg.url = mdh.coverObjectKey;
        bg.gridID = mdh.getCurrLatticeId();
        coverList.add(bg);
        if (mdh.borderBean != null) {//边框
            Cover border = new Cover();
            border.position = str.replace("[", "{").replace("]", "}");
            // The border entry uses the border's picture value directly as its URL. Unlike the
            // background and sticker, it is not uploaded in this class.
            border.url = mdh.borderBean.getPic();
            border.gridID = mdh.getCurrLatticeId();
            coverList.add(border);
        }
        // The sticker entry depends only on a non-empty stickerObjectKey on the singleton, which
        // only uploadSticker writes in this class.
        if (!TextUtils.isEmpty(mdh.stickerObjectKey)) {//贴纸
            Cover stc = new Cover();
            stc.position = str.replace("[", "{").replace("]", "}");
            stc.url = mdh.stickerObjectKey;
            stc.gridID = mdh.getCurrLatticeId();
            coverList.add(stc);
        }
        return coverList;
    }

    /**
     * Builds one attachment of type 1 per uploaded image, in list order. A null list gives an
     * empty list, not null.
     */
    public ArrayList<Attachment> getAttachments(ArrayList<LocalMedia> list) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        Attachment attach;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                LocalMedia info = list.get(i);
                attach = new Attachment();
                attach.url = info.getObjectKey();
                attach.type = 1;
                // The description records the size, for example "1080x1920" for width 1080 and
                // height 1920.
                attach.describe = info.getWidth() + "x" + info.getHeight();
                attachments.add(attach);
            }
        }
        return attachments;
    }

    /**
     * Builds a single attachment carrying the VOD video id. The thumbnail object key becomes its
     * URL. A null video gives an empty list.
     */
    public ArrayList<Attachment> getAttachments(LocalMedia video, String videoId) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        Attachment attach;
        if (video != null) {
            attach = new Attachment();
            attach.videoID = videoId;
            // The play time is the media duration divided by 1000.
            attach.playTime = video.getDuration() / 1000;
            attach.url = video.getObjectKey();
            attachments.add(attach);
        }
        return attachments;
    }

    /**
     * Builds a single attachment for the voice from its object key and description. A null voice
     * gives an empty list.
     */
    public ArrayList<Attachment> getAttachments(VoiceBean voice) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        Attachment attach;
        if (voice != null) {
            attach = new Attachment();
            attach.describe = voice.describe;
            // The play time is the recorded time divided by 1000, the same scaling used for video.
            attach.playTime = voice.time / 1000;
            attach.url = voice.objectKey;
            attachments.add(attach);
        }
        return attachments;
    }

}
