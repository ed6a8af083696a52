/*
 * Runs the home activity's network calls: user profile, message counts, logout, topic types and an
 * online-time ping. Each method builds an HttpInfo, sends it asynchronously through
 * OkHttpUtil.getDefault(mActivity), and turns the reply into one HomeView call. getTopicType is
 * the exception: it stores the types through UserUtils and does not call the view. getUserInfo,
 * getMsgInfo and addOnlineTime turn token inspection off and compare the return code with the two
 * token codes themselves. That way an expired or absent token becomes its own result instead of a
 * generic failure.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.MessageStatusEntity;
import com.prirotia.breakpattern.entity.topic.TopicTypeEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class HomeActivityPresenter extends BasePresenter<HomeActivityContract.HomeView> implements HomeActivityContract.HomePresenter {
    private final String Tag="HomeActivityPresenter";
    public HomeActivityPresenter(Activity mActivity, HomeActivityContract.HomeView mView) {
        super(mActivity, mView);
    }

    /**
     * The view hears back only on success or on a token code, and then gets null. Any other reply,
     * and every transport failure, leaves it without a call.
     */
    @Override
    public void getUserInfo() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_INFO)
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("用户信息",info.getRetDetail());
                UserEntity entity=info.getRetDetail(UserEntity.class);
                // All three checks must pass before getData() is handed on. For example, a success
                // body with null data falls through to the token-code check.
                if(entity!=null&&entity.isSuccess()&&entity.getData()!=null){
                    mView.updateUser(entity.getData());
                }else if(info.getRetCode()==UrlConstant.CODE_TOKEN_LOSE||info.getRetCode()==UrlConstant.CODE_TOKEN_NON_NULL){
                    mView.updateUser(null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    //退出登录
    @Override
    public void logout() {
        // Sends the current token as a parameter. A success body or the lost-token code both count
        // as a successful logout, so a token that has already expired still lets the user leave.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_LOGOUT)
                .addParam("token", UserUtils.getToken())
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity=GsonUtils.json2bean(info.getRetDetail(),BaseEntity.class);
                if(entity!=null){
                    // This checks the parsed body's code, not info.getRetCode() as the other
                    // methods do.
                    if(entity.isSuccess()||entity.getCode()==UrlConstant.CODE_TOKEN_LOSE){
                        mView.logout(true,"退出登陆成功");
                    }else{
                        mView.logout(false,entity.getMsg());
                    }
                }else{
                    mView.logout(false,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.logout(false,info.getRetDetail());
            }
        });
    }

    //获取话题类型
    @Override
    public void getTopicType() {
        // The types are turned back into JSON and saved through UserUtils. A failure or unusable
        // reply saves nothing, so whatever was stored before stays.
        HttpInfo info = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_TYPE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicTypeEntity entity=GsonUtils.json2bean(info.getRetDetail(),TopicTypeEntity.class);
                if(entity!=null&&entity.isSuccess()&&entity.getData()!=null){
                    UserUtils.saveTopicTypeJson(GsonUtils.bean2json(entity.getData()));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    //获取消息条数信息
    @Override
    public void getMsgInfo() {
        // Same shape as getUserInfo: data on success, null for either token code, and no call
        // otherwise.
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
    public void addOnlineTime() {
        // addTimeResult(isSuccess, isInspectToken, msg) has three outcomes. Success gives (true,
        // true, server message). A token code gives (false, false, ""). Any other reply or a
        // transport failure gives (false, true, ""). Only the middle case tells the view the token
        // is gone.
        HttpInfo NetInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ADD_ONLINE_TIME)
                .addParam("11","22")
                .needInspectToken(false)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(
                NetInfo, new OkHttpCallback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        Debuger.printfError("在线时长",""+info.getRetDetail());
                        BaseEntity entity=info.getRetDetail(BaseEntity.class);
                        if(entity!=null&&entity.isSuccess()){
                            mView.addTimeResult(true,true,entity.getMsg());
                        }else if(info.getRetCode()==UrlConstant.CODE_TOKEN_LOSE||info.getRetCode()==UrlConstant.CODE_TOKEN_NON_NULL){
                            mView.addTimeResult(false,false,"");
                        }else{
                            mView.addTimeResult(false,true,"");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        Debuger.printfError("在线时长","onFailure");
                        mView.addTimeResult(false,true,"");
                    }
                });
    }
}
