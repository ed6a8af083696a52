/*
 * Presenter for the review screen. It sends each request asynchronously through the default
 * OkHttpUtil instance, without passing the activity, and answers through ReviewView callbacks.
 * Page loads parse into ReviewEntity, state changes into BaseEntity and the admin lookup into
 * AdminUserEntity. Error messages come from getErrorMsg rather than the raw reply text. The
 * article, state and toIndex values are echoed back to the view with each state-change result.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.article.ArticleBean;
import com.prirotia.breakpattern.entity.review.ReviewEntity;
import com.prirotia.breakpattern.entity.user.AdminUserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class ReviewPresenter extends BasePresenter<ReviewContract.ReviewView> implements ReviewContract.ReviewPresenter{
    public ReviewPresenter(Activity mActivity, ReviewContract.ReviewView mView) {
        super(mActivity, mView);
    }

    @Override
    public void requestData(final int index, HttpInfo info) {
        // The caller builds the HttpInfo. The callback parameter, also named info, shadows it, so
        // inside the callbacks info is the response. Loading is shown only for index 1, but
        // closeLoading runs on every outcome of every page.
        if (index == 1) mView.showLoading();
        OkHttpUtil.getDefault().doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                ReviewEntity entity = info.getRetDetail(ReviewEntity.class);
                if (entity != null && entity.isSuccess()){
                    mView.showHttpData(true, index, entity.getData(), "");
                }else {
                    // A parsed but unsuccessful reply gives the server message; an unparsable one
                    // gives getErrorMsg.
                    mView.showHttpData(false, index, null, entity==null? info.getErrorMsg():entity.getMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.showHttpData(false, index, null, info.getErrorMsg());
            }
        });
    }

    @Override
    public void setArticleState(final ArticleBean currArticle, final Integer state, final Boolean toIndex) {
        // articleId is always sent; state and toIndex are added only when non-null. For example,
        // state 2 with toIndex null sends only articleId and state="2".
        HttpInfo.Builder builder = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_AUDIT_SET)
                .addParam("articleId",""+ currArticle.getId());
        if (state != null){
            builder.addParam("state", state.toString());
        }
        if (toIndex != null){
            builder.addParam("toIndex",toIndex.toString());
        }
        OkHttpUtil.getDefault().doPostAsync(builder.build(), new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()){
                    // Success uses a fixed message; a rejection uses the server message, or
                    // getErrorMsg when the reply did not parse.
                    mView.updateResult(currArticle, true, "处理成功", state, toIndex);
                }else {
                    mView.updateResult(currArticle, false, entity==null?info.getErrorMsg() : entity.getMsg(), state, toIndex);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.updateResult(currArticle, false, info.getErrorMsg(), state, toIndex);
            }
        });
    }

    @Override
    public void getAdminUser() {
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_AUDIT_USER)
                .addParam("2","2")
                .build();
        OkHttpUtil.getDefault().doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                AdminUserEntity entity = info.getRetDetail(AdminUserEntity.class);
                if (entity != null && entity.isSuccess()){
                    mView.showAdminUser(true, entity);
                }else {
                    mView.showAdminUser(false, entity);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showAdminUser(false, null);
            }
        });
    }
}
