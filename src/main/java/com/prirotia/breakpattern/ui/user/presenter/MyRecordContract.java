/*
 * Declares the contract for the record screen: paged loading of records, a like call for an
 * article identified by a uuid, deletion of one record or of all records, and the matching view
 * results.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;

public interface MyRecordContract {
    interface MyRecordPresenter extends APresenter{
        void getRecordList(int index,int num);
        void likeArticle(String uuid,boolean isIntent,int position, LottieAnimationView lotLike,TextView tvLikeNum);
        void deleteRecord(int aid,int position);
        void deleteAllRecord();
    }
    interface MyRecordView extends AView{
        void showRecordList(boolean isRefresh, ArticleListBean data,String msg);
        void likeArticleResult(boolean success,boolean isIntent,int position,String msg,LottieAnimationView lotLike,TextView tvLikeNum);
        /**
         * position is echoed with the deletion outcome, so the view can match it to the record it
         * asked to delete.
         */
        void deleteRecordResult(boolean success,String msg,int position);
    }
}
