/*
 * Presenter for another user's concern list and the follow/unfollow toggle on its rows. It sends
 * each request asynchronously through OkHttpUtil and answers through TheyConcernView. The list
 * load parses into UserListEntity and forwards the reply's net code along with the data or an
 * error message. The toggle parses into BaseEntity and reads only the state and the user's id from
 * its inputs. The AttentionView, state, UserBean and position are handed back unchanged to
 * concernUserResult on every outcome.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class TheyConcernPresenter extends BasePresenter<TheyConcernContract.TheyConcernView> implements TheyConcernContract.TheyConcernPresenter{

    /**
     * Tag for logging the raw list reply before parsing.
     */
    private String TAG = "TheyConcernPresenter";

    public TheyConcernPresenter(Activity mActivity, TheyConcernContract.TheyConcernView mView) {
        super(mActivity, mView);
    }

    /**
     * toUserId goes into the URL path, not a parameter. toUserId 42 gives URL_TO_GET_CONCERN_USER
     * + "/42", with index and num as string parameters. index == 1 marks the first page on every
     * outcome.
     */
    @Override
    public void getConcernUser(final int toUserId, final int index, int num) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_CONCERN_USER+"/"+toUserId)
                .addParam("index", index+"")
                .addParam("num", num+"")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                UserListEntity entity = info.getRetDetail(UserListEntity.class);
                if (entity != null && entity.isSuccess()){
                    // Success passes the list with a fixed message. A rejection passes the server
                    // message and an unparsable reply falls back to getErrorMsg, both with null
                    // data.
                    mView.showConcernUser(index == 1, entity.getData(),"刷新成功", info.getNetCode());
                }else if (entity != null){
                    mView.showConcernUser(index == 1,null, entity.getMsg(), info.getNetCode());
                }else {
                    mView.showConcernUser(index == 1,null, info.getErrorMsg(), info.getNetCode());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure reports getErrorMsg and still passes getNetCode.
                mView.showConcernUser(index == 1, null, info.getErrorMsg(), info.getNetCode());
            }
        });
    }

    @Override
    public void concernUser(final AttentionView attentionView, final int state, final UserBean item, final int position) {
        // Only state 1 follows, with a POST to the follow URL. Any other value unfollows, with a
        // PUT to the cancel URL. Both send the user's id as "id".
        if (state == 1){
            //关注
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", item.getId()+"")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if (entity.isSuccess()){
                            // Success forwards the server's message. The unparsable and failure
                            // paths here use getRetDetail, unlike the list load, which uses
                            // getErrorMsg.
                            mView.concernUserResult(attentionView,true, state, item, entity.getMsg(), position);
                        }else {
                            mView.concernUserResult(attentionView,false, state, item, entity.getMsg(), position);
                        }
                    }else {
                        mView.concernUserResult(attentionView,false, state, item, info.getRetDetail(), position);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView,false, state, item, info.getRetDetail(), position);
                }
            });
        }else {
            //取消关注
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", item.getId()+"")
                    .build();
            // The callbacks match the follow branch; only the URL and the HTTP method differ.
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if (entity.isSuccess()){
                            mView.concernUserResult(attentionView,true, state, item, entity.getMsg(), position);
                        }else {
                            mView.concernUserResult(attentionView,false, state, item, entity.getMsg(), position);
                        }
                    }else {
                        mView.concernUserResult(attentionView,false, state, item, info.getRetDetail(), position);
                    }
                }

                @Override
                    public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView,false, state, item, info.getRetDetail(), position);
                }
            });
        }
    }

}
