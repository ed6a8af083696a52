/*
 * Presenter for the liked-articles screen that fetches pages of liked articles and sends like or
 * unlike requests for one article, both asynchronously through the activity's OkHttpUtil instance.
 * Each reply, including a failed request or a body that parses to null, becomes a single call on
 * the view with null data or a false flag, plus a message. Arguments such as position and the
 * Lottie and TextView widgets are captured by the callbacks and returned untouched, so the view
 * can apply the result to the element that triggered it.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticlePageEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class MyLikePresenter extends BasePresenter<MyLikeContract.MyLikeView> implements MyLikeContract.MyLikePresenter {
    private final String TAG = "MyLikePresenter";

    public MyLikePresenter(Activity mActivity, MyLikeContract.MyLikeView mView) {
        super(mActivity, mView);
    }

    @Override
    public void getMyLikes(int index, int num) {
        // index and num are sent as string parameters, e.g. index 1 and num 10 become "1" and
        // "10".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_LIKE)
                .addParam("index", "" + index)
                .addParam("num", "" + num)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                ArticlePageEntity articleListEntity = info.getRetDetail(ArticlePageEntity.class);
                if (articleListEntity != null) {
                    if (articleListEntity.isSuccess()) {
                        // isRefresh is index == 1, so page 1 reports true and page 2 reports
                        // false. A fixed text stands in for the server message on success.
                        mView.showMyLikes(articleListEntity.getData(), index == 1, "刷新成功");
                    } else {
                        mView.showMyLikes(null, index == 1, articleListEntity.getMsg());
                    }
                } else {
                    // A null parse result falls back to the raw body as the message.
                    mView.showMyLikes(null, index == 1, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showMyLikes(null, index == 1, info.getRetDetail());
            }
        });
    }

    @Override
    public void likeArticle(String id, boolean isLike, int position, LottieAnimationView lotLike, TextView tvLikeNum) {
        // true sends a POST to the like URL, false a PUT to the cancel URL; the id string is
        // passed through unchanged.
        if (isLike) {
            //点赞
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            // The first flag is the outcome, while isLike is echoed so the view
                            // knows which action succeeded.
                            mView.likeArticleResult(true, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A failed request is reported as unsuccessful with the raw detail.
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        } else {
            //取消点赞
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            // Unliking mirrors the liking branch except for the URL and the PUT method.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, baseEntity.getMsg(), lotLike, tvLikeNum);
                        }
                    } else {
                        mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false, isLike, position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        }
    }
}
