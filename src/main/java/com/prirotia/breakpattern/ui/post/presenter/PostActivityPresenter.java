/*
 * Requests the full topic list or one topic's details and forwards the result or an error code and
 * message to the view. Both requests are asynchronous GETs. Only `requestTopic` checks
 * `isFinish()` before touching the view; `requestTopicById` calls the view whatever that state is.
 * In each callback, a parsed and successful response goes to `showTopic`. A parsed refusal passes
 * the server's code and message, and an unparseable body passes the response's return code and raw
 * text.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.details.TopicListEntity;
import com.prirotia.breakpattern.entity.topic.TopicDetailEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class PostActivityPresenter extends BasePresenter<PostActivityContract.PostView> implements PostActivityContract.PostPresenter {

    public PostActivityPresenter(Activity mActivity, PostActivityContract.PostView mView) {
        super(mActivity, mView);
    }


    @Override
    public void requestTopic() {
        HttpInfo info= HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ALL_TOPIC)
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Drops the result when `isFinish()` reports true, so the view is not called after
                // that point.
                if(isFinish())
                    return;

                // The raw response text is parsed through GsonUtils here, rather than through
                // `getRetDetail(Class)` as `requestTopicById` does.
                TopicListEntity topicListEntity=GsonUtils.json2bean(info.getRetDetail(),TopicListEntity.class);

                if(null!=topicListEntity){
                    if(topicListEntity.isSuccess()){
                        mView.showTopic(topicListEntity.getData());
                    }else{
                        mView.showError(topicListEntity.getCode(),topicListEntity.getMsg());
                    }
                }else{
                    mView.showError(info.getRetCode(),info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(isFinish())
                    return;

                mView.showError(info.getRetCode(),info.getRetDetail());
            }

        });
    }

    @Override
    public void requestTopicById(String id) {
        // The id is appended as a path segment. For example, id "42" requests
        // `URL_TO_GET_TOPIC_DETAILS` followed by "/42".
        HttpInfo info= HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_DETAILS+"/"+id)
                .build();

        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicDetailEntity topicListEntity=info.getRetDetail(TopicDetailEntity.class);

                if(null!=topicListEntity&&topicListEntity.isSuccess()){
                    mView.showTopic(topicListEntity.getData());
                }else if(null!=topicListEntity){
                    mView.showError(topicListEntity.getCode(),topicListEntity.getMsg());
                }else{
                    mView.showError(info.getRetCode(),info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failures report the transport-level return code and text, not a server code.
                mView.showError(info.getRetCode(),info.getRetDetail());
            }

        });
    }
}
