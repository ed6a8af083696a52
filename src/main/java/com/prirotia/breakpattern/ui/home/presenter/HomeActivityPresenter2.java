/*
 * Makes the same user-info and online-time requests as HomeActivityPresenter, but getUserInfo
 * always answers the view. The first updateUser argument says whether the request reached a
 * definite answer. Success gives true with data. A token code gives true with null. Any other
 * reply or a transport failure gives false with null. addOnlineTime reports the same three
 * outcomes as in HomeActivityPresenter.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class HomeActivityPresenter2 extends BasePresenter<HomeActivityContract2.HomeView> implements HomeActivityContract2.HomePresenter {
    private final String Tag="HomeActivityPresenter";
    public HomeActivityPresenter2(Activity mActivity, HomeActivityContract2.HomeView mView) {
        super(mActivity, mView);
    }

    /**
     * Here the view can tell "no valid session" (true, null) apart from "could not check" (false,
     * null). In the second case, HomeActivityPresenter makes no call at all.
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
                if(entity!=null&&entity.isSuccess()&&entity.getData()!=null){
                    mView.updateUser(true,entity.getData());
                }else if(info.getRetCode()==UrlConstant.CODE_TOKEN_LOSE||info.getRetCode()==UrlConstant.CODE_TOKEN_NON_NULL){
                    mView.updateUser(true,null);
                }else{
                    mView.updateUser(false,null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.updateUser(false,null);
            }
        });
    }
    @Override
    public void addOnlineTime() {
        // Token inspection is off so the return code can be compared with the token codes here.
        // The second addTimeResult argument is false only in that case.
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
