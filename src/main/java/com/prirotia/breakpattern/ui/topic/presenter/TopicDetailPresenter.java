/*
 * Drives one topic's detail screen: it loads the topic itself and its paged article list, follows
 * and unfollows the topic, and likes or unlikes an article. Each method builds one HTTP request,
 * sends it asynchronously, and turns every outcome into a call on the matching view method. The
 * outcome may be a transport failure, an unparseable body, or a parsed entity with its success
 * flag. The only state is topicName, set at construction, which requestTopic uses as a lookup key
 * when it has no usable id. The methods are independent and can be called in any order.
 */
package com.prirotia.breakpattern.ui.topic.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.topic.TopicArticleEntity;
import com.prirotia.breakpattern.entity.topic.TopicDetailEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class TopicDetailPresenter extends BasePresenter<TopicDetailContract.View> implements TopicDetailContract.Presenter {
    /**
     * This is the fallback key for requestTopic. When it is empty, lookups always go by id.
     */
    String topicName;

    public TopicDetailPresenter(Activity activity, TopicDetailContract.View view, String topicName) {
        super(activity, view);
        this.topicName = topicName;
    }

    @Override
    public void requestTopic(String topicId) {
        HttpInfo info = null;
        // && binds tighter than ||, so the id route is taken when topicId is non-empty and not
        // "0", or whenever topicName is empty. For example, topicId "0" with topicName "travel"
        // queries by name, while topicId "0" with an empty topicName still requests the id path
        // ending in "/0".
        if (!TextUtils.isEmpty(topicId) && !"0".equals(topicId) || TextUtils.isEmpty(topicName)) {
            info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_GET_TOPIC_DETAILS + "/" + topicId)
                    .build();
        } else {
            info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_GET_TOPIC_DETAILS_BY_NAME)
                    .addParam("name", topicName)
                    .build();
        }
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Only a parsed, successful entity yields non-null data. A parsed failure passes
                // null with the server msg, and an unparseable body passes null with the raw
                // detail.
                TopicDetailEntity entity = info.getRetDetail(TopicDetailEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.showTopicDetail(entity.getData(), entity.getMsg());

                } else if (entity != null) {
                    mView.showTopicDetail(null, entity.getMsg());

                } else {
                    mView.showTopicDetail(null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showTopicDetail(null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestArticle(String topicId, final int page) {
        // The server receives the page number as index and a fixed page size of "10".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_ARTICLES_BY_TOPIC + "/" + topicId)
                .addParam("index", page + "")
                .addParam("num", "10")
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicArticleEntity entity = info.getRetDetail(TopicArticleEntity.class);

                Log.e("TopicArticleEntity", entity + "    " + page);
                if (entity != null && entity.isSuccess()) {
                    // isRefresh is derived from the page number, so page 1 gives true and page 2
                    // gives false. The view uses the same flag on every path below.
                    mView.showArticles(page == 1, true, entity.getData(), "");

                } else if (entity != null) {
                    // Unlike requestTopic, a parsed failure still forwards entity.getData(), which
                    // may be non-null.
                    mView.showArticles(page == 1, false, entity.getData(), entity.getMsg());

                } else {
                    mView.showArticles(page == 1, false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showArticles(page == 1, false, null, info.getRetDetail());
            }
        });
    }

    /**
     * The view receives a numeric code rather than a boolean: the entity's code when the body
     * parses, otherwise HttpInfo's retCode. The view therefore decides which codes count as
     * success.
     */
    @Override
    public void attentionTopic(String topicId) {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                .addParam("id", topicId)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null) {
                    mView.attentionResult(entity.getCode(), entity.getMsg());
                } else {
                    mView.attentionResult(info.getRetCode(), info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.attentionResult(info.getRetCode(), info.getRetDetail());
            }
        });
    }

    /**
     * Uses the same result mapping as attentionTopic, but sends the request with PUT to the cancel
     * endpoint.
     */
    @Override
    public void cancelAttention(String topicId) {
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                .addParam("id", topicId)
                .build();
        OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);

                if (entity != null) {
                    mView.cancelAttentionResult(entity.getCode(), entity.getMsg());
                } else {
                    mView.cancelAttentionResult(info.getRetCode(), info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.cancelAttentionResult(info.getRetCode(), info.getRetDetail());
            }
        });
    }

    /**
     * isLike selects both the endpoint and the HTTP method: true POSTs to the like URL and false
     * PUTs to the cancel-like URL. position, lotLike and tvLIkeCount are never sent; they are only
     * carried through to likeArticleResult so the view can update that row's widgets.
     */
    @Override
    public void likeArticle(String articleId, final boolean isLike, final int position, final LottieAnimationView lotLike, final TextView tvLIkeCount) {
        HttpInfo infoLIke;
        if (isLike) {
            infoLIke = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", articleId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(infoLIke, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        // The result flag comes from isSuccess(), and the server msg is forwarded
                        // in both cases.
                        if (entity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, entity.getMsg(), lotLike, tvLIkeCount);
                        } else {
                            mView.likeArticleResult(false, isLike, position, entity.getMsg(), lotLike, tvLIkeCount);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLIkeCount);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // On transport failure the result is false and the raw detail text is used as
                    // the message.
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLIkeCount);
                }
            });
        } else {
            infoLIke = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", articleId)
                    .build();
            // The unlike branch maps results exactly as the like branch does, and isLike (false
            // here) tells the view which action the result belongs to.
            OkHttpUtil.getDefault(mActivity).doPutAsync(infoLIke, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, entity.getMsg(), lotLike, tvLIkeCount);
                        } else {
                            mView.likeArticleResult(false, isLike, position, entity.getMsg(), lotLike, tvLIkeCount);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLIkeCount);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLIkeCount);
                }
            });
        }
    }
}
