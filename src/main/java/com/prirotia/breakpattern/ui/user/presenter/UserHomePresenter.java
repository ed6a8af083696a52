/*
 * Serves the user home screen. Each public method builds one HttpInfo request from a UrlConstant
 * URL and form parameters, then sends it asynchronously through OkHttpUtil. Its callback parses
 * the body into an entity type and counts the call a success only when that entity is non-null and
 * isSuccess is true. Otherwise the message falls back to the server's msg, then to the raw body or
 * error text. Most methods answer through a single view callback, but updateUserMood reports
 * failures only by toast. The presenter keeps no state between calls apart from its log tag, so
 * requests are independent and may overlap.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.ReportEntity;
import com.prirotia.breakpattern.entity.article.ArticlePageEntity;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;
import java.util.List;

public class UserHomePresenter extends BasePresenter<UserHomeContract.UserHomeView> implements UserHomeContract.UserHomePresenter {


    /**
     * Log tag for getUserInfo, getUserPost and updateUserMood; blackUser logs under its own
     * literal tag.
     */
    private final String TAG = "UserHomePresenter";

    public UserHomePresenter(Activity mActivity, UserHomeContract.UserHomeView mView) {
        super(mActivity, mView);
    }

    /**
     * The id goes into the path, not a parameter: id "42" requests URL_TO_GET_USER_INFO + "/42".
     * Unlike the other methods, success here also requires a non-null data block.
     */
    @Override
    public void getUserInfo(String id) {
        HttpInfo httpInfo = HttpInfo.BuilderHead().
                setUrl(UrlConstant.URL_TO_GET_USER_INFO + "/" + id)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                UserEntity userEntity = info.getRetDetail(UserEntity.class);
                if (userEntity != null && userEntity.isSuccess() && userEntity.getData() != null) {
                    mView.updateUser(true, userEntity.getData(), "");
                } else if (userEntity != null) {
                    mView.updateUser(false, null, userEntity.getMsg());
                } else {
                    mView.updateUser(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.updateUser(false, null, info.getRetDetail());
            }
        });
    }

    /**
     * For the signed-in user's own id, the call uses the own-posts URL with no id in the path; for
     * any other id, the id is appended as a path segment. Paging values are sent as strings, so
     * index 1 with num 20 becomes "1" and "20".
     */
    @Override
    public void getUserPost(final int id, final int index, int num) {
        String url;
        if (id == UserUtils.getUserId()) {
            url = UrlConstant.URL_TO_GET_MY_POST;
        } else {
            url = UrlConstant.URL_TO_GET_USER_POST + "/" + id;
        }

        HttpInfo httpInfo = HttpInfo.BuilderHead().
                setUrl(url)
                .addParam("index", "" + index)
                .addParam("num", "" + num)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog(TAG, info.getRetDetail());
                ArticlePageEntity articleEntity = info.getRetDetail(ArticlePageEntity.class);
                if (articleEntity != null && articleEntity.isSuccess()) {
                    // The first argument tells the view whether this was the first page (index 1),
                    // not whether the call succeeded. Failure is signalled by a null bean.
                    mView.dealUserPostResult(index == 1 ? true : false, articleEntity.getData(), "");
                } else if (articleEntity != null) {
                    mView.dealUserPostResult(index == 1 ? true : false, null, articleEntity.getMsg());
                } else {
                    mView.dealUserPostResult(index == 1 ? true : false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.dealUserPostResult(index == 1 ? true : false, null, info.getRetDetail());
            }
        });
    }


    //1 关注 2 取关
    @Override
    public void concernAuthor(final VaryControl varyControl, UserBean user, final int code) {
        // Shows a light loading state on the passed control; every success and failure callback in
        // both branches restores it.
        varyControl.lightLoading();
        // Only code 1 follows, sending a POST with the user id. Any other value, such as 2 or 0,
        // takes the unfollow branch, which sends a PUT.
        if (code == 1) {
            HttpInfo addUser = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", user.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(addUser, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity addUserEntity = info.getRetDetail(BaseEntity.class);
                    if (addUserEntity != null) {
                        if (addUserEntity.isSuccess()) {
                            // The server message is passed on both success and failure, so the
                            // view may show it either way.
                            mView.ccAuthorResult(true, code, addUserEntity.getMsg());
                        } else {
                            mView.ccAuthorResult(false, code, addUserEntity.getMsg());
                        }
                    } else {
                        mView.ccAuthorResult(false, code, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    mView.ccAuthorResult(false, code, info.getRetDetail());
                }
            });
        } else {
            HttpInfo canUser = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", user.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(canUser, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    varyControl.restore();
                    BaseEntity canUserEntity = info.getRetDetail(BaseEntity.class);
                    if (canUserEntity != null) {
                        if (canUserEntity.isSuccess()) {
                            mView.ccAuthorResult(true, code, canUserEntity.getMsg());
                        } else {
                            mView.ccAuthorResult(false, code, canUserEntity.getMsg());
                        }
                    } else {
                        mView.ccAuthorResult(false, code, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    varyControl.restore();
                    mView.ccAuthorResult(false, code, info.getRetDetail());
                }
            });
        }
    }

    /**
     * isBlack selects the block or unblock endpoint. Both are POSTs with the same uid parameter,
     * and isBlack is echoed back so the view knows which action finished.
     */
    @Override
    public void blackUser(final boolean isBlack, int uid) {

        HttpInfo httpInfo;
        if (isBlack) {
            httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_BLACK_USER)
                    .addParam("uid", uid + "")
                    .build();
        } else {
            httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_BLACK_USER_CANCEL)
                    .addParam("uid", uid + "")
                    .build();
        }

        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Debuger.printfLog("拉黑用户", info.getRetDetail());
                BaseEntity userBlackEntity = info.getRetDetail(BaseEntity.class);
                if (userBlackEntity != null && userBlackEntity.isSuccess()) {
                    mView.blackUserResult(true, isBlack, "");
                } else if (userBlackEntity != null) {
                    mView.blackUserResult(false, isBlack, userBlackEntity.getMsg());
                } else {
                    mView.blackUserResult(false, isBlack, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.blackUserResult(false, isBlack, info.getRetDetail());
            }
        });
    }

    /**
     * Loads the list of report reasons behind a loading indicator; a successful result passes the
     * reason strings to the view.
     */
    @Override
    public void requestReportType() {
        HttpInfo httpInfo = HttpInfo.BuilderHead().
                setUrl(UrlConstant.URL_TO_GET_REPORT_TYPE)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The try block makes an exception during parsing or in the view callback still
                // end in a failure callback.
                try {
                    mView.closeLoading();
                    ReportEntity userEntity = info.getRetDetail(ReportEntity.class);
                    if (userEntity != null && userEntity.isSuccess()) {
                        mView.getReportResult(true, userEntity.getData(), "");
                    } else if (userEntity != null) {
                        mView.getReportResult(false, null, userEntity.getMsg());
                    } else {
                        // Here and in the other fallbacks of this method, the fallback text is
                        // getErrorMsg rather than the raw body used elsewhere in this class.
                        mView.getReportResult(false, null, info.getErrorMsg());
                    }
                } catch (Exception e) {
                    mView.getReportResult(false, null, info.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.getReportResult(false, null, info.getErrorMsg());
            }
        });
    }

    /**
     * The chosen reasons are sent as one form parameter holding their JSON array. For example, a
     * list with "a" and "b" becomes ["a","b"].
     */
    @Override
    public void reportUser(List<String> types, String id) {
        HttpInfo reportInfo = HttpInfo.BuilderHead().
                setUrl(UrlConstant.URL_TO_REPORT_USER)
                .addParam("uid", id)
                .addParam("types", GsonUtils.bean2json(types))
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(reportInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                try {
                    mView.closeLoading();
                    BaseEntity reportEntity = info.getRetDetail(BaseEntity.class);
                    if (reportEntity != null && reportEntity.isSuccess()) {
                        // On success the server's message is replaced by a fixed local text.
                        mView.reportResult(true, "举报成功");
                    } else if (reportEntity != null) {
                        mView.reportResult(false, reportEntity.getMsg());
                    } else {
                        mView.reportResult(false, info.getErrorMsg());
                    }
                } catch (Exception e) {
                    mView.reportResult(false, info.getErrorMsg());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.reportResult(false, info.getErrorMsg());
            }
        });
    }

    /**
     * Sends the new mood with a PUT. On success the mood that was passed in is returned to the
     * view, so updateMoodResult is only ever called with true here.
     */
    @Override
    public void updateUserMood(final String mood) {

        HttpInfo httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_UPDATE_USER_MOOD)
                .addParam("mood", mood)
                .build();
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                mView.closeLoading();
                Debuger.printfLog(TAG, info.getRetDetail());
                BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
                if (baseEntity != null && baseEntity.isSuccess()) {
                    mView.updateMoodResult(true, mood, null);
                } else if (baseEntity != null) {
                    // Failures are shown as toasts and are never reported to the view.
                    ToastUtils.showShortToastSafe(baseEntity.getMsg());
                } else {
                    ToastUtils.showShortToastSafe(info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                ToastUtils.showShortToastSafe(info.getRetDetail());
            }
        });
    }

    /**
     * isLike true sends a POST to the like endpoint and false sends a PUT to the cancel endpoint.
     * Both branches report through likeArticleResult with the same position and widgets, and fall
     * back to the raw body when parsing fails.
     */
    @Override
    public void likeArticle(final String id, final boolean isLike, final int position, final LottieAnimationView lotLike, final TextView tvLikeNum) {
        HttpInfo httpInfo;
        if (isLike) {
            httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity likeEntity = info.getRetDetail(BaseEntity.class);
                    if (likeEntity != null) {
                        if (likeEntity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, likeEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, likeEntity.getMsg(), lotLike, tvLikeNum);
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
            httpInfo = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_CANCEL_LIKE_ARTICLE)
                    .addParam("id", id)
                    .build();
            OkHttpUtil.getDefault(mActivity).doPutAsync(httpInfo, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity likeEntity = info.getRetDetail(BaseEntity.class);
                    if (likeEntity != null) {
                        if (likeEntity.isSuccess()) {
                            mView.likeArticleResult(true, isLike, position, likeEntity.getMsg(), lotLike, tvLikeNum);
                        } else {
                            mView.likeArticleResult(false, isLike, position, likeEntity.getMsg(), lotLike, tvLikeNum);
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
