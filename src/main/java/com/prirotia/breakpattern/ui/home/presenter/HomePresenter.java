/*
 * Loads the home page's topic types, ad list and unread-message counts, each through an
 * asynchronous request whose reply becomes one view callback. getTopicType and requestAD always
 * answer the view with either data or an error message. getMsgInfo answers only on success or a
 * token code. Successful topic types are also saved as JSON through UserUtils.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.ADListEntity;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.topic.TopicTypeEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    public HomePresenter(Activity mActivity, HomeContract.HomeView mView) {
        super(mActivity, mView);
    }
    //获取消息条数信息
    @Override
    public void getMsgInfo() {
        // Token inspection is off so the two token codes can be checked here. The view gets null
        // for them and no call for any other failure.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MSG_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MessageStatusEntity entity=info.getRetDetail(MessageStatusEntity.class);
                if(entity!=null&&entity.isSuccess()&&entity.getData()!=null){
                    mView.updateMsgInfo(entity.getData());
                }else if(info.getRetCode()==UrlConstant.CODE_TOKEN_LOSE||info.getRetCode()==UrlConstant.CODE_TOKEN_NON_NULL){
                    mView.updateMsgInfo(null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    @Override
    public void getTopicType() {
        HttpInfo info = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_TYPE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Failure messages come from getErrorMsg(), not the raw body. On success the view
                // is told first, and the types are saved only after requestTypeResult returns.
                TopicTypeEntity entity=info.getRetDetail(TopicTypeEntity.class);
                if(entity!=null){
                    if(entity.isSuccess()&&entity.getData()!=null){
                        mView.requestTypeResult(true,entity.getData(),"");
                        UserUtils.saveTopicTypeNetJson(GsonUtils.bean2json(entity.getData()));
                    }else{
                        mView.requestTypeResult(false,null,entity.getMsg());
                    }
                }else{
                    mView.requestTypeResult(false,null,info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.requestTypeResult(false,null,info.getErrorMsg());
            }
        });
    }

    @Override
    public void requestAD() {
        // A success body with null data is reported as a failure carrying the server message. An
        // unparsable body or a transport failure carries getErrorMsg().
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_HOME_AD)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The body is parsed with GsonUtils here, where getTopicType uses
                // getRetDetail(Class).
                ADListEntity entity=GsonUtils.json2bean(info.getRetDetail(),ADListEntity.class);
                if(entity!=null){
                    if(entity.isSuccess()&&entity.getData()!=null){
                        mView.showAD(true,entity.getData(),entity.getMsg());
                    }else{
                        mView.showAD(false,null,entity.getMsg());
                    }
                }else{
                    mView.showAD(false,null,info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showAD(false,null,info.getErrorMsg());
            }
        });
    }
}
