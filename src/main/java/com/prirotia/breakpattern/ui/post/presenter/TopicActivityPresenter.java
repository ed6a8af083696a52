/*
 * Turns topic-screen requests into asynchronous HTTP calls and hands each parsed result back to
 * the bound view. Every public method builds an HttpInfo and sends it through the activity's
 * OkHttpUtil client. The callback parses the response body into an entity. A successful entity
 * passes its data to a view method, and a failed entity passes its own code or message. An
 * unparseable body or a network failure passes the raw response detail instead. The paging and
 * search methods tag each reply with whether it answered page 1, and the follow method echoes the
 * widget and item back to the view.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.details.TopicListEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class TopicActivityPresenter extends BasePresenter<TopicActivityContract.TopicView>
        implements TopicActivityContract.TopicPresenter {


    public TopicActivityPresenter(Activity activity, TopicActivityContract.TopicView view) {
        super(activity, view);
    }

    @Override
    public void requestTopic() {
        // Fetches every topic with no query parameters; the result goes to either showTopic or
        // showError.
        final HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_ALL_TOPIC).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The reply arrives some time after the request, so the callback stops here when
                // isFinish reports true rather than calling into the view.
                if (isFinish()) {
                    return;
                }
                // json2bean yields null when the body can't be mapped to TopicListEntity, which
                // drops to the else branch that shows the transport return code and the raw body.
                TopicListEntity entity = GsonUtils.json2bean(info.getRetDetail(), TopicListEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        mView.showTopic(entity.getData());
                    } else {
                        mView.showError(entity.getCode(), entity.getMsg());
                    }
                } else {
                    mView.showError(info.getRetCode(), info.getRetDetail());
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                mView.showError(info.getRetCode(), info.getRetDetail());
            }


        });
    }

    @Override
    public void requestMoreUsedTopic() {
        // Same flow as requestTopic, but every outcome goes through showUsedTopic with a success
        // flag, the list or null, and either an empty string or an error text.
        final HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_USED + "/4").build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                TopicListEntity entity = GsonUtils.json2bean(info.getRetDetail(), TopicListEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        mView.showUsedTopic(true, entity.getData(), "");
                    } else {
                        mView.showUsedTopic(false, null, entity.getMsg());
                    }
                } else {
                    mView.showUsedTopic(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                mView.showUsedTopic(false, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestTopicByPage(final int index) {
        // Requests page index of the topic list with filter 2 and 10 items per page; index is
        // final so the callback can still compare it with 1 when the reply arrives.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_PAGE)
                .addParam("filter", "2")
                .addParam("index", "" + index)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // Here the body is mapped through getRetDetail(Class) rather than GsonUtils; a
                // null result is handled like an unparseable reply.
                TopicPageEntity entity = response.getRetDetail(TopicPageEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        // index == 1 is the first-page flag, e.g. index 1 passes true and index 3
                        // passes false, so the view can treat the first page apart from later
                        // ones; the same flag goes out on every failure path too.
                        mView.showAllTopic(true, index == 1, entity.getData(), "");
                    } else {
                        mView.showAllTopic(false, index == 1, null, entity.getMsg());

                    }
                } else {
                    mView.showAllTopic(false, index == 1, null, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.showAllTopic(false, index == 1, null, response.getRetDetail());
            }
        });
    }

    @Override
    public void getTopicByKeyWord(final String keyWord, final int page) {
        // Sends keyWord as the key parameter with page as index and 10 items per page; page drives
        // the same first-page flag as requestTopicByPage.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_KEY)
                .addParam("key", keyWord)
                .addParam("index", "" + page)
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                TopicPageEntity entity = response.getRetDetail(TopicPageEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        mView.showTopicBySearch(true, page == 1, entity.getData(), "");
                    } else {
                        mView.showTopicBySearch(false, page == 1, null, entity.getMsg());
                    }
                } else {
                    mView.showTopicBySearch(false, page == 1, null, response.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.showTopicBySearch(false, page == 1, null, response.getRetDetail());
            }
        });
    }

    @Override
    public void attentionTopic(final int state, final AttentionView attentionView, final TopicBean item) {
        // state 1 follows the topic with a POST to the attention URL; any other state, e.g. 0,
        // unfollows with a PUT to the cancel URL. Both requests send only the topic id.
        if (state == 1) {
            HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                    .addParam("id", "" + item.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            // The same attentionView, state and item come back on every outcome,
                            // so the view knows which widget and which direction the result is
                            // for; only the boolean separates success from failure.
                            mView.concernTopicResult(attentionView, true, state, item, entity.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView, false, state, item, entity.getMsg());
                        }
                    } else {
                        // With no parseable entity the raw body becomes the message shown to the
                        // user.
                        mView.concernTopicResult(attentionView, false, state, item, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.concernTopicResult(attentionView, false, state, item, response.getRetDetail());

                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                    .addParam("id", "" + item.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo response) throws IOException {
                    BaseEntity entity = response.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            // Mirrors the follow branch, so the view receives one callback shape
                            // for both directions.
                            mView.concernTopicResult(attentionView, true, state, item, entity.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView, false, state, item, entity.getMsg());
                        }
                    } else {
                        mView.concernTopicResult(attentionView, false, state, item, response.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo response) throws IOException {
                    mView.concernTopicResult(attentionView, false, state, item, response.getRetDetail());
                }
            });
        }
    }


}
