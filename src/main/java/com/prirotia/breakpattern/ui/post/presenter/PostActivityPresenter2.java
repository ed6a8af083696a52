/*
 * Loads one topic by id and checks a piece of text with the server, reporting both through the
 * view. Every topic outcome goes to `showTopic`, with a null topic on failure and the caller's
 * `isClear` flag passed straight back. The text check brackets the request with `showLoading` and
 * `closeLoading`. It then reports `verifyLegalResult(isError, message)` from the server's boolean
 * answer, or an error on any refused or failed request.
 */
package com.prirotia.breakpattern.ui.post.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.StringEntity;
import com.prirotia.breakpattern.entity.topic.TopicDetailEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class PostActivityPresenter2 extends BasePresenter<PostActivityContract2.PostView> implements PostActivityContract2.PostPresenter {

    public PostActivityPresenter2(Activity mActivity, PostActivityContract2.PostView mView) {
        super(mActivity, mView);
    }


    /*********************************************************************************************************************************************************
     * 根据 标签id 获取话题
     ********************************************************************************************************************************************************/
    @Override
    public void requestTopicById(String id,final boolean isClear) {
        HttpInfo info= HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_DETAILS+"/"+id)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                TopicDetailEntity topicListEntity=response.getRetDetail(TopicDetailEntity.class);
                if(null!=topicListEntity&&topicListEntity.isSuccess()){
                    // Even on success, the server's code and message are forwarded along with the
                    // topic.
                    mView.showTopic(topicListEntity.getData(),isClear,topicListEntity.getCode(),topicListEntity.getMsg());
                }else if(null!=topicListEntity){
                    mView.showTopic(null,isClear,topicListEntity.getCode(),topicListEntity.getMsg());
                }else{
                    // When the body cannot be parsed, the response's error message is used rather
                    // than its raw text.
                    mView.showTopic(null,isClear,response.getRetCode(),response.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo response) throws IOException {
                mView.showTopic(null,isClear,response.getRetCode(),response.getErrorMsg());
            }
        });
    }

    @Override
    public void verifyLegal(String text) {
        // Uses `Builder()` instead of `BuilderHead()`, with the text sent as a single parameter
        // named "data".
        HttpInfo info= HttpInfo.Builder()
                .setUrl(UrlConstant.URL_TO_VERIFY_TEXT)
                .addParam("data",text)
                .build();
        mView.showLoading();

        // `getDefault()` is called here without the activity, unlike the other requests in these
        // presenters.
        OkHttpUtil.getDefault().doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                StringEntity entity=info.getRetDetail(StringEntity.class);
                //发送成功
                if(null!=entity&&entity.isSuccess()){
                    // The first argument means "is error". A true boolean from the server is
                    // reported as an error with the server's message, while false passes the check
                    // with an empty message.
                    if(entity.getBooleanData()){
                        mView.verifyLegalResult(true,entity.getMsg());
                    }else{
                        mView.verifyLegalResult(false,"");
                    }
                }else if(null!=entity){
                    //发送失败
                    mView.verifyLegalResult(true,entity.getMsg());
                }else{
                    //发送失败
                    mView.verifyLegalResult(true,info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Closing the indicator comes first, matching the success path, so it is hidden
                // whichever way the request ends.
                mView.closeLoading();
                //发送失败
                mView.verifyLegalResult(true,info.getErrorMsg());
            }
        });
    }
}
