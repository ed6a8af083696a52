/*
 * Backs the found screen with three asynchronous requests: the ad list, one page of topics, and
 * following or unfollowing a topic. Each request is built with HttpInfo and sent through
 * OkHttpUtil. Its reply is parsed and passed to a single FoundView method, with null data and a
 * message on any failure. The read requests stop early when isFinish() is true. Request arguments
 * such as index, state, the widget and the item are captured by the callbacks and returned, so the
 * view can update the right place.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.ADListEntity;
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

public class FoundPresenter extends BasePresenter<FoundContract.FoundView> implements FoundContract.FoundPresenter {

    public FoundPresenter(Activity activity, FoundContract.FoundView view) {
        super(activity, view);
    }

    @Override
    public void requestAD() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_FOUND_AD)
                .build();
        // The ad request carries no parameters beyond the URL.
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                // A parsed but unsuccessful reply yields the server message, while an unparsable
                // one yields the raw reply text as the message.
                ADListEntity listEntity = GsonUtils.json2bean(info.getRetDetail(), ADListEntity.class);
                if (listEntity != null) {
                    if (listEntity.isSuccess()) {
                        mView.showAD(true, listEntity.getData(), "");
                    } else {
                        mView.showAD(false, null, listEntity.getMsg());
                    }
                } else {
                    mView.showAD(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure reports the raw reply detail as the message, the same as an
                // unparsable reply.
                if (isFinish()) {
                    return;
                }
                mView.showAD(false, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void requestTopic(final int index) {
        // filter is fixed at 2 and num at 10, while index varies. index is also echoed to
        // showTopic so the view knows which page arrived.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_PAGE)
                .addParam("filter", "2")
                .addParam("index", index + "")
                .addParam("num", "10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                TopicPageEntity pageEntity = GsonUtils.json2bean(info.getRetDetail(), TopicPageEntity.class);
                if (pageEntity != null) {
                    if (pageEntity.isSuccess()) {
                        // The topic list sits one level down: the page entity's data object holds
                        // the list in its own data field.
                        mView.showTopic(true, pageEntity.getData().getData(), index, "");
                    } else {
                        mView.showTopic(false, null, index, pageEntity.getMsg());
                    }
                } else {
                    mView.showTopic(false, null, index, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                mView.showTopic(false, null, index, info.getRetDetail());
            }
        });
    }

    @Override
    public void concernTopic(final int state, final AttentionView attentionView, final TopicBean item) {
        // Only state 1 follows the topic, using a POST. Every other value, such as 0, unfollows it
        // with a PUT to the cancel URL. In both cases the item's id is sent as a string.
        if (state == 1) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                    .addParam("id", item.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // On success the server message is passed on rather than an empty string.
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            mView.concernTopicResult(attentionView, true, state, item, baseEntity.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView, false, state, item, baseEntity.getMsg());
                        }
                    } else {
                        // An unparsable reply reports failure with the raw reply text, and the
                        // view still receives the same widget, state and item.
                        mView.concernTopicResult(attentionView, false, state, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernTopicResult(attentionView, false, state, item, info.getRetDetail());
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                    .addParam("id", item.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            mView.concernTopicResult(attentionView, true, state, item, baseEntity.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView, false, state, item, baseEntity.getMsg());
                        }
                    } else {
                        mView.concernTopicResult(attentionView, false, state, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernTopicResult(attentionView, false, state, item, info.getRetDetail());
                }
            });
        }
    }
}
