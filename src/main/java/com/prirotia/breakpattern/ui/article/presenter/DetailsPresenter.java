/*
 * Drives the article detail screen. It fetches the article, comment lists, the god remark, dmk
 * data and video info, toggles follow and like, sends reports and deletions, downloads a video and
 * posts comments, passing each outcome to a matching DtView method. Most handlers parse the reply
 * into an entity and report success only when it parsed and isSuccess is true; otherwise they pass
 * the entity's message or the raw reply detail. A comment with media is posted through a chain:
 * uploadImage takes the head of imageInfos, gets upload credentials, uploads it, moves it to
 * uploadeds and calls itself until imageInfos is empty, then calls addComment.
 */
package com.prirotia.breakpattern.ui.article.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.base.application.BkApplication;
import com.prirotia.breakpattern.entity.OOSEntity;
import com.prirotia.breakpattern.entity.ReportEntity;
import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.entity.VodStsEntity;
import com.prirotia.breakpattern.entity.article.HttpVideoEntity;
import com.prirotia.breakpattern.entity.comment.AddCommentEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentDetailEntity;
import com.prirotia.breakpattern.entity.comment.CommentListEntity;
import com.prirotia.breakpattern.entity.comment.GodCommentEntity;
import com.prirotia.breakpattern.entity.details.DetailsEntity;
import com.prirotia.breakpattern.entity.details.DmkEntity;
import com.prirotia.breakpattern.entity.request.CommentModel;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.https.okhttp.callback.ProgressCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.VideoUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.common.glide.GlideApp;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.FileUtils;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.utils.Utils;
import com.prirotia.player.voice.bean.VoiceBean;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.renrafen.selector.config.PictureMimeType;
import com.renrafen.selector.entity.LocalMedia;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * mActivity, mView and netErrorCode come from BasePresenter. Every request here is asynchronous
 * except the credential refresh in getVodUploadInfo2, so results reach the view later through
 * callbacks. Object storage and video upload callbacks run off the UI thread, so they post their
 * work back through mActivity.runOnUiThread. When the activity is finishing, they return without
 * touching the view.
 */
public class DetailsPresenter extends BasePresenter<DetailsContract.DtView>
        implements DetailsContract.DtPresenter {

    /**
     * Log tag used when the raw reply of an article detail request is printed. It is final and
     * assigned once in the constructor.
     */
    private final String TAG;

    public DetailsPresenter(Activity activity, DetailsContract.DtView view) {
        super(activity, view);
        TAG = "DetailsPresenter";
    }

    /**
     * 请求文章详情数据
     *
     * @param id
     * @param filter
     * @param index
     * @param num
     * @param commentId
     */
    @Override
    public void requestData(String id, int filter, int index, int num, long commentId) {
        // Only id goes into the URL, and num is always sent as 10. The filter, index, num and
        // commentId arguments are not added to the request. They are carried into the private
        // retry overload so that a retry can rebuild the same call.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DETAILS + id)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            /**
             * 当成请求成功
             *
             * @param response
             */
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                Debuger.printfLog(TAG, response.getRetDetail());
                // There are three outcomes. A parsed, successful entity with non-null data goes to
                // showData. A parsed entity that failed or has null data reports its own code and
                // message. An unparseable reply reports code -1.
                DetailsEntity entity = GsonUtils.json2bean(response.getRetDetail(), DetailsEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showData(entity.getData());
                    } else {
                        mView.loadDataError(entity.getCode(), entity.getMsg());
                    }
                } else {
                    mView.loadDataError(-1, "请求失败");
                }
            }

            /**
             * 当失败
             *
             * @param response
             */
            @Override
            public void onFailure(HttpInfo response) throws IOException {
                Debuger.printfError("请求文章数据", "onFailure:" + response.getErrorMsg());
                // When the net code equals 6, the request is retried through the private overload,
                // starting with reCount 2 and carrying this failure's detail as msg. Any other
                // failure reports the base class's netErrorCode with the reply detail.
                if (response.getNetCode() == 6 && mView != null) {
                    requestData(id, filter, index, num, commentId, 2, response.getRetDetail());
                } else {
                    mView.loadDataError(netErrorCode, response.getRetDetail());
                }
            }
        });
    }


    /**
     * This retry overload sends the same GET as the public requestData. After each failure with
     * net code 6, it calls itself with reCount raised by one.
     */
    private void requestData(String id, int filter, int index, int num, long commentId, int reCount, String msg) {
        // This is the stop rule. Retries run with reCount 2, 3, 4, 5 and 6, so there are at most
        // six requests in total. When the sixth request fails with code 6, the call with reCount 7
        // reports msg, the detail of the first failure, without sending anything.
        if (reCount > 6) {
            mView.loadDataError(netErrorCode, msg);
            return;
        }
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DETAILS + id)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            /**
             * 当成请求成功
             *
             * @param response
             */
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                Debuger.printfLog(TAG, response.getRetDetail());
                DetailsEntity entity = GsonUtils.json2bean(response.getRetDetail(), DetailsEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showData(entity.getData());
                    } else {
                        mView.loadDataError(entity.getCode(), entity.getMsg());
                    }
                } else {
                    mView.loadDataError(-1, "请求失败");
                }
            }

            /**
             * 当失败
             *
             * @param response
             */
            @Override
            public void onFailure(HttpInfo response) throws IOException {
                Debuger.printfError("请求文章数据", "onFailure:" + response.getErrorMsg());
                if (response.getNetCode() == 6 && mView != null) {
                    // msg is passed on unchanged, so the final error shows the first failure's
                    // detail and not the latest one.
                    requestData(id, filter, index, num, commentId, reCount + 1, msg);
                } else {
                    // A failure with any other net code ends the retries at once and reports the
                    // current reply's detail.
                    mView.loadDataError(netErrorCode, response.getRetDetail());
                }
            }
        });
    }

    /**
     * This overload sends the same request as the five-argument form. The only difference is that
     * showData receives clickLike unchanged, so the view can tell why the reload happened.
     */
    @Override
    public void requestData(String id, int filter, boolean clickLike) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DETAILS + id)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            /**
             * 当成请求成功
             *
             * @param response
             */
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                Debuger.printfLog(TAG, response.getRetDetail());
                DetailsEntity entity = GsonUtils.json2bean(response.getRetDetail(), DetailsEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showData(entity.getData(), clickLike);
                    } else {
                        mView.loadDataError(entity.getCode(), entity.getMsg());
                    }
                } else {
                    mView.loadDataError(-1, "请求失败");
                }
            }

            /**
             * 当失败
             *
             * @param response
             */
            @Override
            public void onFailure(HttpInfo response) throws IOException {
                Debuger.printfError("请求文章数据", "onFailure:" + response.getErrorMsg());
                if (response.getNetCode() == 6 && mView != null) {
                    // Here the retries go through the public five-argument overload, also starting
                    // at 2.
                    requestData(id, filter, clickLike, 2, response.getRetDetail());
                } else {
                    mView.loadDataError(netErrorCode, response.getRetDetail());
                }
            }
        });
    }

    /**
     * It is public, and it has a lower stop limit than the private retry. Calls run with reConut
     * 2, 3, 4 and 5, so there are at most five requests. A failure at 5 leads to a call with 6,
     * which reports msg and returns.
     */
    public void requestData(String id, int filter, boolean clickLike, int reConut, String msg) {
        if (reConut > 5) {
            mView.loadDataError(netErrorCode, msg);
            return;
        }
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DETAILS + id)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            /**
             * 当成请求成功
             *
             * @param response
             */
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                Debuger.printfLog(TAG, response.getRetDetail());
                DetailsEntity entity = GsonUtils.json2bean(response.getRetDetail(), DetailsEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.showData(entity.getData(), clickLike);
                    } else {
                        mView.loadDataError(entity.getCode(), entity.getMsg());
                    }
                } else {
                    mView.loadDataError(-1, "请求失败");
                }
            }

            /**
             * 当失败
             *
             * @param response
             */
            @Override
            public void onFailure(HttpInfo response) throws IOException {
                Debuger.printfError("请求文章数据", "onFailure:" + response.getErrorMsg());
                if (response.getNetCode() == 6 && mView != null) {
                    // Each retry raises reConut by one and keeps the first failure's msg.
                    requestData(id, filter, clickLike, reConut + 1, msg);
                } else {
                    mView.loadDataError(netErrorCode, response.getRetDetail());
                }
            }
        });
    }

    /**
     * Fetches the god remark for an article id. The success path passes only the entity's data to
     * showGodRemark.
     */
    @Override
    public void getGodRemark(String id) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GOD_REMARK + id)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // Any exception thrown while parsing the reply or updating the view is printed and
                // swallowed, so the view gets no error call in that case.
                try {
                    GodCommentEntity entity = response.getRetDetail(GodCommentEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        mView.showGodRemark(entity.getData());
                    } else if (entity != null) {
                        mView.showError(entity.getCode(), entity.getMsg());
                    } else {
                        // When the reply cannot be parsed, the reply's own return code and detail
                        // are used instead of an entity code.
                        mView.showError(response.getRetCode(), response.getRetDetail());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.showError(netErrorCode, response.getRetDetail());
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param id
     * @param filter
     * @param commentId
     * @param index
     * @param num
     */
    @Override
    public void getComment(String id, int filter, int commentId, int index, int num) {
        // Unlike requestData, this request sends all four paging and filter values as query
        // parameters, converted with String.valueOf, alongside the article id in the path.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_COMMONT_LIST + id)
                .addParam("filter", String.valueOf(filter))
                .addParam("commentId", String.valueOf(commentId))
                .addParam("index", String.valueOf(index))
                .addParam("num", String.valueOf(num))
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    // The loading indicator is closed before parsing, so it closes even if the
                    // parse or a later view call throws.
                    mView.closeLoading();
                    CommentListEntity entity = response.getRetDetail(CommentListEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        mView.showCommentList(entity.getData());
                    } else if (entity != null) {
                        mView.showCommentError(entity.getCode(), entity.getMsg());
                    } else {
                        mView.showCommentError(response.getRetCode(), response.getRetDetail());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.showCommentError(netErrorCode, response.getRetDetail());
            }
        });
    }


    /**
     * 添加评论或回复
     *
     * @param model
     */
    @Override
    public void addComment(CommentModel model) {
        GsonUtils.bean2json(model);
        // The model is serialized to JSON and sent as the POST body. Both direct callers and the
        // end of every upload chain (voice, image or video) arrive here.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ADD_COMMENT)
                .addParamJson(GsonUtils.bean2json(model))
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // This close ends the loading indicator that the upload chain left open while
                // attachments were being sent.
                mView.closeLoading();
                AddCommentEntity entity = response.getRetDetail(AddCommentEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        mView.commentResult(entity.getData(), true, "评论成功");
                    } else {
                        // On a server-side failure, the entity's data is still passed along with
                        // the server message; only an unparseable reply or a network failure
                        // passes null.
                        mView.commentResult(entity.getData(), false, entity.getMsg());
                    }
                } else {
                    mView.commentResult(null, false, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.commentResult(null, false, response.getRetDetail());
            }
        });
    }

    /**
     * 关注/取消作者
     *
     * @param id
     * @param status
     */
    @Override
    public void concernAuthor(String id, int status) {
        // A status of 1 sends a POST to follow. Any other value sends a PUT to the cancel URL.
        // status is passed back in every result, so the view knows which of the two actions
        // succeeded or failed.
        if (status == 1) {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.ccAuthorResult(true, status, entity.getMsg());
                        } else {
                            mView.ccAuthorResult(false, status, entity.getMsg());
                        }
                    } else {
                        mView.ccAuthorResult(false, status, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.ccAuthorResult(false, status, response.getRetDetail());
                }
            });
        } else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.ccAuthorResult(true, status, entity.getMsg());
                        } else {
                            mView.ccAuthorResult(false, status, entity.getMsg());
                        }
                    } else {
                        mView.ccAuthorResult(false, status, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.ccAuthorResult(false, status, response.getRetDetail());
                }
            });
        }
    }

    /**
     * 关注/取消文章
     *
     * @param id
     * @param state
     */
    @Override
    public void concernArticle(String id, int state) {
        // This works the same way as concernAuthor. A state of 1 posts to the follow-article URL,
        // and anything else sends a PUT to the cancel URL. state is echoed to concernResult.
        if (state == 1) {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.concernResult(true, state, entity.getMsg());
                        } else {
                            mView.concernResult(false, state, entity.getMsg());
                        }
                    } else {
                        mView.concernResult(false, state, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.concernResult(false, state, response.getRetDetail());
                }
            });
        } else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.concernResult(true, state, entity.getMsg());
                        } else {
                            mView.concernResult(false, state, entity.getMsg());
                        }
                    } else {
                        mView.concernResult(false, state, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.concernResult(false, state, response.getRetDetail());
                }
            });
        }
    }

    /**
     * 喜欢文章/取消喜欢文章
     *
     * @param id
     * @param state
     */
    @Override
    public void likeArticle(String id, int state) {
        // A state of 1 posts a like, and any other value sends a PUT that cancels it. The result
        // and the original state go to likeArticleResult.
        if (state == 1) {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeArticleResult(true, state, entity.getMsg());
                        } else {
                            mView.likeArticleResult(false, state, entity.getMsg());
                        }
                    } else {
                        mView.likeArticleResult(false, state, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.likeArticleResult(false, state, response.getRetDetail());
                }
            });
        } else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeArticleResult(true, state, entity.getMsg());
                        } else {
                            mView.likeArticleResult(false, state, entity.getMsg());
                        }
                    } else {
                        mView.likeArticleResult(false, state, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.likeArticleResult(false, state, response.getRetDetail());
                }
            });
        }
    }

    /**
     * 喜欢评论或回复/取消喜欢评论或回复
     *
     * @param bean
     * @param likeState
     * @param type
     */
    @Override
    public void likeComment(CommentBean bean, int likeState, int type) {
        // The comment id is turned into text by appending bean.getId() to an empty string. bean
        // and type are handed back unchanged in every outcome, so the view can update that exact
        // item.
        if (likeState == 1) {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_COMMENT)
                    .addParam("id", "" + bean.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeCommentResult(true, likeState, entity.getMsg(), bean, type);
                        } else {
                            mView.likeCommentResult(false, likeState, entity.getMsg(), bean, type);
                        }
                    } else {
                        mView.likeCommentResult(false, likeState, response.getRetDetail(), bean, type);
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.likeCommentResult(false, likeState, response.getRetDetail(), bean, type);
                }
            });
        } else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_COMMENT)
                    .addParam("id", "" + bean.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeCommentResult(true, likeState, entity.getMsg(), bean, type);
                        } else {
                            mView.likeCommentResult(false, likeState, entity.getMsg(), bean, type);
                        }
                    } else {
                        mView.likeCommentResult(false, likeState, response.getRetDetail(), bean, type);
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.likeCommentResult(false, likeState, response.getRetDetail(), bean, type);
                }
            });
        }
    }


    /**
     * 请求文件上传认证
     *
     * @param voiceBean
     * @param content
     * @param id
     * @param cmtId
     */
    @Override
    public void requestOOS(VoiceBean voiceBean, String content, String id, int cmtId) {
        // This starts the voice comment chain. The loading indicator is shown before the
        // credential request. The catch handles only exceptions thrown while the call is being
        // issued; reply errors go through onFailure.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        try {
            mView.showLoading();
            OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    OOSEntity oosEntity = GsonUtils.json2bean(response.getRetDetail(), OOSEntity.class);
                    if (oosEntity != null) {
                        // Once credentials are parsed, uploadVoice takes over, and the loading
                        // indicator stays open until addComment or an upload failure closes it.
                        uploadVoice(oosEntity, voiceBean, content, id, cmtId);
                    } else {
                        mView.closeLoading();
                        ToastUtils.showShortToastSafe("获取上传鉴权失败");
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            });
        } catch (Exception e) {
            mView.closeLoading();
            ToastUtils.showShortToastSafe("获取上传鉴权失败");
        }
    }

    /**
     * 上传音频
     *
     * @param oosEntity
     * @param voiceInfo
     * @param content
     * @param id
     * @param cmtId
     */
    public void uploadVoice(OOSEntity oosEntity, VoiceBean voiceInfo,
                            String content, String id,
                            int cmtId) {
        // The object key is created only when the bean has none. It is stored back on voiceInfo,
        // so a repeated attempt with the same bean reuses the key, and getAttachments later sends
        // this same key as the attachment url.
        if (TextUtils.isEmpty(voiceInfo.objectKey)) {
            voiceInfo.objectKey = Utils.createObjectKey_record();
        }
        // The bucket comes from the fetched credentials, and the file uploaded is the local path
        // held in voiceInfo.url.
        PutObjectRequest request = new PutObjectRequest(oosEntity.getData().getBucketName(),
                voiceInfo.objectKey, voiceInfo.url);
        BkApplication.getOOS(oosEntity).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            /**
             * 上传成功回调。
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request request
             * @param result  result result
             */
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // If the activity is finishing, the chain stops here. No comment is posted and the
                // loading indicator is not closed.
                if (mActivity.isFinishing()) {
                    return;
                }
                // The comment is built on the UI thread with the single voice attachment.
                // Integer.decode throws NumberFormatException if id is not a number, and that
                // would be thrown inside this runnable.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentModel model = new CommentModel(1);
                        model.setAttachments(getAttachments(voiceInfo));
                        model.setContent(content);
                        model.setReferID(Integer.decode(id));
                        model.setReplyID(cmtId);
                        addComment(model);
                    }
                });
            }

            /**
             * 失败回调
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request      request
             * @param clientExcepion clientExcepion
             * @param serviceException serviceException
             */
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (mActivity.isFinishing()) {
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

    /**
     * 评论文章或回复
     *
     * @param context
     * @param imageInfos 需要上传图片或视频的集合
     * @param uploadeds  已经上传的图片或视频的集合
     * @param content
     * @param id         文章或者评论的id
     * @param cmtId
     */
    @Override
    public void uploadImage(@NonNull Context context, ArrayList<LocalMedia> imageInfos,
                            ArrayList<LocalMedia> uploadeds, String content, String id,
                            int cmtId) {
        // Loading is shown only when uploadeds is empty, which is the first call of a chain. For
        // example, with two images the first call shows it, while the recursive calls that follow
        // have one or two items in uploadeds and do not show it again. Callers are expected to
        // start with an empty uploadeds.
        if (uploadeds.size() == 0) {//开始显示加载框
            mView.showLoading();
        }
        // This is the end of the recursion. Every item has been moved to uploadeds, so their
        // attachments are built in upload order and the comment is posted.
        if(imageInfos.size()==0){
            //附件都已上传，提交评论
            CommentModel model=new CommentModel(1);
            model.setAttachments(getAttachments(uploadeds));
            model.setContent(content);
            model.setReferID(Integer.decode(id));
            model.setReplyID(cmtId);
            addComment(model);
            return;
        }
        // Only the head item is examined. Its type comes from the file at its path. A type
        // starting with "video" takes the video path, and every other type, including an empty
        // one, goes through the image upload.
        LocalMedia media = imageInfos.get(0);
        String fileType = PictureMimeType.fileToType(new File(media.getPath()));
        if (!fileType.startsWith("video")) {
            requestOOS(context, imageInfos, uploadeds, content, id, cmtId);
        } else {
            requestVideoOOS(context, imageInfos, uploadeds, content, id, cmtId);
        }
    }

    /**
     * This is the first step of the video branch. It fetches the same storage credentials as
     * images, which are then used for uploading the video's cover.
     */
    public void requestVideoOOS(@NonNull Context context,
                                ArrayList<LocalMedia> imageInfos,
                                ArrayList<LocalMedia> uploadeds,
                                String content, String id,
                                int cmtId
    ) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                OOSEntity oosEntity = GsonUtils.json2bean(response.getRetDetail(), OOSEntity.class);
                if (oosEntity != null) {
                    uploadVideoCover(context, oosEntity, imageInfos, uploadeds, content, id, cmtId);
                } else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });

    }

    /**
     * 上传视频封面
     *
     * @param oosEntity 文件上传授权信息
     * @param imageInfos 需要上传的图片和视频集合
     * @param uploadeds  已经上传的图片和视频集合
     */
    public void uploadVideoCover(Context context,OOSEntity oosEntity, ArrayList<LocalMedia> imageInfos,
                                 ArrayList<LocalMedia> uploadeds, String content, String id, int cmtId) {
        // The head of imageInfos is the video. A cover path already set on it is used as is.
        // Otherwise a cover is looked for on disk, and failing that, one is decoded.
        LocalMedia videoInfo = imageInfos.get(0);
        if (TextUtils.isEmpty(videoInfo.getThumbPath())) {
            // The cached cover file is named after the video inside the app's thumb folder. If it
            // exists, the decode step is skipped.
            File mBkThumbPath = new File(FileUtils.getBkThumbPath(context),videoInfo.getName());
            if (mBkThumbPath.exists()) {
                videoInfo.setThumbPath(mBkThumbPath.getAbsolutePath());
                uploadVideoThumb(context,oosEntity, imageInfos, uploadeds, content, id, cmtId);
            } else {
                // Glide decodes a frame of the video into a 480 by 800 target. The bitmap is saved
                // under the video's name in the same folder checked above, so a later attempt for
                // the same video finds it on disk.
                GlideApp.with(mActivity).asBitmap().load(videoInfo.getPath()).into(new SimpleTarget<Bitmap>(480, 800) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        // If the activity is finishing, the decoded frame is dropped and the chain
                        // stops.
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // The bitmap is saved on the UI thread. The returned path becomes the
                        // video's thumb path before the cover upload starts.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String thumbPath = FileUtils.saveBitmap(context, resource, FileUtils.getBkThumbPath(context), videoInfo.getName());
                                videoInfo.setThumbPath(thumbPath);
                                uploadVideoThumb(context,oosEntity, imageInfos, uploadeds, content, id, cmtId);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // No cover could be decoded; the thumb path stays empty, so the cover
                        // upload is skipped and the chain goes on to the video credential.
                        uploadVideoThumb(context,oosEntity, imageInfos, uploadeds, content, id, cmtId);
                    }
                });
            }
        } else {
            uploadVideoThumb(context,oosEntity, imageInfos, uploadeds, content, id, cmtId);
        }
    }

    /**
     * Uploads the video's cover image to object storage, then moves on to fetching credentials for
     * the video itself.
     */
    private void uploadVideoThumb(@NonNull Context context,OOSEntity oosEntity, ArrayList<LocalMedia> imageInfos,
                                  ArrayList<LocalMedia> uploadeds, String content, String id, int cmtId) {
        LocalMedia videoInfo = imageInfos.get(0);
        // The cover gets a key made with ".jpg". Because getAttachments uses getObjectKey for
        // every item, this cover key becomes the url of the video's attachment.
        if (TextUtils.isEmpty(videoInfo.getObjectKey())) {
            videoInfo.setObjectKey(Utils.createObjectKey_image(".jpg"));
        }
        // With no cover available, the storage upload is skipped and the chain goes straight to
        // the video credentials.
        if (TextUtils.isEmpty(videoInfo.getThumbPath())){
            requestVodSts2(context,imageInfos, uploadeds, content, id, cmtId);
            return;
        }
        PutObjectRequest mRequest = new PutObjectRequest(oosEntity.getData().getBucketName(),
                videoInfo.getObjectKey(),
                videoInfo.getThumbPath());
        BkApplication.getOOS(oosEntity).asyncPutObject(mRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            /**
             * 上传成功回调。
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request request
             * @param result  result result
             */
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // After the cover is stored, the next step is started on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestVodSts2(context,imageInfos, uploadeds, content, id, cmtId);
                    }
                });
            }

            /**
             * 失败回调
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request      request
             * @param clientExcepion clientExcepion
             * @param serviceException serviceException
             */
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                ToastUtils.showShortToastSafe("上传视频封面失败");
            }
        });
    }
    /**
     * Fetches credentials for the video upload from the same URL_TO_OOS used for images, so the
     * video client below is set up from OOSEntity data rather than from a VodStsEntity.
     */
    public void requestVodSts2(@NonNull Context context,
            ArrayList<LocalMedia> imageInfos,
            ArrayList<LocalMedia> uploadeds,
            String content, String id,
            int cmtId) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                OOSEntity oosEntity = GsonUtils.json2bean(response.getRetDetail(), OOSEntity.class);
                if (oosEntity != null) {
                    // Only the data part of the entity is passed on. uploadVideo3 reads the access
                    // key, secret, token and expiration from it.
                    uploadVideo3(context,oosEntity.getData(), imageInfos, uploadeds, content, id, cmtId);
                } else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }

    /**
     * 向服务器请求视频上传凭证
     *
     */
    public void requestVodSts(@NonNull Context context,
                              ArrayList<LocalMedia> imageInfos,
                              ArrayList<LocalMedia> uploadeds,
                              String content, String id,
                              int cmtId) {
        // Fetches a VodStsEntity, which carries an upload auth, an upload address and a video id,
        // and hands its data to uploadVideo. This is separate from the requestVodSts2 path that
        // uploadVideoCover follows.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_VOD_STS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                VodStsEntity vodStsEntity = GsonUtils.json2bean(response.getRetDetail(), VodStsEntity.class);
                if (vodStsEntity != null) {

                    Log.e("视频上传","获取到的uploadAddress==="+vodStsEntity.getData().getUploadAddress());
                    Log.e("视频上传","获取到的videoId==="+vodStsEntity.getData().getVideoId());
                    uploadVideo(context,vodStsEntity.getData(), imageInfos, uploadeds, content, id, cmtId);
                } else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }

    /**
     * Holds the current video upload client. Both uploadVideo3 and uploadVideo replace it with a
     * new instance, and uploadVideo3's token-expiry handler reads this field at the moment the
     * token expires.
     */
    VODUploadClientImpl uploader;


    /**
     * Uploads the head video to the video service using temporary credentials. When the upload
     * finishes, the video is moved to uploadeds and the chain continues.
     */
    public void uploadVideo3(@NonNull Context context,
            OOSEntity.DataBean data,
            ArrayList<LocalMedia> imageInfos,
            ArrayList<LocalMedia> uploadeds,
            String content, String id,
            int cmtId) {
        LocalMedia videoInfo = imageInfos.get(0);
        // A new client is created for each video, so no file list carries over from an earlier
        // upload.
        uploader = new VODUploadClientImpl(mActivity);
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {
           @Override
            public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
                super.onUploadFinished(info, result);
                Log.e("视频上传", "onUploadFinished===" + info.getFilePath() + " " + result.getVideoid() + " " + info.getStatus());
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The video id reported by the finished upload is stored on the item. The
                        // item then moves from imageInfos to uploadeds, and the chain continues
                        // with the next item.
                        videoInfo.setVoideId(result.getVideoid());
                        imageInfos.remove(0);
                        uploadeds.add(videoInfo);
                        uploadImage(context,imageInfos, uploadeds, content, id, cmtId);
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // On failure, the loading indicator is closed and a toast is shown; the item stays
                // at the head of imageInfos.
                Log.e("视频上传", "onUploadFailed===" + info.getFilePath() + " " + code + " " + message);
                if (mActivity.isFinishing()) {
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
                Log.e("视频上传", "onUploadProgress===" + info.getFilePath() +info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            // When the SDK reports that its token has expired, fresh credentials are fetched and
            // the upload is resumed through getVodUploadInfo2. Any exception from that refresh is
            // printed and the upload is left as it is.
            @Override
            public void onUploadTokenExpired() {
                Log.e("视频上传", "onUploadTokenExpired===" + "//刷新STS:实现时，重新获取STS临时账号用于恢复上传");
                try {
                    getVodUploadInfo2(uploader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.e("视频上传", "onUploadRetry===" +  "重新上传（恢复上传）");
            }
        };



        //VODUploadClient初始化，携带参数
        uploader.init(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken(), data.getExpiration(),callback);

        //上传分片的片大小
        uploader.setPartSize(1024 * 1024L);
        //添加视频上传信息：本地文件路径和其他可选信息

        uploader.addFile(videoInfo.getCompressPath(), getVodInfo(videoInfo));
        // Before this call, the client is initialized with the four credential values and the
        // callback, the part size is set to 1024 * 1024 = 1,048,576 bytes, and the compressed file
        // path is queued with its VodInfo. start then begins sending those parts.
        uploader.start();
    }

    /**
     * Refreshes credentials for a running client and resumes it with the new token. It blocks the
     * calling thread, so it is meant to run from the SDK's callback and not from the UI thread.
     */
    public void getVodUploadInfo2(VODUploadClient client) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        // doGetSync waits for the reply on the current thread. The parsed data supplies the four
        // values that resumeWithToken needs.
        OOSEntity oosEntity = GsonUtils.json2bean(OkHttpUtil.getDefault().doGetSync(httpInfo).getRetDetail(), OOSEntity.class);
        if (oosEntity != null) {
            OOSEntity.DataBean bean = oosEntity.getData();
            client.resumeWithToken(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken(),bean.getExpiration());
        } else {
            // If the credentials cannot be parsed, the loading indicator is closed and a toast is
            // shown on the UI thread, and the client is left without a new token.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.closeLoading();
                        }
                    });
                    ToastUtils.showShortToastSafe("上传视频失败");
                }
            });
        }
    }

    /**
     * 视频上传
     *
     * @param vodStsBean 视频上传授权信息
     * @param imageInfos 需要上传的图片和视频集合
     * @param uploadeds  已经上传的图片和视频集合
     * @param cmtId
     */
    public void uploadVideo(Context context,VodStsEntity.DataBean vodStsBean, ArrayList<LocalMedia> imageInfos,
                            ArrayList<LocalMedia> uploadeds, String content, String id, int cmtId) {
        // Uploads the head video through the upload auth and address of a VodStsEntity. First it
        // copies the file to the video cache folder under a millisecond timestamp followed by
        // ".mp4".
        LocalMedia videoInfo = imageInfos.get(0);
        VideoUtils.getInstance().copyVideoOnThread(videoInfo, FileUtils.getBkVideoCachePath(context),
                System.currentTimeMillis() + ".mp4", new VideoUtils.CPListener() {
                    @Override
                    public void onProgress(long c, long total, boolean isFinish, String path) {
                        // The copy listener reports progress more than once; the upload starts
                        // only on the report where isFinish is true.
                        if (isFinish) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A fresh client replaces the field. clearFiles stops it and
                                    // empties its upload list before the copied file is added.
                                    uploader = new VODUploadClientImpl(mActivity);
                                    // 停止上传并清空上传列表
                                    uploader.clearFiles();
                                    VODUploadCallback callback = new VODUploadCallback() {
                                        @Override
                                        public void onUploadStarted(UploadFileInfo info) {
                                            super.onUploadStarted(info);
                                            Log.e("视频上传", "====onUploadStarted !!! ");
                                            Log.e("视频上传", "开始上传UploadAddress==== " + vodStsBean.getUploadAddress());
                                            Log.e("视频上传", "开始上传videoId===" + vodStsBean.getVideoId());
                                            // The auth and address come from the server reply and
                                            // are attached to the file at the moment its upload
                                            // starts, which is when the SDK supplies the
                                            // UploadFileInfo.
                                            uploader.setUploadAuthAndAddress(info, vodStsBean.getUploadAuth(), vodStsBean.getUploadAddress());
                                            Log.e("视频上传", "开始上传并setUploadAuthAndAddress后Json字符串==== \n" + GsonUtils.bean2json(info));
                                        }

                                        @Override
                                        public void onUploadSucceed(UploadFileInfo info) {
                                            super.onUploadSucceed(info);
                                            Log.e("视频上传", "====onUploadSucceed !!! ");
                                            Log.e("视频上传", "上传成功Json字符串==== \n" + GsonUtils.bean2json(info));
                                            if (mActivity.isFinishing()) {
                                                return;
                                            }
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The video id stored on the item comes from the
                                                    // server's STS reply, not from the upload result.
                                                    videoInfo.setVoideId(vodStsBean.getVideoId());
                                                    imageInfos.remove(0);
                                                    uploadeds.add(videoInfo);
                                                    uploadImage(context,imageInfos, uploadeds, content, id, cmtId);
                                                }
                                            });
                                            // Deleting the copy happens on the callback thread
                                            // right after the UI step is posted, so the cached
                                            // copy is gone once the upload has succeeded.
                                            File constantFile = new File(videoInfo.getCopyPath());
                                            if (constantFile.exists()) {
                                                constantFile.delete();
                                            }
                                        }

                                        @Override
                                        public void onUploadFailed(UploadFileInfo info, String code, String message) {
                                            super.onUploadFailed(info, code, message);
                                            Log.e("视频上传", "====onUploadFailed !!! ");
                                            if (mActivity.isFinishing()) {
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
                                            // The percentage is computed as uploadedSize times 100
                                            // divided by totalSize in double arithmetic and then
                                            // truncated. For example, 512 bytes of 2048 logs 25.
                                            Log.e("视频上传", "进度： " + (int) ((double) (uploadedSize * 100L) / totalSize));
                                        }

                                        @Override
                                        public void onUploadTokenExpired() {
                                            Log.e("视频上传", "====onUploadTokenExpired !!! ");
                                        }

                                        @Override
                                        public void onUploadRetry(String code, String message) {
                                            Log.e("视频上传", "====onUploadRetry !!! ");
                                        }

                                        @Override
                                        public void onUploadRetryResume() {
                                            Log.e("视频上传", "====onUploadRetryResume !!! ");
                                        }
                                    };
                                    // The HTTP settings allow two retries and 15 000 ms connection
                                    // and socket timeouts. They are applied before init so they
                                    // take effect for this upload.
                                    VodHttpClientConfig conf
                                            = new VodHttpClientConfig.Builder()
                                            .setMaxRetryCount(2)
                                            .setConnectionTimeout(15 * 1000)
                                            .setSocketTimeout(15 * 1000)
                                            .build();
                                    uploader.setPartSize(1024 * 1024L);
                                    uploader.setVodHttpClientConfig(conf);
                                    Log.e("视频上传", "视频路径：" + videoInfo.getCopyPath());
                                    uploader.init(callback);
                                    uploader.addFile(videoInfo.getCopyPath(), getVodInfo(videoInfo));
                                    // The auth from the STS reply is applied before start, so the
                                    // first part is sent with it.
                                    uploader.resumeWithAuth(vodStsBean.getUploadAuth());
                                    uploader.start();
                                }
                            });
                        }
                    }
                });

    }


    /**
     * 请求图片上传认证
     *
     * @param imageInfos 需要上传图片或视频的集合
     * @param uploadeds  已经上传的图片或视频的集合
     * @param content
     * @param id         文章或者评论的id
     */
    public void requestOOS(@NonNull Context context, ArrayList<LocalMedia> imageInfos,
                           ArrayList<LocalMedia> uploadeds, String content, String id,
                           int cmtId) {
        // Fetches storage credentials for the head image and then uploads it through the OOSEntity
        // overload of uploadImage.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_OOS)
                .build();
        OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                OOSEntity oosEntity = GsonUtils.json2bean(response.getRetDetail(), OOSEntity.class);
                if (oosEntity != null) {
                    uploadImage(context,oosEntity, imageInfos, uploadeds, content, id, cmtId);
                } else {
                    mView.closeLoading();
                    ToastUtils.showShortToastSafe("获取上传鉴权失败");
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe("获取上传鉴权失败");
            }
        });
    }

    /**
     * 评论图片上传
     *
     * @param oosEntity  上传授权信息
     * @param imageInfos 需要上传的图片和视频集合
     * @param uploadeds  已经上传的图片和视频集合
     * @param cmtId
     */
    public void uploadImage(@NonNull Context context, OOSEntity oosEntity,
                            ArrayList<LocalMedia> imageInfos,
                            ArrayList<LocalMedia> uploadeds,
                            String content, String id,
                            int cmtId) {
        // Uploads the head item of imageInfos to object storage. On success the item moves to
        // uploadeds and the driver overload runs again for the rest.
        LocalMedia imageInfo = imageInfos.get(0);
        if (TextUtils.isEmpty(imageInfo.getObjectKey())) {
            // The key is created from the file path only when missing. It is stored on the item so
            // that getAttachments sends the same key as the attachment url.
            imageInfo.setObjectKey(Utils.createObjectKey_image(imageInfo.getPath()));
        }
        PutObjectRequest request = new PutObjectRequest(oosEntity.getData().getBucketName(),
                imageInfo.getObjectKey(),
                imageInfo.getPath());
        BkApplication.getOOS(oosEntity).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            /**
             * 上传成功回调。
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request request
             * @param result  result result
             */
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the head and appending it to uploadeds keeps the two lists
                        // disjoint, so the attachments in the final comment follow the order the
                        // items were uploaded.
                        imageInfos.remove(0);
                        uploadeds.add(imageInfo);
                        uploadImage(context,imageInfos, uploadeds, content, id, cmtId);
                    }
                });
            }

            /**
             * 失败回调
             *
             * 注意，该回调发生在线程池的线程中，而不是UI线程。
             *
             * @param request      request
             * @param clientExcepion clientExcepion
             * @param serviceException serviceException
             */
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (mActivity.isFinishing()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.closeLoading();
                    }
                });
                // On failure the item stays in imageInfos and the chain ends after closing the
                // loading indicator.
                ToastUtils.showShortToastSafe("获取上图片失败");
            }

        });
    }

    /**
     * 将音频信息传唤成音频实体体填充到评论的字段中
     *
     * @param voiceInfo
     */
    public List<CommentModel.AttachmentsBean> getAttachments(VoiceBean voiceInfo) {
        // Builds a one-element list holding a type 3 attachment. Its url is the voice object key,
        // and its play time is the bean's time divided by 1000.
        List<CommentModel.AttachmentsBean> attachments = new ArrayList<>();
        CommentModel.AttachmentsBean bean = new CommentModel.AttachmentsBean();
        bean.setDescribe(voiceInfo.describe);
        bean.setPlayTime(voiceInfo.time / 1000L);
        bean.setUrl(voiceInfo.objectKey);
        bean.setType(3);
        attachments.add(bean);
        return attachments;
    }

    /**
     * 将文件信息传唤成文件实体体填充到评论的字段中
     *
     * @param infos
     * @return
     */
    public List<CommentModel.AttachmentsBean> getAttachments(ArrayList<LocalMedia> infos) {
        // Builds one attachment per item in list order. The file type is detected again from each
        // path: video items become type 2, with their video id and duration divided by 1000, and
        // all others become type 1.
        List<CommentModel.AttachmentsBean> attachments = new ArrayList<>();
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            LocalMedia attachment = infos.get(i);
            String fileType = PictureMimeType.fileToType(new File(attachment.getPath()));
            boolean isVideo = fileType.startsWith("video");
            CommentModel.AttachmentsBean bean = new CommentModel.AttachmentsBean();
            bean.setUrl(attachment.getObjectKey());
            // The description is width and height joined by "x", for example 720x1280.
            bean.setDescribe(attachment.getWidth() + "x" + attachment.getHeight());
            if (isVideo) {
                bean.setVideoID(attachment.getVoideId());
                bean.setPlayTime(attachment.getDuration() / 1000L);
                bean.setType(2);
            } else {
                bean.setType(1);
            }
            attachments.add(bean);
        }
        return attachments;
    }

    /**
     * Builds the metadata sent with a video upload. The title and description come from the file
     * name, the cover url is the local thumb path, and the user data is the current millisecond
     * time.
     */
    private VodInfo getVodInfo(LocalMedia videoInfo) {
        Random rd = new Random();
        //创建 VodInfo,非必须参数
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoInfo.getName());
        vodInfo.setDesc("android:" + videoInfo.getName());
        // nextInt can return any int value, including negative numbers and zero.
        vodInfo.setCateId(rd.nextInt());
        vodInfo.setIsProcess(false);
        vodInfo.setCoverUrl(videoInfo.getThumbPath());
        List<String> mTagsList = new ArrayList<>();
        mTagsList.add("标签");
        vodInfo.setTags(mTagsList);
        vodInfo.setIsShowWaterMark(true);
        vodInfo.setPriority(7);
        vodInfo.setUserData("" + System.currentTimeMillis());
        return vodInfo;
    }


    /**
     * 获取弹幕内容
     *
     * @param id
     * @param start
     * @param end
     */
    @Override
    public void getDmkByArticle(String id, long start, long end) {
        // An end of zero or less is replaced by 10000. For example, end 0 requests the range from
        // start to 10000, while end 5000 is sent unchanged.
        long tEnd = end <= 0 ? 10000 : end;
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_DMK + "/" + id)
                .addParam("start", "" + start)
                .addParam("end", "" + tEnd)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                Log.e("弹幕", response.getRetDetail());
                DmkEntity entity = response.getRetDetail(DmkEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.dmkResult(entity.getData(), true, "");
                } else if (entity != null) {
                    mView.dmkResult(entity.getData(), false, entity.getMsg());
                } else {
                    mView.dmkResult(null, false, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.dmkResult(null, false, response.getRetDetail());
            }
        });
    }

    /**
     * 获取评论详情：获取评论的回复列表
     *
     * @param bean
     */
    @Override
    public void updateComment(CommentBean bean, int position) {
        // Reloads a single comment's replies with fixed paging: filter 1, index 1, num 10 and
        // replyId 0.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_COMMONT_DETAIL + "/" + bean.getId())
                .addParam("filter", String.valueOf(1))
                .addParam("index", String.valueOf(1))
                .addParam("num", String.valueOf(10))
                .addParam("replyId", String.valueOf(0))
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    CommentDetailEntity entity = response.getRetDetail(CommentDetailEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        // The replies are written into the caller's bean, and that same object is
                        // passed back with its position, so the view can refresh that row in
                        // place.
                        bean.setChildren(entity.getData().getChildren());
                        mView.updateComment(true, position, bean, "");
                    } else if (entity != null) {
                        mView.updateComment(false, position, null, entity.getMsg());
                    } else {
                        mView.updateComment(false, position, null, response.getErrorMsg());
                    }
                } catch (Exception e) {
                    // Any exception during parsing or the view update reports failure with the
                    // reply's error message.
                    mView.updateComment(false, position, null, response.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.updateComment(false, position, null, response.getErrorMsg());
            }
        });
    }

    /**
     * 请求视频信息
     *
     * @param vid
     */
    @Override
    public void requestVideoInfo(String vid) {
        // On success, the whole HttpVideoEntity is passed to the view, not only its data.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REQUEST_VIDEO)
                .addParam("vid", vid)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    HttpVideoEntity entity = response.getRetDetail(HttpVideoEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        mView.requestVideoResult(true, entity, "");
                    } else if (entity != null) {
                        mView.requestVideoResult(false, null, entity.getMsg());
                    } else {
                        mView.requestVideoResult(false, null, response.getErrorMsg());
                    }
                } catch (Exception e) {
                    mView.requestVideoResult(false, null, response.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.requestVideoResult(false, null, response.getErrorMsg());
            }
        });
    }

    @Override
    public void downloadVideo(Context context, HttpVideoEntity.DataBean bean, CircleProgressBar bar, TextView textView) {
        // Downloads the file at bean's URL into the app's video save folder under bean's file
        // name. Progress updates go to the optional bar and label, and the final result goes to
        // the view.
        HttpInfo httpInfo = HttpInfo.Builder()
                .addDownloadFile(bean.getFileURL(), FileUtils.getBkVideoSavePath(context), bean.getFileName(),
                        new ProgressCallback() {
                            @Override
                            public void onResponseMain(String filePath, HttpInfo info) {
                                super.onResponseMain(filePath, info);
                                // mView is checked because the download can finish after the view
                                // has been detached.
                                if (mView != null) {
                                    mView.downloadResult(info.isSuccessful(), info.getRetDetail(), info.getErrorMsg());
                                }
                            }

                            @Override
                            public void onProgressMain(int percent, long bytesWritted, long totalBytes, boolean done) {
                                super.onProgressAsync(percent, bytesWritted, totalBytes, done);
                                // Either widget may be null. For example, a percent of 42 sets the
                                // bar to 42 and the label to "42%".
                                if (bar != null) {
                                    bar.setProgress(percent);
                                }
                                if (textView != null) {
                                    textView.setText(percent + "%");
                                }
                            }
                        })
                .build();
        OkHttpUtil.getDefault().doDownloadFileAsync(httpInfo);
    }

    /**
     * 举报类型列表
     *
     * @param report
     */
    @Override
    public void requestReportType(int report, CommentBean commentBean) {
        // Loading is shown before the request and closed in both callbacks. report and commentBean
        // are passed back untouched, so the view knows what the report types are for.
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_REPORT_TYPE).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    mView.closeLoading();
                    ReportEntity entity = response.getRetDetail(ReportEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        mView.getReportResult(report, true, entity.getData(), "", commentBean);
                    } else if (entity != null) {
                        mView.getReportResult(report, false, null, entity.getMsg(), commentBean);
                    } else {
                        mView.getReportResult(report, false, null, response.getErrorMsg(), commentBean);
                    }
                } catch (Exception e) {
                    // An exception after closeLoading still reports a failure, so the view is not
                    // left waiting.
                    mView.getReportResult(report, false, null, response.getErrorMsg(), commentBean);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.getReportResult(report, false, null, response.getErrorMsg(), commentBean);
            }
        });
    }

    /**
     * 文章举报
     *
     * @param arr
     * @param id
     */
    @Override
    public void reportArticle(List<String> arr, String id) {
        // The list of reason strings is sent as one JSON array parameter; for example, two entries
        // "1" and "3" are sent as ["1","3"].
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REPORT_ARTICLE)
                .addParam("id", id)
                .addParam("types", GsonUtils.bean2json(arr))
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    mView.closeLoading();
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        // The first argument 1 marks an article report; reportComment uses 2 for
                        // the same view callback.
                        mView.reportResult(1, true, "举报成功");
                    } else if (entity != null) {
                        mView.reportResult(1, false, entity.getMsg());
                    } else {
                        mView.reportResult(1, false, response.getErrorMsg());
                    }
                } catch (Exception e) {
                    mView.reportResult(1, false, response.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.reportResult(1, false, response.getErrorMsg());
            }
        });
    }

    @Override
    public void reportComment(List<String> arr, String id) {
        // This works the same way as reportArticle but posts to the comment report URL, and every
        // result is tagged 2.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REPORT_COMMENT)
                .addParam("id", id)
                .addParam("types", GsonUtils.bean2json(arr))
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                try {
                    mView.closeLoading();
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null && entity.isSuccess()) {
                        mView.reportResult(2, true, "举报成功");
                    } else if (entity != null) {
                        mView.reportResult(2, false, entity.getMsg());
                    } else {
                        mView.reportResult(2, false, response.getErrorMsg());
                    }
                } catch (Exception e) {
                    mView.reportResult(2, false, response.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.reportResult(2, false, response.getErrorMsg());
            }
        });
    }

    /**
     * 删除我自己的评论
     *
     * @param commentId
     */
    @Override
    public void deleteMyComment(int commentId, int position) {
        // Deletes a comment by id with an HTTP DELETE. position is echoed in every outcome so the
        // view can remove that row.
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_DELETE_MY_COMMENT)
                .addParam("id", "" + commentId).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                mView.closeLoading();
                BaseEntity entity = response.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.deleteCommentResult(true, "删除成功", position);
                } else if (entity != null) {
                    mView.deleteCommentResult(false, entity.getMsg(), position);
                } else {
                    mView.deleteCommentResult(false, response.getRetDetail(), position);
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.deleteCommentResult(false, response.getRetDetail(), position);
            }
        });
    }

    /**
     * 删除自己的文章
     *
     * @param articleId
     */
    @Override
    public void deleteArticle(String articleId) {
        // Deletes an article by id with an HTTP DELETE. The view receives a fixed success message
        // or the server's or the reply's text.
        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_DELETE_ARTICLE)
                .addParam("id", "" + articleId).build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                mView.closeLoading();
                BaseEntity entity = response.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.deleteArticleResult(true, "删除成功");
                } else if (entity != null) {
                    mView.deleteArticleResult(false, entity.getMsg());
                } else {
                    mView.deleteArticleResult(false, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.closeLoading();
                mView.deleteArticleResult(false, response.getRetDetail());
            }
        });
    }

    /**
     * 提交前 ，先请求文本是否合法。
     */
    @Override
    public void verifyLegal(String content,
                            VoiceBean voiceBean,
                            ArrayList<LocalMedia> images,
                            ArrayList<LocalMedia> videos) {
        // Posts content as the "data" parameter before a comment is submitted. The voice, image
        // and video arguments are handed back so the view can go on with the same inputs.
        HttpInfo httpInfo = HttpInfo.Builder()
                .setUrl(UrlConstant.URL_TO_VERIFY_TEXT)
                .addParam("data",content)
                .build();
        OkHttpUtil.getDefault().doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                StringEntity entity = response.getRetDetail(StringEntity.class);
                if (entity!=null&&entity.isSuccess()){
                    // The first argument to the view is false only when the reply parses, reports
                    // success and its boolean data is false. Every other outcome, including a
                    // network failure, passes true together with a message.
                    if (entity.getBooleanData()){
                        mView.verifyLegalResult(true, entity.getMsg(), content, voiceBean, images, videos);
                    }else {
                        mView.verifyLegalResult(false, "", content, voiceBean, images, videos);
                    }
                }else if (entity!=null){
                    mView.verifyLegalResult(true, entity.getMsg(), content, voiceBean, images, videos);
                }else {
                    mView.verifyLegalResult(true, response.getErrorMsg(), content, voiceBean, images, videos);
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.verifyLegalResult(true, response.getErrorMsg(), content, voiceBean, images, videos);
            }
        });
    }
}
