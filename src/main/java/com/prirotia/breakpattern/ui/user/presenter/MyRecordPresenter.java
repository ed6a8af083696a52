/*
 * Presenter for the user's record list. Each view request becomes one asynchronous call through
 * OkHttpUtil, and the answer goes back through the MyRecordView callbacks. Paged loading, single
 * delete, delete-all and article like/unlike each build an HttpInfo, send it, then parse the reply
 * into ArticlePageEntity or BaseEntity. Every success callback splits three ways: parsed and
 * successful, parsed but unsuccessful (server message), or unparsable (raw reply text); transport
 * failures also report the raw reply text. Only the two delete calls show and close a loading
 * indicator. Page index, list position and the like widgets are never changed here, only echoed
 * back to the view.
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

public class MyRecordPresenter extends BasePresenter<MyRecordContract.MyRecordView> implements MyRecordContract.MyRecordPresenter{
    /**
     * Tag under which the raw reply body is written with Debuger before it is parsed.
     */
    private final String TAG = "MyRecordPresenter";
    /**
     * mActivity and mView, used by every request below, come from BasePresenter through this
     * constructor; mActivity is also handed to OkHttpUtil.getDefault.
     */
    public MyRecordPresenter(Activity mActivity, MyRecordContract.MyRecordView mView) {
        super(mActivity, mView);
    }

    /**
     * Fetches one page with index and num sent as string parameters, e.g. getRecordList(1, 20)
     * sends index="1" and num="20". Every outcome passes index == 1 as the first argument, so only
     * page 1 is flagged as a fresh load. No loading indicator is shown for this call.
     */
    @Override
    public void getRecordList(int index, final int num) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_MY_RECORD)
                .addParam("index",index+"")
                .addParam("num",num+"")
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                ArticlePageEntity entity = info.getRetDetail(ArticlePageEntity.class);
                // Success hands over the page data with a fixed message; a parsed but unsuccessful
                // reply passes null data with the server's own message.
                if (entity != null && entity.isSuccess()){
                    mView.showRecordList(index == 1, entity.getData(), "刷新成功");
                }else if (entity != null){
                    mView.showRecordList(index == 1, null, entity.getMsg());
                }else {
                    // A reply that could not be parsed into ArticlePageEntity falls back to the
                    // raw reply text as the message.
                    mView.showRecordList(index == 1, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure also reports the raw reply text, with null data.
                mView.showRecordList(index == 1,null, info.getRetDetail());
            }
        });
    }

    /**
     * Deletes one record by id. The position is not sent to the server; it is only echoed back to
     * deleteRecordResult on every outcome.
     */
    @Override
    public void deleteRecord(int id, final int position) {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_RECORD)
                .addParam("id",""+id)
                .build();
        // showLoading runs before sending, and each callback calls closeLoading first, so the
        // indicator is cleared on success, rejection and failure alike.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(httpInfo , new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                Debuger.printfLog(TAG, info.getRetDetail());
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()){
                    // The result flag is true only when the reply parses into BaseEntity and
                    // isSuccess holds.
                    mView.deleteRecordResult(true, "删除成功", position);
                }else if (entity != null){
                    mView.deleteRecordResult(false, entity.getMsg(), position);
                }else {
                    mView.deleteRecordResult(false, info.getRetDetail(), position);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.deleteRecordResult(false, info.getRetDetail(), position);
            }
        });
    }

    /**
     * Same flow as deleteRecord, but against the delete-all URL, with the fixed value -100 in the
     * position argument on all four outcomes.
     */
    @Override
    public void deleteAllRecord() {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_DELETE_ALL_RECORD)
                .addParam("id","")
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doDeleteAsync(httpInfo , new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                Debuger.printfLog(TAG, info.getRetDetail());
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()){
                    mView.deleteRecordResult(true, "删除成功", -100);
                }else if (entity != null){
                    mView.deleteRecordResult(false, entity.getMsg(), -100);
                }else {
                    mView.deleteRecordResult(false, info.getRetDetail(), -100);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.deleteRecordResult(false, info.getRetDetail(), -100);
            }
        });
    }

    /**
     * 给文章点赞、取消点赞
     * @param articleId
     * @param isLike true--点赞  fasle--取消点赞
     */
    @Override
    public void likeArticle(String articleId, final  boolean isLike, final int position, final LottieAnimationView lotLike,final TextView tvLikeNum) {
        // isLike picks both the endpoint and the HTTP method. true posts to the like URL; false
        // sends a PUT to the cancel URL. Both carry the article id as "id". isLike, position,
        // lotLike and tvLikeNum go back unchanged to likeArticleResult, and no loading indicator
        // is used.
        if (isLike){
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id",articleId)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null){
                        if (entity.isSuccess()){
                            // Unlike the record calls, success forwards the server's own message
                            // rather than a fixed text.
                            mView.likeArticleResult(true, isLike, position, entity.getMsg(), lotLike, tvLikeNum);
                        }else {
                            mView.likeArticleResult(false,isLike,position, entity.getMsg(), lotLike, tvLikeNum);
                        }
                    }else {
                        // An unparsable reply is reported as a failure carrying the raw reply
                        // text.
                        mView.likeArticleResult(false,isLike,position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false,isLike,position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        }else {
            HttpInfo httpInfo = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id",articleId)
                    .build();
            // The callbacks mirror the like branch exactly; only the URL and the HTTP method
            // differ.
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo,new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity entity = info.getRetDetail(BaseEntity.class);
                    if (entity != null){
                        if (entity.isSuccess()){
                            mView.likeArticleResult(true,isLike,position, entity.getMsg(), lotLike, tvLikeNum);
                        }else {
                            mView.likeArticleResult(false,isLike,position, entity.getMsg(), lotLike, tvLikeNum);
                        }
                    }else {
                        mView.likeArticleResult(false,isLike,position, info.getRetDetail(), lotLike, tvLikeNum);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.likeArticleResult(false,isLike,position, info.getRetDetail(), lotLike, tvLikeNum);
                }
            });
        }

    }
}
