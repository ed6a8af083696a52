/*
 * Pairs the user home screen with its presenter. Each presenter request has one matching view
 * callback, which carries a success flag and either data or a message.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.entity.article.ArticleListBean;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.module_lib.base.persenter.APresenter;
import com.prirotia.module_lib.base.persenter.AView;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.util.List;

public interface UserHomeContract {


    interface UserHomeView extends AView {
        void updateUser(boolean isSuccess, UserInfoBean data, String msg);

        /**
         * UserHomePresenter passes index == 1 as the first argument, not the request outcome. A
         * null bean marks failure.
         */
        void dealUserPostResult(boolean isSuccess, ArticleListBean bean, String msg);

        /**
         * The code is echoed back from concernAuthor: 1 means follow and any other value means
         * unfollow.
         */
        void ccAuthorResult(boolean isSuccess, int code, String msg);

        void blackUserResult(boolean isSuccess, boolean isBlack, String msg);

        void getReportResult(boolean isSuccess, List<String> data, String msg);

        void reportResult(boolean isSuccess, String msg);


        void updateMoodResult(boolean isSuccess, String mood, Object obj);

        /**
         * The animation view and the count label are passed through the presenter unchanged, so
         * the view can update the row that was tapped.
         */
        void likeArticleResult(boolean isSuccess, boolean isLike, int position, String msg, LottieAnimationView lotLike, TextView tvLikeNum);

    }

    interface UserHomePresenter extends APresenter {
        void getUserInfo(String uid);

        void getUserPost(int uid, int index, int num);

        void concernAuthor(VaryControl varyControl, UserBean data, int code);

        void blackUser(boolean isBlack, int uid);

        void requestReportType();

        void reportUser(List<String> types, String uid);

        void updateUserMood(String mood);

        void likeArticle(String id, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum);

    }

}
