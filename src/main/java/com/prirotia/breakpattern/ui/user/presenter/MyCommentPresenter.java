/*
 * Loads, deletes and likes the current user's comments, each through one asynchronous OkHttpUtil
 * request whose callbacks report to mView. Results follow a three-way split: parsed success,
 * parsed failure with the server message, or an unparseable body whose raw text becomes the
 * message. Only deletion shows a loading indicator. The view, bean, state and position given by
 * the caller are captured by the callbacks and returned unchanged, so the view can update the row
 * that started each request.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.view.View;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class MyCommentPresenter extends BasePresenter<MyCommentContract.MyCommentView> implements MyCommentContract.MyCommentPresenter{

    /**
     * Log tag for response bodies printed through Debuger.
     */
    private final String TAG = "MyCommentPresenter";

    public MyCommentPresenter(Activity activity, MyCommentContract.MyCommentView view) {
        super(activity, view);
    }

    @Override
    public void getMyCommentList(final int index, int num) {
        // index and num go out as strings; index 1 is treated as the first page by the isRefresh
        // check in the callbacks.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_COMMENT)
                .addParam("index",""+index)
                .addParam("num",""+num)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                Debuger.printfLog(TAG,httpInfo.getRetDetail());
                CommentListEntity entity = httpInfo.getRetDetail(CommentListEntity.class);
                if (entity!=null && entity.isSuccess()){
                    // Every outcome passes index==1 as isRefresh and HttpInfo's isNetError flag;
                    // only success carries page data, with fixed text as the message.
                    mView.showCommentList(index==1,entity.getData(),"刷新成功",httpInfo.isNetError());
                }else if(entity!=null){
                    mView.showCommentList(index==1,null,entity.getMsg(),httpInfo.isNetError());
                }else {
                    // An unparseable body sends null data with the raw response text as the
                    // message.
                    mView.showCommentList(index==1,null,httpInfo.getRetDetail(),httpInfo.isNetError());
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.showCommentList(index==1,null,httpInfo.getRetDetail(),httpInfo.isNetError());
            }
        });
    }

    @Override
    public void deleteMyComment(int commentId, final int position) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_MY_COMMENT)
                .addParam("id",""+commentId)
                .build();
        // The indicator opens before the DELETE is queued, and each callback closes it before
        // reporting.
        mView.showLoading();
        // The comment id travels on an HTTP DELETE; position stays local and is only returned to
        // the view.
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                mView.closeLoading();
                Debuger.printfLog(TAG,httpInfo.getRetDetail());
                BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                if (entity!=null && entity.isSuccess()){
                    mView.deleteCommentResult(true,"删除成功",position);
                }else if(entity!=null){
                    mView.deleteCommentResult(false,entity.getMsg(),position);
                }else {
                    mView.deleteCommentResult(false,httpInfo.getRetDetail(),position);
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.closeLoading();
                mView.deleteCommentResult(false,httpInfo.getRetDetail(),position);
            }
        });
    }

    /**
     * 点赞评论
     * @param view
     * @param bean
     * @param state
     * @param position
     */
    @Override
    public void likeComment(final View view, final CommentBean bean, final int state, final int position) {
        // state 1 POSTs to the like URL; any other value, for example 0 or 2, PUTs to the cancel
        // URL.
        if (state == 1) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_COMMENT)
                    .addParam("id", "" + bean.getId())
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo httpInfo) throws IOException {
                    BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            // Success passes the server's message rather than fixed text.
                            mView.likeCommentResult(view, true, state,entity.getMsg(), bean, position);//已点赞
                        } else {  //接口返回失败
                            mView.likeCommentResult(view, false, state,entity.getMsg(), bean, position);
                        }
                    } else {
                        mView.likeCommentResult(view, false, state,httpInfo.getRetDetail(), bean, position);
                    }
                }

                @Override
                public void onFailure(HttpInfo httpInfo) throws IOException {
                    mView.likeCommentResult(view, false, state,httpInfo.getRetDetail(), bean, position);
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_COMMENT)
                    .addParam("id", "" + bean.getId())
                    .build();
            // The cancel branch handles results exactly like the like branch and differs only in
            // URL and verb.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo httpInfo) throws IOException {
                    BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                    if (entity != null) {
                        if (entity.isSuccess()) {
                            mView.likeCommentResult(view, true, state,entity.getMsg(), bean, position);
                        } else {  //接口返回失败
                            mView.likeCommentResult(view, false, state,entity.getMsg(), bean, position);
                        }
                    } else {
                        mView.likeCommentResult(view, false, state,httpInfo.getRetDetail(), bean, position);
                    }
                }

                @Override
                public void onFailure(HttpInfo httpInfo) throws IOException {
                    mView.likeCommentResult(view, false, state,httpInfo.getRetDetail(), bean, position);
                }
            });
        }
    }
}
