/*
 * Loads pages of topics and follows or unfollows one topic, reporting each outcome to the view.
 * requestTopic sends an asynchronous GET and passes the requested index back through showTopic, so
 * the view can match each answer to the page it asked for. concernTopic sends a POST to follow or
 * a PUT to cancel. It hands the same AttentionView, state and item back through
 * concernTopicResult, so the caller can update that exact widget.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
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

public class FoundTopicPresenter extends BasePresenter<FoundTopicContract.FoundTopicView> implements FoundTopicContract.FoundTopicPresenter {

    public FoundTopicPresenter(Activity mActivity, FoundTopicContract.FoundTopicView mView) {
        super(mActivity, mView);
    }

    /**
     * index is final so the anonymous callback can capture it. Every showTopic call repeats it
     * unchanged: a request for index 3 always answers with 3.
     */
    @Override
    public void requestTopic(final int index,int cid) {
        // filter is fixed at "2" and num at "10", so each page asks for ten topics. cid and index
        // are sent as strings built by concatenation.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_BY_PAGE)
                .addParam("cid",""+cid) //话题类型
                .addParam("filter","2")//话题排序
                .addParam("index",""+index)    //页数
                .addParam("num","10")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Once isFinish() returns true, the reply reaches no view call at all.
                if(isFinish()) return;
                // If parsing yields null, the last branch passes the raw body as the message. On
                // success, getData().getData() unwraps the page object to its topic list, and the
                // message is empty.
                TopicPageEntity entity=GsonUtils.json2bean(info.getRetDetail(),TopicPageEntity.class);
                if(entity!=null){
                    if(entity.isSuccess()){
                        mView.showTopic(true,entity.getData().getData(),index,"");
                    }else{
                        mView.showTopic(false,null,index,entity.getMsg());
                    }
                }else{
                    mView.showTopic(false,null,index,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(isFinish()) return;

                // A transport failure looks the same to the view as an unparsable body: no list,
                // with getRetDetail() as the message.
                mView.showTopic(false,null,index,info.getRetDetail());
            }
        });
    }

    /**
     * state 1 follows the topic; any other value, including 0, cancels it. Both branches send only
     * the topic id.
     */
    @Override
    public void concernTopic(final int state,final AttentionView attentionView,final TopicBean item) {
        if(state==1){
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_ATTENTION_TOPIC)
                    .addParam("id",""+item.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // Success needs a parsed body whose isSuccess() is true. Otherwise the server
                    // message goes to the view, or the raw body if parsing yields null.
                    BaseEntity entity=info.getRetDetail(BaseEntity.class);
                    if(entity!=null){
                        if(entity.isSuccess()){
                            mView.concernTopicResult(attentionView,true,state,item,entity.getMsg());
                        }else{
                            mView.concernTopicResult(attentionView,false,state,item,entity.getMsg());
                        }
                    }else{
                        mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernTopicResult(attentionView,false,state,item,info.getRetDetail());
                }
            });
        }else{
            // Mirrors the follow branch except for the cancel URL and the PUT verb.
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_ATTENTION_TOPIC)
                    .addParam("id",""+item.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity=info.getRetDetail(BaseEntity.class);
                    if(entity!=null){
                        if(entity.isSuccess()){
                            mView.concernTopicResult(attentionView,true,state,item,entity.getMsg());
                        }else{
                            mView.concernTopicResult(attentionView,false,state,item,entity.getMsg());
                        }
                    }else{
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
