/*
 * Backs the points-level screen: each public method builds an HttpInfo request, sends it
 * asynchronously through the OkHttpUtil instance for mActivity, and reports the parsed result to
 * the LevelView held in mView. getUserInfo and requestActivityList only push data to the view.
 * receiveAward shows a loading indicator around its request. It also returns the caller's view,
 * task, sub-task and list positions unchanged, so the view can update the exact row that was
 * tapped. The three requests do not depend on each other and may be called in any order.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.view.View;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.ActivityListEntity;
import com.prirotia.breakpattern.entity.user.SubTaskBean;
import com.prirotia.breakpattern.entity.user.TaskBean;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

/**
 * 文件描述：积分等级
 */
public class LevelPresenter extends BasePresenter<LevelContract.LevelView> implements LevelContract.LevelPresenter{

    /**
     * Both arguments go straight to BasePresenter, which supplies the mActivity and mView fields
     * used by every request below.
     */
    public LevelPresenter(Activity activity, LevelContract.LevelView view) {
        super(activity, view);
    }

    @Override
    public void getUserInfo() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_INFO)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                Debuger.printfLog("用户信息", httpInfo.getRetDetail());
                UserEntity entity = httpInfo.getRetDetail(UserEntity.class);
                // User data reaches the view only when the body parsed, reports success and
                // carries a data object; a null entity or a failed one falls through to the token
                // check.
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    mView.updateUser(entity.getData());
                }else if(httpInfo.getRetCode()==UrlConstant.CODE_TOKEN_LOSE || httpInfo.getRetCode()==UrlConstant.CODE_TOKEN_NON_NULL){
                    mView.updateUser(null);
                }
            }
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {

            }
        });
    }

    @Override
    public void requestActivityList() {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_ACTIVITY_LIST)
                .addParam("1","1")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                ActivityListEntity entity = httpInfo.getRetDetail(ActivityListEntity.class);
                // Three outcomes are reported: success passes the list with an empty message, a
                // parsed failure passes whatever data the body held plus the server message, and
                // an unparseable body passes null with HttpInfo's error message.
                if (entity!=null && entity.isSuccess()){
                    mView.showActivityList(true,entity.getData(),"");
                }else if(entity!=null){
                    mView.showActivityList(false,entity.getData(),entity.getMsg());
                }else {
                    mView.showActivityList(false,null,httpInfo.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.showActivityList(false,null,httpInfo.getErrorMsg());
            }
        });
    }

    @Override
    public void receiveAward(final View view, final TaskBean taskBean, final SubTaskBean subTaskBean, final int groupPosition, final int childPosition) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_RECEIVE_REWARD)
                .addParam("taskId",""+subTaskBean.getId())
                .build();
        // Loading opens before the request is queued. Each callback closes it before reporting,
        // unless the isFinish() check returns first.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                // Returns early when isFinish() is true, so neither closeLoading nor
                // receiveAwardResult runs in that case.
                if (isFinish()) return;
                mView.closeLoading();
                BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                if (entity!=null && entity.isSuccess()){
                    mView.receiveAwardResult(view,true,"",taskBean,subTaskBean,groupPosition,childPosition);
                }else if(entity!=null){
                    mView.receiveAwardResult(view,false,entity.getMsg(),taskBean,subTaskBean,groupPosition,childPosition);
                }else {
                    mView.receiveAwardResult(view,false,httpInfo.getErrorMsg(),taskBean,subTaskBean,groupPosition,childPosition);
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                if (isFinish()) return;
                mView.closeLoading();
                // A transport failure reports false with HttpInfo's error message and the same row
                // arguments, so the view handles it like a parsed failure.
                mView.receiveAwardResult(view,false,httpInfo.getErrorMsg(),taskBean,subTaskBean,groupPosition,childPosition);
            }
        });
    }
}
