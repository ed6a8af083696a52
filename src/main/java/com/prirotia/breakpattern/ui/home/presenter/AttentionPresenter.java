/*
 * Runs the network requests behind the attention screen: an article page, the followed topic list,
 * a like or unlike, and a message-status check. Each method builds an HttpInfo, sends it
 * asynchronously through OkHttpUtil, and in the callback parses the reply. It then calls exactly
 * one AttentionView method, except getMsgInfo, which may call none. Arguments such as index,
 * position and the widgets are captured by the callback and handed back unchanged. This lets the
 * view match an answer to the row or page that asked, since replies can arrive in any order.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.article.ArticlePageEntity;
import com.prirotia.breakpattern.entity.details.TopicListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class AttentionPresenter extends BasePresenter<AttentionContract.AttentionView> implements AttentionContract.AttentionPresenter {

    public AttentionPresenter(Activity activity, AttentionContract.AttentionView view) {
        super(activity, view);
    }

    @Override
    public void requestData(final int index, final boolean isFirst) {
        // The page index goes out as a decimal string, so index 3 becomes the parameter value "3".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_HOME_MY_CONCERN)
                .addParam("index", index + "")
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) return; // 页面已销毁
                // The raw reply text is parsed with GsonUtils here, whereas the other methods in
                // this class use info.getRetDetail(Class).
                ArticlePageEntity pageEntity = GsonUtils.json2bean(info.getRetDetail(), ArticlePageEntity.class);
                if (pageEntity != null) {
                    // Success needs both the server flag and a non-null data object. A successful
                    // flag with null data is reported as a failure carrying the server message.
                    if (pageEntity.isSuccess() && pageEntity.getData() != null) {
                        mView.showData(true, isFirst, pageEntity, index, "");
                    } else {
                        mView.showData(false, isFirst, null, index, pageEntity.getMsg());
                    }
                } else {
                    // When the reply cannot be parsed into an entity, the raw reply text itself
                    // becomes the message passed to the view.
                    mView.showData(false, isFirst, null, index, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) return; // 页面已销毁
                mView.showData(false, isFirst, null, index, info.getRetDetail());
            }
        });
    }

    @Override
    public void likeArticle(String articleId, final boolean isLike, final int position, final LottieAnimationView lotLike, final TextView tvLikeNum) {
        // isLike picks the request: true sends a POST to the like URL, and false sends a PUT to
        // the cancel-like URL. Both branches report through likeArticleResult with the same
        // isLike, so the view knows which action finished.
        if (isLike) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", articleId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // On success the server message is forwarded rather than an empty string, so
                    // the view receives whatever text the server returned.
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", articleId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        }
    }

    @Override
    public void requestMyTopic(final int index) {
        // Only num is sent, fixed at 100. index is not part of the request and is only passed back
        // to showMyTopic.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_HOME_MY_CONCERN_TOPIC)
                .addParam("num", "100")
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) return; // 页面已销毁
                TopicListEntity topicListEntity = info.getRetDetail(TopicListEntity.class);
                // A parsed entity that is not successful reports its own message, while an
                // unparsable reply falls back to the raw reply text.
                if (topicListEntity != null && topicListEntity.isSuccess()) {
                    mView.showMyTopic(true, index, topicListEntity.getData(), "");
                } else if (topicListEntity != null) {
                    mView.showMyTopic(false, index, null, topicListEntity.getMsg());
                } else {
                    mView.showMyTopic(false, index, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) return; // 页面已销毁
                mView.showMyTopic(false, index, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void getMsgInfo() {
        // No parameters are sent. The outcome reaches the view only when data arrives or the
        // return code matches a token constant.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MSG_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) return; // 页面已销毁
                MessageStatusEntity statusEntity = info.getRetDetail(MessageStatusEntity.class);
                if (statusEntity != null && statusEntity.isSuccess() && statusEntity.getData() != null) {
                    mView.updateMsgInfo(statusEntity.getData());
                } else if (info.getRetCode() == UrlConstant.CODE_TOKEN_LOSE || info.getRetCode() == UrlConstant.CODE_TOKEN_NON_NULL) {
                    mView.updateMsgInfo(null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure calls nothing on the view, so the view keeps whatever status
                // it already shows.
                if (isFinish()) return; // 页面已销毁

            }
        });
    }
}
