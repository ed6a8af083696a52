/*
 * Presenter for a followed-users screen that sends asynchronous requests through the activity's
 * OkHttpUtil instance and reports every outcome to the view. The followed-users list is fetched
 * per user and page, with closeLoading called on the view in both callbacks. Recommended users are
 * fetched inside a VaryControl loading state. A single user is followed with POST or unfollowed
 * with PUT. In each flow, a failed request, an unparsed body and a server-side failure all end in
 * a view call carrying null data or a false flag, plus a message.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.entity.user.UserListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;

public class MyConcernUserPresenter extends BasePresenter<MyConcernUserContract.MyConcernUserView>implements  MyConcernUserContract.MyConcernUserPresenter {
    private final String TAG = "MyConcernUserPresenter";

    public MyConcernUserPresenter(Activity mActivity, MyConcernUserContract.MyConcernUserView mView) {
        super(mActivity, mView);
    }

    @Override
    public void getMyConcernUser(int userId, int index, int num) {
        // The user id is appended as a path segment, e.g. userId 42 makes the URL the constant
        // followed by "/42"; index and num travel as string parameters.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_CONCERN_USER+"/"+userId)
                .addParam("index",""+index)
                .addParam("num",""+num)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // closeLoading is called first in both callbacks, so the view's loading indicator
                // is dismissed whatever the outcome.
                mView.closeLoading();
                Debuger.printfLog(TAG,info.getRetDetail());
                UserListEntity userListEntity = info.getRetDetail(UserListEntity.class);
                if (userListEntity != null) {
                    if (userListEntity.isSuccess()) {
                        // Page index 1 is reported as a refresh (isRefresh true); index 3 would be
                        // reported as false, a further page.
                        mView.showMyConcernUser(index == 1, userListEntity.getData(),"刷新成功");
                    } else {
                        mView.showMyConcernUser(index == 1, null,userListEntity.getMsg());
                    }
                } else {
                    mView.showMyConcernUser(index == 1, null,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showMyConcernUser(index == 1, null,info.getRetDetail());
            }
        });
    }

    @Override
    public void getRecommendUser(VaryControl varyControl) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_RECOMMEND_USER)
                .build();
        // Loading is shown before the request and restored at the start of each callback.
        varyControl.lightLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                varyControl.restore();
                Debuger.printfLog(TAG,info.getRetDetail());
                // Unlike the followed-users list, the reply is parsed straight into UserListBean,
                // whose getData supplies the List passed to showRecommendUser.
                UserListBean userListBean = info.getRetDetail(UserListBean.class);
                if (userListBean != null){
                    if (userListBean.isSuccess()){
                        mView.showRecommendUser(userListBean.getData(),"刷新成功");
                    }else {
                        mView.showRecommendUser(null,userListBean.getMsg());
                    }
                }else {
                    mView.showRecommendUser(null,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                varyControl.restore();
                mView.showRecommendUser(null,info.getRetDetail());
            }
        });
    }

    @Override
    public void concernUser(AttentionView attentionView,int state, UserBean userBean) {
        // state 1 follows with POST; any other value unfollows with PUT. The widget, state and
        // user are captured so that concernUserResult can tell the view which action on which user
        // finished.
        if (state==1){
            //进行关注
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id",""+userBean.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null){
                        if (baseEntity.isSuccess()){
                            // Success is reported only when the body parses and its flag is set;
                            // the server's message is passed either way.
                            mView.concernUserResult(attentionView,true,state,userBean,baseEntity.getMsg());
                        }else {
                            mView.concernUserResult(attentionView,false,state,userBean,baseEntity.getMsg());
                        }
                    }else {
                        // An unparsable body is treated as failure with the raw text as message,
                        // the same as the network failure below.
                        mView.concernUserResult(attentionView,false,state,userBean,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView,false,state,userBean,info.getRetDetail());
                }
            });
        }else {
            //取消关注
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id",""+userBean.getId())
                    .build();
            // Unfollow uses PUT with the same id parameter and the same result handling.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null){
                        if (baseEntity.isSuccess()){
                            mView.concernUserResult(attentionView,true,state,userBean,baseEntity.getMsg());
                        }else {
                            mView.concernUserResult(attentionView,false,state,userBean,baseEntity.getMsg());
                        }
                    }else {
                        mView.concernUserResult(attentionView,false,state,userBean,info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView,false,state,userBean,info.getRetDetail());
                }
            });
        }
    }
}
