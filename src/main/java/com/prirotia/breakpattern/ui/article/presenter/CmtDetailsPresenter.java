/*
 * Presenter for a comment-detail screen that sends every comment request through OkHttpUtil and
 * reports each outcome to the view through exactly one view callback. Fetching, posting, liking,
 * reporting and deleting comments are single request/response calls. Posting with media is a
 * chain: uploadImage takes the first pending item, gets upload credentials (OSS for images, VOD
 * STS for videos), and on success moves the item from the pending list to newLis. It then calls
 * itself again until nothing is pending, and only then builds a CommentModel and calls addComment.
 * Voice comments take a shorter path: requestOOS, then uploadVoice, then addComment.
 */
package com.prirotia.breakpattern.ui.article.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.ReportEntity;
import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.entity.VodStsEntity;
import com.prirotia.breakpattern.entity.comment.AddCommentEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentDetailEntity;
import com.prirotia.breakpattern.entity.comment.CommentListEntity;
import com.prirotia.breakpattern.entity.details.DetailsEntity;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * mActivity, mView and netErrorCode are not declared in this class, so they come from
 * BasePresenter; the constructor simply hands the activity and view to it.
 */
public class CmtDetailsPresenter extends BasePresenter<CmtDetailsContract.CmtView>
    implements CmtDetailsContract.CmtPresenter{

    public CmtDetailsPresenter(Activity activity, CmtDetailsContract.CmtView view) {
        super(activity, view);
    }

    @Override
    public void getCommentDetail(int articleId, int num, int sort,int pageSize,int replyId) {
        HttpInfo info = HttpInfo.BuilderHead()
            .setUrl(UrlConstant.URL_TO_COMMONT_DETAIL+"/"+articleId)
            .addParam("filter",String.valueOf(num))
            .addParam("index",String.valueOf(sort))
            .addParam("num",String.valueOf(pageSize))
            .addParam("replyId",String.valueOf(replyId))
            .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    // A parse error or an exception thrown from the view drops into the catch,
                    // which still reports a failure. The view therefore always receives one
                    // result, with the server message if one was parsed and the transport error
                    // message otherwise.
                    CommentDetailEntity detailEntity = response.getRetDetail(CommentDetailEntity.class);
                    if (detailEntity!=null && detailEntity.isSuccess()){
                        mView.showDetail(true,detailEntity.getData(),replyId,"",false);
                    }else if (detailEntity!=null){
                        mView.showDetail(false,null,replyId,detailEntity.getMsg(),false);
                    }else {
                        mView.showDetail(false,null,replyId,response.getErrorMsg(),false);
                    }
                }catch (Exception e){
                    mView.showDetail(false,null,replyId,response.getErrorMsg(),false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                // The final flag is true only on this transport-failure path; every server-side or
                // parse failure above passes false, which lets the view tell the two apart.
                mView.showDetail(false,null,replyId,response.getErrorMsg(),true);
            }
        });
    }

    @Override
    public void getComment(String path, int type, int articleId, int sort, int pageSize) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_COMMONT_LIST + path)
                .addParam("filter",String.valueOf(type))
                .addParam("commentId",String.valueOf(articleId))
                .addParam("index",String.valueOf(sort))
                .addParam("num",String.valueOf(pageSize))
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    // Loading is closed before parsing so it is dismissed even if parsing throws.
                    // The catch below logs the exception and reports an error to the view.
                    mView.closeLoading();
                    CommentListEntity commentListEntity = info.getRetDetail(CommentListEntity.class);
                    if (commentListEntity!=null && commentListEntity.isSuccess()){
                        mView.showCommentList(commentListEntity.getData());
                    }else if (commentListEntity!=null){
                        mView.showCommentError(commentListEntity.getCode(),commentListEntity.getMsg());
                    }else {
                        // When the body cannot be parsed into the entity, the raw response text is
                        // passed as the message along with the HTTP-level return code.
                        mView.showCommentError(info.getRetCode(),info.getRetDetail());
                    }
                }catch (Exception e){
                    mView.showCommentError(info.getRetCode(),info.getRetDetail());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                // A transport failure has no server code, so the inherited netErrorCode stands in
                // as the code the view receives.
                mView.showCommentError(netErrorCode,info.getRetDetail());
            }
        });
    }

    @Override
    public void addComment(CommentModel model) {
        GsonUtils.bean2json(model);
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ADD_COMMENT)
                .addParamJson(GsonUtils.bean2json(model))
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                AddCommentEntity commentListEntity = info.getRetDetail(AddCommentEntity.class);
                if (commentListEntity!=null){
                    if (commentListEntity.isSuccess()){
                        // Success reports a fixed local message; a refusal reports the server's
                        // msg together with whatever data the server returned.
                        mView.commentResult(commentListEntity.getData(),true,"评论成功");
                    }else {
                        mView.commentResult(commentListEntity.getData(),false,commentListEntity.getMsg());
                    }
                }else {
                    mView.commentResult(null,false,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.commentResult(null,false,info.getRetDetail());
            }
        });
    }

    @Override
    public void likeComment(CommentBean commentBean, int state, int type) {
        mView.showLoading();
        if (state==1){  //点赞
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_COMMENT)
                    .addParam("id",commentBean.getId()+"")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    mView.closeLoading();
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if (entity.isSuccess()){
                            mView.likeCommentResult(true,state,entity.getMsg(),commentBean,type);
                        }else {
                            mView.likeCommentResult(false,state,entity.getMsg(),commentBean,type);
                        }
                    }else {
                        mView.likeCommentResult(false,state,response.getRetDetail(),commentBean,type);
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.closeLoading();
                    mView.likeCommentResult(false,state,response.getRetDetail(),commentBean,type);
                }
            });
        }else {     //取消点赞
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_COMMENT)
                    .addParam("id",commentBean.getId()+"")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    mView.closeLoading();
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if (entity.isSuccess()){
                            mView.likeCommentResult(true,state,entity.getMsg(),commentBean,type);
                        }else {
                            mView.likeCommentResult(false,state,entity.getMsg(),commentBean,type);
                        }
                    }else {
                        mView.likeCommentResult(false,state,response.getRetDetail(),commentBean,type);
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.closeLoading();
                    mView.likeCommentResult(false,state,response.getRetDetail(),commentBean,type);
                }
            });
        }
    }

    @Override
    public void requestOOS(final VoiceBean voiceBean, final String content,final String id,final int cmtId) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        // The try only guards building and queueing the request; failures after that arrive
        // through onFailure or the entity check below.
        try {
            mView.showLoading();
            OkHttpUtil.getDefault().doGetAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    // The body is parsed with GsonUtils instead of getRetDetail. Any non-null
                    // result is treated as usable credentials and passed straight to the upload.
                    OOSEntity entity = GsonUtils.json2bean(response.getRetDetail(),OOSEntity.class);
                    if (entity !=null){
                        uploadVoice(entity,voiceBean,content,id,cmtId);
                    }else {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            });
        }catch (Exception e){
            mView.closeLoading();
            ToastUtils.showShortToastSafe("获取上传鉴权失败");
        }

    }

    public void uploadVoice(OOSEntity entity,final VoiceBean voiceInfo, final String content, final String id, final int cmtId){
        // The object key is created once and stored back on the VoiceBean, so a second attempt
        // with the same bean reuses the same key. The same key later becomes the attachment url in
        // getAttachments.
        if (TextUtils.isEmpty(voiceInfo.objectKey)){
            voiceInfo.objectKey = Utils.createObjectKey_record();
        }
        // voiceInfo.url is the local file that is uploaded into the bucket named by the
        // credentials response.
        PutObjectRequest put = new PutObjectRequest(entity.getData().getBucketName(), voiceInfo.objectKey,
                voiceInfo.url);
        BkApplication.getOOS(entity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // If the activity is finishing, the result is dropped entirely, including
                // closeLoading, so no view work runs against a closing screen.
                if (mActivity.isFinishing()){
                    return;
                }
                // The OSS completion callback is not assumed to run on the main thread, so
                // building the comment and calling addComment are posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentModel commentModel = new CommentModel(1);
                        commentModel.setAttachments(getAttachments(voiceInfo));
                        commentModel.setContent(content);
                        // Integer.decode accepts decimal, 0x/# hex and leading-zero octal, so "12"
                        // gives 12 but "012" gives 10. Text that is not numeric throws
                        // NumberFormatException here, on the UI thread.
                        commentModel.setReferID(Integer.decode(id));
                        commentModel.setReplyID(cmtId);
                        addComment(commentModel);
                    }
                });
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (mActivity.isFinishing()){
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                ToastUtils.showShortToastSafe("获取上传音频失败");
            }
        });
    }

    @Override
    public void uploadImage(ArrayList<LocalMedia> imageInfoList, ArrayList<LocalMedia> newLis, String content, String id, int cmtId) {
        // An empty newLis marks the first call of a chain, so the loading indicator is shown once
        // per chain, not once per item.
        if (newLis.size()==0){
            mView.showLoading();
        }
        if (imageInfoList.size()!=0){
            LocalMedia imageInfo = imageInfoList.get(0);
            // The media kind comes from the MIME type that PictureMimeType derives from the file
            // path, so a type string starting with "video" goes through VOD and everything else
            // through OSS. Fresh credentials are requested for every item.
            boolean video = PictureMimeType.fileToType(new File(imageInfo.getPath())).startsWith("video");
            if (!video){
                requestOOS(imageInfoList,newLis,content,id,cmtId);
            }else {
                requestVodSts(imageInfoList,newLis,content,id,cmtId);
            }
        }else {
            // With nothing left pending, every uploaded item is already in newLis. If both lists
            // were empty from the start, the comment is posted with an empty attachment list.
            CommentModel commentModel = new CommentModel(1);
            commentModel.setAttachments(getAttachments(newLis));
            commentModel.setContent(content);
            commentModel.setReferID(Integer.decode(id));
            commentModel.setReplyID(cmtId);
            addComment(commentModel);
        }

    }

    @Override
    public void requestReportType(final int from, final CommentBean commentBean) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_REPORT_TYPE)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    mView.closeLoading();
                    ReportEntity reportEntity = response.getRetDetail(ReportEntity.class);
                    if (reportEntity !=null && reportEntity.isSuccess()){
                        mView.getReportResult(from,true,reportEntity.getData(),"",commentBean);
                    }else if (reportEntity !=null){
                        mView.getReportResult(from,false,null,reportEntity.getMsg(),commentBean);
                    }else {
                        mView.getReportResult(from,false,null,response.getErrorMsg(),commentBean);
                    }
                }catch (Exception e){
                    mView.getReportResult(from,false,null,response.getErrorMsg(),commentBean);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.getReportResult(from,false,null,response.getErrorMsg(),commentBean);
            }
        });
    }

    @Override
    public void reportComment(List<String> reportList, String articleId) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REPORT_COMMENT)
                .addParam("id",articleId)
                .addParam("types",GsonUtils.bean2json(reportList))
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    mView.closeLoading();
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity !=null && baseEntity.isSuccess()){
                        // The first argument to reportResult is the constant 2 on every path of
                        // this method.
                        mView.reportResult(2,true,"举报成功");
                    }else if (baseEntity !=null){
                        mView.reportResult(2,false,baseEntity.getMsg());
                    }else {
                        mView.reportResult(2,false,info.getErrorMsg());
                    }
                }catch (Exception e){
                    mView.reportResult(2,false,info.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.reportResult(2,false,info.getErrorMsg());
            }
        });
    }

    /**
     * 删除我的评论
     */
    @Override
    public void deleteMyComment(int id,final int position) {
        // position is not sent to the server; it is passed back unchanged so the view can update
        // the row at that index.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_MY_COMMENT)
                .addParam("id",id+"")
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                mView.closeLoading();
                BaseEntity deleteState = response.getRetDetail(BaseEntity.class);
                if (deleteState!=null && deleteState.isSuccess()){
                    mView.deleteCommentResult(true,"删除成功",position);
                }else if (deleteState!=null){
                    mView.deleteCommentResult(false,deleteState.getMsg(),position);
                }else {
                    mView.deleteCommentResult(false,response.getRetDetail(),position);
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.deleteCommentResult(false,response.getRetDetail(),position);
            }
        });
    }

    @Override
    public void requestArticle(String articleId) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DETAILS+articleId)
                .addParam("num","1")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                DetailsEntity entity = GsonUtils.json2bean(info.getRetDetail(),DetailsEntity.class);
                if (entity!=null){
                    if (entity.isSuccess() && entity.getData()!=null){
                        // The message is always empty here. On a server refusal the view receives
                        // entity.getData(), which may be null, and on transport failure it
                        // receives null after the error is logged.
                        mView.requestArticleResult(true,entity.getData(),"");
                    }else {
                        mView.requestArticleResult(false,entity.getData(),"");
                    }
                }else {
                    mView.requestArticleResult(false,null,"");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Debuger.printfError("请求文章数据","onFailure:"+info.getErrorMsg());
                mView.requestArticleResult(false,null,"");
            }
        });
    }

    @Override
    public void verifyLegal(final String string, final VoiceBean voiceInfo,
                            final ArrayList<LocalMedia> imageInfoList, final ArrayList<LocalMedia> videoPathInfoList){
        HttpInfo info = HttpInfo.Builder()
                .setUrl(UrlConstant.URL_TO_VERIFY_TEXT)
                .addParam("data",string)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                StringEntity verifyEntity = response.getRetDetail(StringEntity.class);
                // The first flag is false only when the server call succeeds and its boolean data
                // is false. Every other outcome passes true, including a server refusal, an
                // unparseable body and a transport failure (the last two with the error message).
                if (verifyEntity!=null && verifyEntity.isSuccess()){
                    if (verifyEntity.getBooleanData()){
                        mView.verifyLegalResult(true,verifyEntity.getMsg(),
                                string,voiceInfo,
                                imageInfoList,videoPathInfoList);
                    }else {
                        mView.verifyLegalResult(false,"",
                                string,voiceInfo,
                                imageInfoList,videoPathInfoList);
                    }
                }else if (verifyEntity!=null){
                    mView.verifyLegalResult(true,verifyEntity.getMsg(),
                            string,voiceInfo,
                            imageInfoList,videoPathInfoList);
                }else {
                    mView.verifyLegalResult(true,response.getErrorMsg(),
                            string,voiceInfo,
                            imageInfoList,videoPathInfoList);
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.verifyLegalResult(true,response.getErrorMsg(),
                        string,voiceInfo,
                        imageInfoList,videoPathInfoList);
            }
        });
    }

    /**
     * Fetches the VOD upload auth for the video at the head of imageInfoList. It shows no loading
     * of its own because uploadImage already did, but it closes loading on failure.
     */
    public void requestVodSts(final ArrayList<LocalMedia> imageInfoList, final ArrayList<LocalMedia> newLis, final String content, final String id, final int cmtId){
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_VOD_STS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // As with the OSS credentials, any non-null parse result is accepted, and only its
                // data part is passed on to uploadVideo.
                VodStsEntity entity = GsonUtils.json2bean(response.getRetDetail(),VodStsEntity.class);
                if (entity !=null){
                    uploadVideo(entity.getData(),imageInfoList,newLis,content,id,cmtId);
                }else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }

    /**
     * A new upload client is created for each video. init must register the callback before
     * addFile and start, because the upload auth is only supplied from inside onUploadStarted.
     */
    public void uploadVideo(final VodStsEntity.DataBean entity, final ArrayList<LocalMedia> imageInfoList, final ArrayList<LocalMedia> newLis, final String content, final String id, final int cmtId){
        final LocalMedia videoInfo = imageInfoList.get(0);
        final VODUploadClientImpl uploader = new VODUploadClientImpl(BkApplication.getAppContext());
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                super.onUploadStarted(info);
                // The auth and address from the STS response are attached to the file as its
                // upload begins.
                uploader.setUploadAuthAndAddress(info,entity.getUploadAuth(),entity.getUploadAddress());
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
                if (mActivity.isFinishing()){
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server-side video id is stored on the item before it moves to
                        // newLis, because getAttachments later reads it as the attachment's
                        // videoID.
                        videoInfo.setVoideId(entity.getVideoId());
                        imageInfoList.remove(0);
                        newLis.add(videoInfo);
                        // Removing the head and recursing continues the chain with the next
                        // pending item, or posts the comment if none remain.
                        uploadImage(imageInfoList,newLis,content,id,cmtId);
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
                // A finishing activity skips the UI work, but the failure toast below is still
                // shown, since it is issued outside the isFinishing guard.
                if (mActivity.isFinishing()){
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                ToastUtils.showShortToastSafe("上传视频失败");
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                super.onUploadProgress(info, uploadedSize, totalSize);
            }
        });
        // The compressed file path is uploaded, not the original path used for type detection,
        // with metadata from getVodInfo.
        uploader.addFile(videoInfo.getCompressPath(), getVodInfo(videoInfo));
        uploader.start();
    }

    /**
     * Image counterpart of the voice requestOOS. It fetches OSS credentials and hands them to the
     * entity overload of uploadImage, and unlike the voice version it neither shows loading nor
     * wraps the call in a try.
     */
    public void requestOOS(final ArrayList<LocalMedia> imageInfoList, final ArrayList<LocalMedia> newLis, final String content, final String id, final int cmtId){
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                OOSEntity entity = GsonUtils.json2bean(response.getRetDetail(),OOSEntity.class);
                if (entity !=null){
                    uploadImage(entity,imageInfoList,newLis,content,id,cmtId);
                }else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }

    public void uploadImage(OOSEntity entity,final ArrayList<LocalMedia> imageInfoList, final ArrayList<LocalMedia> newLis, final String content,final String id, final int cmtId){
        final LocalMedia imageInfo = imageInfoList.get(0);
        // The object key is derived from the image path only when none is set, and it is stored on
        // the LocalMedia. A retry therefore overwrites the same object, and getAttachments sends
        // this key as the url.
        if (TextUtils.isEmpty(imageInfo.getObjectKey())){
            imageInfo.setObjectKey(Utils.createObjectKey_image(imageInfo.getPath()));
        }
        // Images are uploaded from their original path, while videos use the compressed path.
        PutObjectRequest put = new PutObjectRequest(entity.getData().getBucketName(), imageInfo.getObjectKey(),
                imageInfo.getPath());
        BkApplication.getOOS(entity).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mActivity.isFinishing()){
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head item is removed only after a successful upload. If the upload
                        // fails, the chain stops with the item still pending and newLis holding
                        // only the items already uploaded.
                        imageInfoList.remove(0);
                        newLis.add(imageInfo);
                        uploadImage(imageInfoList,newLis,content,id,cmtId);
                    }
                });
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (mActivity.isFinishing()){
                    return;
                }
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
     * Builds the single attachment for a voice comment: type 3, with the uploaded object key as
     * url.
     */
    public List<CommentModel.AttachmentsBean> getAttachments(final VoiceBean voiceInfo){
        List<CommentModel.AttachmentsBean> attachmentsBeans = new ArrayList<>();
        CommentModel.AttachmentsBean attachmentsBean = new CommentModel.AttachmentsBean();
        attachmentsBean.setDescribe(voiceInfo.describe);
        // Playback time is converted from milliseconds to whole seconds by integer division, e.g.
        // 65400 becomes 65.
        attachmentsBean.setPlayTime(voiceInfo.time/1000L);
        attachmentsBean.setUrl(voiceInfo.objectKey);
        attachmentsBean.setType(3);
        attachmentsBeans.add(attachmentsBean);
        return attachmentsBeans;
    }

    /**
     * Maps each uploaded item in newLis, in order, to an attachment. Images get type 1. Videos get
     * type 2 plus their VOD video id and duration in whole seconds (12999 ms becomes 12). Each
     * attachment's url is the item's object key.
     */
    public List<CommentModel.AttachmentsBean> getAttachments(final ArrayList<LocalMedia> newLis){
        List<CommentModel.AttachmentsBean> attachmentsBeans = new ArrayList<>();
        int size = newLis.size();
        for (int i=0;i<size;i++){
            LocalMedia localMedia = newLis.get(i);
            boolean video = PictureMimeType.fileToType(new File(localMedia.getPath())).startsWith("video");
            CommentModel.AttachmentsBean attachmentsBean = new CommentModel.AttachmentsBean();
            attachmentsBean.setUrl(localMedia.getObjectKey());
            // The description holds the pixel size as width x height, e.g. 1080 and 1920 give
            // "1080x1920".
            attachmentsBean.setDescribe(localMedia.getWidth()+"x"+localMedia.getHeight());
            if (video){
                attachmentsBean.setVideoID(localMedia.getVoideId());
                attachmentsBean.setPlayTime(localMedia.getDuration()/1000L);
                attachmentsBean.setType(2);
            }else {
                attachmentsBean.setType(1);
            }
            attachmentsBeans.add(attachmentsBean);
        }
        return attachmentsBeans;
    }

    /**
     * Fixed VOD metadata for each uploaded video. The title is the file name, the description is
     * that name prefixed with "android:", and the cover is the local thumbnail path. The category
     * id, priority, tag list, processing flag and watermark flag are constants.
     */
    private VodInfo getVodInfo(final LocalMedia imageInfo) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(imageInfo.getName());
        vodInfo.setDesc("android:"+imageInfo.getName());
        vodInfo.setCateId(100);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(imageInfo.getThumbPath());
        List<String> strings = new ArrayList<String>();
        strings.add("标签");
        vodInfo.setTags(strings);
        vodInfo.setIsShowWaterMark(true);
        vodInfo.setPriority(7);
        return vodInfo;
    }

}
