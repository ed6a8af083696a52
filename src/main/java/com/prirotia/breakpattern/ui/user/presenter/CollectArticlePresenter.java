/*
 * Sends the network requests behind the collected-articles screen and turns each reply into one
 * call on the view. Each method builds an HttpInfo request and fires it asynchronously through the
 * OkHttpUtil obtained for the hosting activity. In the callback it parses the body into a
 * success-flagged entity. A parsed success, a parsed failure carrying the server message, a body
 * that yields no entity, and a transport failure each end in a view call. Values the view needs
 * afterwards, such as the page index, the list position and the row widgets, are captured as
 * finals by the anonymous callbacks.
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

public class CollectArticlePresenter extends
        BasePresenter<CollectArticleContract.CollectArticleView> implements
        CollectArticleContract.CollectArticlePresenter {

    public CollectArticlePresenter(Activity context, CollectArticleContract.CollectArticleView view) {
        super(context, view);
    }

    private final String TAG = "CollectArticlePresenter";

    /**
     * Fetches one page of the user's collected articles, with the uid appended to the URL path and
     * index and num sent as parameters of a GET. In every outcome index == 1 becomes isRefresh, so
     * the view can tell a first-page load from a later page. For example, index 1 gives true and
     * index 3 gives false.
     */
    @Override
    public void getCollectArticles(int uid, final int index, int pageSize) {

        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_COLLECT_ARTICLE + "/" + uid)
                .addParam("index", index + "")
                .addParam("num", pageSize + "")
                .build();

        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
        okHttpUtil.doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                ArticlePageEntity bean = info.getRetDetail(ArticlePageEntity.class);
                // A parsed, successful reply hands the page data over; the message is a fixed text
                // rather than the server's msg.
                if (bean != null && bean.isSuccess()) {
                    mView.showArticle(bean.getData(), index == 1,"刷新成功");

                } else if (bean != null) {

                    // The reply parsed but reported failure, so the view gets null data and the
                    // server's own message.
                    mView.showArticle(null,index == 1,bean.getMsg());
                } else {
                    // No entity came back from the body, so the raw response text is shown as the
                    // message instead.
                    mView.showArticle(null,index == 1,info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The request itself failed; the view still receives null data with the same
                // refresh flag, so a failed first page and a failed later page can be handled
                // apart.
                mView.showArticle(null,index == 1,info.getRetDetail());
            }
        });

    }

    /**
     * Removes one collect record by its id with a PUT. The position is not sent to the server; it
     * is only echoed back so the view knows which row the result is for.
     */
    @Override
    public void cancelCollect(final int position, int collectUid) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_ARTICLE)
                .addParam("id", collectUid + "")
                .build();

        // Loading is shown before the request starts and closed first thing in both callbacks, so
        // the indicator comes down whether the reply parses or not.
        mView.showLoading();

        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
        okHttpUtil.doPutAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();

                Debuger.printfLog(TAG, info.getRetDetail());

                BaseEntity bean = info.getRetDetail(BaseEntity.class);
                if (bean != null && bean.isSuccess()) {
                    // On success a fixed message is reported instead of the server's msg.
                    mView.cancelCollectResult(true, "删除成功", position);

                } else if (bean != null) {

                    mView.cancelCollectResult(false, bean.getMsg(), position);
                } else {
                    // With no parsed entity, the raw response text is passed on as the message.
                    mView.cancelCollectResult(false, info.getRetDetail(), position);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                mView.closeLoading();
                mView.cancelCollectResult(false, info.getRetDetail(), position);
            }
        });

    }

    /**
     * isLike picks the request: true POSTs to the like endpoint, and false PUTs to the cancel-like
     * endpoint, both with the post id as the id parameter. Both branches report through
     * likeArticleResult with isLike, position and the two widgets passed back, so the view can
     * tell which action finished and which row's animation and count to change. No loading
     * indicator is shown for likes.
     */
    @Override
    public void likeArticle(String postId, final boolean isLike, final int position, final LottieAnimationView lotLike, final TextView tvLikeNum) {

        if (isLike) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", postId)
                    .build();
            OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
            okHttpUtil.doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity bean = info.getRetDetail(BaseEntity.class);
                    if (bean != null) {

                        // Here the server's msg is passed on for success as well as failure,
                        // unlike the fixed texts used in the other two methods.
                        if (bean.isSuccess()) {

                            mView.likeArticleResult(true, isLike, position,bean.getMsg() , lotLike, tvLikeNum);

                        } else {
                            mView.likeArticleResult(false, isLike, position, bean.getMsg(), lotLike, tvLikeNum);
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
        } else {
            // Cancel-like uses the same parameter and the same result mapping as the like branch;
            // only the URL and the PUT verb differ.
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", postId)
                    .build();
            OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
            okHttpUtil.doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity bean = info.getRetDetail(BaseEntity.class);
                    if (bean != null) {

                        if (bean.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, bean.getMsg(), lotLike, tvLikeNum);

                        } else {
                            mView.likeArticleResult(false, isLike, position, bean.getMsg(), lotLike, tvLikeNum);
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
