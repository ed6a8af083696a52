/*
 * Declares the my-comments screen contract: paged loading, deletion by id and liking, each paired
 * with a view callback that receives the outcome.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.view.View;

import com.prirotia.breakpattern.entity.comment.CommentBean;
import com.prirotia.breakpattern.entity.comment.CommentPageBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyCommentContract {

    interface MyCommentView extends AView{
        /**
         * isNetError carries HttpInfo's network-error flag alongside the message, for every
         * outcome including success.
         */
        void showCommentList(boolean isRefresh, CommentPageBean page, String msg, boolean isNetError);
        void deleteCommentResult(boolean isSuccess,String msg,int position);
        /**
         * state echoes the value given to likeComment, so the result can be matched to a like or a
         * cancel.
         */
        void likeCommentResult(View view,boolean isSuccess, int state,String msg,CommentBean bean,int position);
    }

    interface MyCommentPresenter extends APresenter{
        void getMyCommentList(int index,int num);
        void deleteMyComment(int commentId,int position);
        void likeComment(View view,CommentBean bean,int state,int position);
    }
}
