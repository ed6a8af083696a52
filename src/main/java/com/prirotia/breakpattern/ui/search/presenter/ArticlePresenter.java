/*
 * Runs article search and like or unlike requests through OkHttpUtil's async calls, using a
 * VaryControl from the caller to show loading. Each request builds an HttpInfo, may start a
 * loading indicator, and then reports to mView from both callbacks, calling restore first. Replies
 * are sorted three ways. A parsed entity that reports success passes its data and message on. A
 * parsed entity that does not report success passes only its message. When no entity is parsed at
 * all, the raw reply detail becomes the message.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.search.ResultArticleEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;

public class ArticlePresenter extends BasePresenter<ArticleContract.ArticleView>
        implements ArticleContract.ArticlePresenter {

    public ArticlePresenter(Activity activity, ArticleContract.ArticleView iView) {
        super(activity, iView);
    }

    /**
     * Sends key, index as text (index 3 becomes "3") and a fixed num of "9" as GET parameters.
     * refresh is not sent; the callbacks keep it and pass it back unchanged to showArticles.
     */
    @Override
    public void getArticleByKey(VaryControl varyControl, String key, int index,boolean refresh) {
        //添加请求参数
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_ARTICLE_BY_KEY)
                .addParam("key", key)
                .addParam("index", index + "")
                .addParam("num","9")
                .build();
        // Picks the indicator. An empty or null key always gets lightLoading. A non-empty key gets
        // showLoading only when refresh is true, so key "cat" with refresh false starts no
        // indicator, yet restore still runs in both callbacks.
        if (TextUtils.isEmpty(key)) {
            varyControl.lightLoading();
        } else {
            if (refresh) {
                varyControl.showLoading();
            }
        }
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                varyControl.restore();
                // getRetDetail with a class returns the reply as that type. A null here means no
                // usable entity, so the no-argument getRetDetail text is sent as the message
                // instead.
                ResultArticleEntity data = info.getRetDetail(ResultArticleEntity.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        mView.showArticles(refresh,true, key, data.getData(), data.getMsg());
                    } else {
                        mView.showArticles(refresh,false, key, null, data.getMsg());
                    }
                } else {
                    mView.showArticles(refresh,false, key, null, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                varyControl.restore();
                // Transport failure reports the same shape as an unreadable reply: result false,
                // null data and the raw detail text.
                mView.showArticles(refresh,false, key, null, info.getRetDetail());
            }
        });
    }

    /**
     * likeState 1 sends a POST to the like URL; any other value, such as 0, sends a PUT to the
     * cancel URL. Both branches carry only the item's id and echo likeState and item to
     * likeResult, so the view learns which action and article the result belongs to. item must be
     * non-null, since its id is read while building the request.
     */
    @Override
    public void likeArticle(VaryControl varyControl, ArticleBean item, int likeState) {
        // The indicator starts once before the branch, so each branch must end it with restore in
        // both of its callbacks.
        varyControl.lightLoading();
        if (likeState == 1) {
            //添加请求参数
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl( UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", item.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.likeResult(true,likeState,data.getMsg(),item);
                        } else {
                            mView.likeResult(false,likeState,data.getMsg(),item);
                        }
                    } else {
                        mView.likeResult(false,likeState, info.getRetDetail(),item);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    mView.likeResult(false,likeState, info.getRetDetail(),item);
                }
            });
        } else {
            //取消点赞
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", item.getId() + "")
                    .build();
            // Reply handling matches the like branch; only the HTTP verb and URL differ.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.likeResult(true,likeState,data.getMsg(),item);
                        } else {
                            mView.likeResult(false,likeState,data.getMsg(),item);
                        }
                    } else {
                        mView.likeResult(false,likeState, info.getRetDetail(),item);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    mView.likeResult(false,likeState, info.getRetDetail(),item);
                }
            });
        }
    }
}
