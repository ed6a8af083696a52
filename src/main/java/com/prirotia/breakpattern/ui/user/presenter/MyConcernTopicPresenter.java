/*
 * Presenter for a followed-topics screen that turns view requests into asynchronous HTTP calls
 * through the OkHttpUtil instance obtained for the activity, and turns each reply back into one
 * view callback. Three flows are offered: a paged GET of followed topics, a GET of recommended
 * topics framed by a VaryControl loading state, and a follow or unfollow call for one topic. In
 * each callback, a failed request, a body that parses to null and a server-reported failure all
 * end in a view call with null data or a false flag, plus a message.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.details.TopicListEntity;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.entity.topic.TopicPageEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;

public class MyConcernTopicPresenter extends BasePresenter<MyConcernTopicContract.MyConcernTopicView>implements MyConcernTopicContract.MyConcernTopicPresenter {
    /**
     * Log tag used when printing the raw response body in the two list requests.
     */
    private final String TAG = "MyConcernTopicPresenter";

    public MyConcernTopicPresenter(Activity mActivity, MyConcernTopicContract.MyConcernTopicView mView) {
        super(mActivity, mView);
    }

    @Override
    public void getMyConcernTopic(int index, int num) {
        // index and num are concatenated into strings for the request parameters, e.g. index 2 and
        // num 20 are sent as "2" and "20".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_CONCERN_TOPIC)
                .addParam("index",""+index)
                .addParam("num",""+num)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The raw body is logged before parsing, so a reply that fails to parse is still
                // visible in the log.
                Debuger.printfLog(TAG,info.getRetDetail());
                TopicPageEntity topicListEntity = info.getRetDetail(TopicPageEntity.class);
                // A null entity means the body did not become a TopicPageEntity; the raw body text
                // is then passed as the message.
                if (topicListEntity != null) {
                    if (topicListEntity.isSuccess()) {
                        // isRefresh is derived from the page index: index 1 gives true, any later
                        // page such as 2 gives false. On success a fixed text replaces the server
                        // message.
                        mView.showMyConcernTopic(index == 1, topicListEntity.getData(),"刷新成功");
                    } else {
                        mView.showMyConcernTopic(index == 1, null,topicListEntity.getMsg());
                    }
                } else {
                    mView.showMyConcernTopic(index == 1, null,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showMyConcernTopic(index == 1, null,info.getRetDetail());
            }
        });
    }

    @Override
    public void getRecommendTopic(VaryControl varyControl) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_RECOMMEND_TOPIC)
                .build();
        // The loading state is shown before the request is queued and undone by restore in both
        // callbacks.
        varyControl.lightLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // restore runs first in this callback, so the loading state is cleared before any
                // parsing or view update.
                varyControl.restore();
                Debuger.printfLog(TAG,info.getRetDetail());
                // Parsed as TopicListEntity rather than the paged TopicPageEntity used for
                // followed topics.
                TopicListEntity topicListEntity = info.getRetDetail(TopicListEntity.class);
                if (topicListEntity != null){
                    if (topicListEntity.isSuccess()){
                        mView.showRecommendTopic(topicListEntity.getData(),"刷新成功");
                    }else {
                        mView.showRecommendTopic(null,topicListEntity.getMsg());
                    }
                }else {
                    mView.showRecommendTopic(null,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                varyControl.restore();
                mView.showRecommendTopic(null,info.getRetDetail());
            }
        });
    }

    @Override
    public void attentionTopic(int state, AttentionView attentionView, TopicBean item) {
        // Only state 1 follows the topic with a POST; every other value, for example 0, unfollows
        // it with a PUT. state, attentionView and item are captured by the callbacks and echoed to
        // concernTopicResult, so the view can match the result to the widget and topic that
        // triggered it.
        if (state==1){
            //关注话题
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                    .addParam("id",""+item.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity!=null){
                        if (baseEntity.isSuccess()){
                            // success is true only when the body parses and reports success; the
                            // server message is passed in both parsed cases.
                            mView.concernTopicResult(attentionView,true,state,item,baseEntity.getMsg());
                        }else {
                            mView.concernTopicResult(attentionView,false,state,item,baseEntity.getMsg());
                        }
                    }else {
                        mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                }
            });
        }else {
            //取消关注话题
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                    .addParam("id",""+item.getId())
                    .build();
            // The unfollow branch uses PUT but keeps the same three-way result handling as the
            // follow branch.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity!=null){
                        if (baseEntity.isSuccess()){
                            mView.concernTopicResult(attentionView,true,state,item,baseEntity.getMsg());
                        }else {
                            mView.concernTopicResult(attentionView,false,state,item,baseEntity.getMsg());
                        }
                    }else {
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
