/*
 * Fetches hot topics, searches topics by key one page at a time, and follows or unfollows a topic,
 * each through one async OkHttpUtil call whose callbacks report to mView. No loading indicator is
 * managed here. A parsed entity that reports success goes to the show or result method. A failure,
 * an unsuccessful entity or an unreadable reply goes to the matching error method with a code and
 * a message. The code is the entity's own when it parsed, otherwise the HttpInfo's return code.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.search.HotTopicEntity;
import com.prirotia.breakpattern.entity.search.ResultTopicEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class TopicFragmentPresenter extends BasePresenter<TopicContract.TopicView>
        implements TopicContract.TopicPresenter {

    public TopicFragmentPresenter(Activity activity, TopicContract.TopicView iView) {
        super(activity, iView);
    }

    /**
     * Sends a GET with no parameters; the whole HotTopicEntity, not just its data part, is handed
     * to showHotTopic.
     */
    @Override
    public void requestHot() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_RECOMMEND)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                HotTopicEntity data = info.getRetDetail(HotTopicEntity.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        mView.showHotTopic(data);
                    } else {
                        mView.requestHotError(data.getCode(), data.getMsg());
                    }
                } else {
                    // No entity could be read, so the transport-level code and detail text stand
                    // in for the server's.
                    mView.requestHotError(info.getRetCode(), info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.requestHotError(info.getRetCode(), info.getRetDetail());
            }
        });
    }

    /**
     * Sends key, index as text and a fixed num of "15" as GET parameters. refresh is not sent; the
     * callbacks keep it and pass it to both showTopicResult and requestResultError.
     */
    @Override
    public void getTopicByKey(String key, int index, boolean refresh) {
        //添加请求参数
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_KEY)
                .addParam("key", key)
                .addParam("index", index + "")
                .addParam("num", "15")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultTopicEntity data = info.getRetDetail(ResultTopicEntity.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        // Only the inner data part reaches the view here, unlike requestHot.
                        mView.showTopicResult(data.getData(),refresh);
                    } else {
                        mView.requestResultError(data.getCode(), data.getMsg(),refresh);
                    }
                } else {
                    mView.requestResultError(info.getRetCode(), info.getRetDetail(),refresh);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.requestResultError(info.getRetCode(), info.getRetDetail(),refresh);
            }
        });
    }

    /**
     * state 1 POSTs to the follow URL and any other value PUTs to the cancel URL, so state 0
     * unfollows. Both branches send only the topic id and hand attentionView, state and item back
     * unchanged, letting the view update the widget that was tapped. item must be non-null, since
     * its id is read while building the request.
     */
    @Override
    public void attentionTopic(int state,AttentionView attentionView, TopicBean item) {
        if (state ==1) {
            //添加请求参数
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                    .addParam("id", item.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.concernTopicResult(attentionView,true,state,item,data.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView,false,state,item,data.getMsg());
                        }
                    } else {
                        mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A transport failure reports result false with the raw detail text; state and
                    // item still go back so the widget can be reset.
                    mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                    .addParam("id", item.getId() + "")
                    .build();
            // Reply handling matches the follow branch: result is true only when the parsed entity
            // reports success.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.concernTopicResult(attentionView,true,state,item,data.getMsg());
                        } else {
                            mView.concernTopicResult(attentionView,false,state,item,data.getMsg());
                        }
                    } else {
                        mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                }
            });
        }
    }
}
