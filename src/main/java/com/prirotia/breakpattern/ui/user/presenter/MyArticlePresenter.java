/*
 * Drives the my-articles list: it fetches pages, deletes an article and toggles a like, each
 * through one asynchronous OkHttpUtil call whose callbacks report to mView. Every handler follows
 * the same three-way pattern: a parsed successful body, a parsed failure with its server message,
 * or an unparseable body whose raw text becomes the message. Only delete wraps its request in
 * showLoading and closeLoading. Positions and widgets from the caller are captured by the
 * anonymous callbacks and handed back untouched, so each response can be matched to the row that
 * asked.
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

/**
 * 文件描述：我的文章
 */
public class MyArticlePresenter extends BasePresenter<MyArticleContract.MyArticleView> implements MyArticleContract.MyArticlePresenter{

    /**
     * Log tag for the response bodies printed through Debuger.
     */
    private final String Tag = "MyArticlePresenter";

    public MyArticlePresenter(Activity activity, MyArticleContract.MyArticleView view) {
        super(activity, view);
    }

    /**
     * 获取我的文章列表
     * @param index
     * @param num
     */
    @Override
    public void getMyArticles(final int index, int num) {
        // index and num are sent as string parameters; the callbacks derive isRefresh from index
        // alone, so index must start at 1 for the first page.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_ARTICLE_LIST)
                .addParam("index",index+"")
                .addParam("num",num+"")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                Debuger.printfLog(Tag,httpInfo.getRetDetail());
                ArticlePageEntity entity = httpInfo.getRetDetail(ArticlePageEntity.class);
                if (entity!=null && entity.isSuccess()){
                    // isRefresh is index==1: for example index 1 yields true and index 3 yields
                    // false. The success message is the same fixed text for every page.
                    mView.showArticle(entity.getData(),index==1,"刷新成功");
                }else if(entity!=null){
                    mView.showArticle(null,index==1,entity.getMsg());
                }else {
                    // When the body cannot be parsed into ArticlePageEntity, the raw body text
                    // itself is passed as the message.
                    mView.showArticle(null,index==1,httpInfo.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                // Transport failures also pass null data but keep the same isRefresh value, so the
                // view can tell a failed first page from a failed later page.
                mView.showArticle(null,index==1,httpInfo.getRetDetail());
            }
        });
    }

    @Override
    public void deleteArticle(final int position, int articleId) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_ARTICLE)
                .addParam("id",""+articleId)
                .build();
        // The indicator opens before the DELETE is queued, and both callbacks close it first,
        // before reporting the result.
        mView.showLoading();
        // The article id travels as a parameter on an HTTP DELETE; position is never sent and only
        // goes back to the view.
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                mView.closeLoading();
                Debuger.printfLog(Tag,httpInfo.getRetDetail());
                BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                if (entity!=null && entity.isSuccess()){
                    mView.deleteArticleResult(true,"删除成功",position);
                }else if(entity!=null){
                    mView.deleteArticleResult(false,entity.getMsg(),position);
                }else {
                    mView.deleteArticleResult(false,httpInfo.getRetDetail(),position);
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.closeLoading();
                mView.deleteArticleResult(false,httpInfo.getRetDetail(),position);
            }
        });
    }

    /**
     * 点赞用户的文章
     * @param articleId
     * @param isLike
     */
    @Override
    public void likeArticle(String articleId, final boolean isLike,final int position,final LottieAnimationView lotLike,final TextView tvLikeNum) {
        // isLike picks endpoint and verb: true POSTs to the like URL, false PUTs to the cancel
        // URL. Both branches echo the same isLike so the view knows which action finished.
        if (isLike){
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id",articleId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo httpInfo) throws IOException {
                    BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if(entity.isSuccess()) {
                            // On success the server's own message is passed, unlike paging and
                            // delete, which supply fixed text.
                            mView.likeArticleResult(true, isLike,position,entity.getMsg(),lotLike,tvLikeNum);//已点赞
                        }else {  //接口返回失败
                            mView.likeArticleResult(false, isLike,position,entity.getMsg(),lotLike,tvLikeNum);
                        }
                    }else {
                        mView.likeArticleResult(false,isLike,position,httpInfo.getRetDetail(),lotLike,tvLikeNum);
                    }
                }
                @Override
                public void onFailure(HttpInfo httpInfo) throws IOException {
                    mView.likeArticleResult(false,isLike,position,httpInfo.getRetDetail(),lotLike,tvLikeNum);
                }
            });
        }else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id",articleId)
                    .build();
            // The cancel branch handles results exactly like the like branch and differs only in
            // URL and verb, so result handling has to be kept in step in both.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo httpInfo) throws IOException {
                    BaseEntity entity = httpInfo.getRetDetail(BaseEntity.class);
                    if (entity!=null){
                        if(entity.isSuccess()) {
                            mView.likeArticleResult(true, isLike,position,entity.getMsg(),lotLike,tvLikeNum);
                        }else {  //接口返回失败
                            mView.likeArticleResult(false, isLike,position,entity.getMsg(),lotLike,tvLikeNum);
                        }
                    }else {
                        mView.likeArticleResult(false,isLike,position,httpInfo.getRetDetail(),lotLike,tvLikeNum);
                    }
                }
                @Override
                public void onFailure(HttpInfo httpInfo) throws IOException {
                    mView.likeArticleResult(false,isLike,position,httpInfo.getRetDetail(),lotLike,tvLikeNum);
                }
            });
        }
    }
}
