/*
 * Searches users by key, follows or unfollows a user, and loads recommended users, each through an
 * async OkHttpUtil call whose callbacks report to mView. Only getRecommendUser drives a
 * VaryControl: it calls lightLoading before the request and restore first in both callbacks. Each
 * reply is read three ways: a parsed entity that reports success, one that does not, and no parsed
 * entity, where the raw detail text becomes the message. Only the search issues a cancelRequest
 * before sending.
 */
package com.prirotia.breakpattern.ui.search.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListBean;
import com.prirotia.breakpattern.entity.user.UserListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.weight.varyview.VaryControl;

import java.io.IOException;

public class UserPresenter extends BasePresenter<UserContract.UserView> implements UserContract.UserPresenter {

    public UserPresenter(Activity activity, UserContract.UserView iView) {
        super(activity, iView);
    }

    /**
     * Sends key, index as text and a fixed num of "10". The refresh flag given to showUser is
     * index == 1, so index 1 yields true and index 2 yields false. On every failure path, result
     * is false and data is null.
     */
    @Override
    public void getUserByKey(String key, int index) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SEARCH_USER)
                .addParam("key", key)
                .addParam("index", index + "")
                .addParam("num", "10")
                .build();
        // cancelRequest gets the search URL, the same value passed to getDefault for the request
        // below. This way a search still pending under that URL is cancelled before the next one
        // starts, and an older reply cannot land after a newer one.
        OkHttpUtil.getDefault().cancelRequest(UrlConstant.URL_TO_SEARCH_USER);
        OkHttpUtil.getDefault(UrlConstant.URL_TO_SEARCH_USER).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                UserListEntity data = info.getRetDetail(UserListEntity.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        mView.showUser(index == 1, true, data.getData(), data.getMsg());
                    } else {
                        mView.showUser(index == 1, false, null, data.getMsg());
                    }
                } else {
                    mView.showUser(index == 1, false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showUser(index == 1, false, null, info.getRetDetail());
            }
        });
    }

    /**
     * attentionState 1 POSTs to the concern URL and any other value PUTs to the cancel URL. Both
     * branches send only the user id and pass attentionView, attentionState and item back
     * untouched, so the view sees which widget and which action the result is for. item must be
     * non-null, since its id is read while building the request.
     */
    @Override
    public void concernUser(AttentionView attentionView, int attentionState, UserBean item) {
        if (attentionState == 1) {
            //添加请求参数
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", item.getId() + "")
                    .build();
            OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.concernUserResult(attentionView, true, attentionState, item, data.getMsg());
                        } else {
                            mView.concernUserResult(attentionView, false, attentionState, item, data.getMsg());
                        }
                    } else {
                        // The body could not be read as a BaseEntity, so the raw detail text is
                        // used as the message.
                        mView.concernUserResult(attentionView, false, attentionState, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView, false, attentionState, item, info.getRetDetail());
                }
            });
        } else {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", item.getId() + "")
                    .build();
            // Same reply handling as the follow branch, with PUT and the cancel URL.
            OkHttpUtil.getDefault(mActivity).doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity data = info.getRetDetail(BaseEntity.class);
                    if (data != null) {
                        if (data.isSuccess()) {
                            mView.concernUserResult(attentionView, true, attentionState, item, data.getMsg());
                        } else {
                            mView.concernUserResult(attentionView, false, attentionState, item, data.getMsg());
                        }
                    } else {
                        mView.concernUserResult(attentionView, false, attentionState, item, info.getRetDetail());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mView.concernUserResult(attentionView, false, attentionState, item, info.getRetDetail());
                }
            });
        }
    }

    /**
     * Shows lightLoading, sends a GET with no parameters and reads the reply as a UserListBean.
     * Success gives showRecommendUser the list and a fixed success text. Any other outcome gives a
     * null list with the server's message or the raw detail.
     */
    @Override
    public void getRecommendUser(VaryControl varyControl) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_RECOMMEND_USER)
                .build();
        varyControl.lightLoading();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                varyControl.restore();
                UserListBean data = info.getRetDetail(UserListBean.class);
                if (data != null && data.isSuccess()) {
                    // The server's own message is not used on success; the view always gets this
                    // fixed text.
                    mView.showRecommendUser(data.getData(), "刷新成功");
                } else {
                     // A parsed but unsuccessful reply carries its own message; an unparsed one
                     // falls back to the detail text.
                     if (data != null) {
                         mView.showRecommendUser(null, data.getMsg());
                     } else {
                         mView.showRecommendUser(null, info.getRetDetail());
                     }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                varyControl.restore();
                // restore runs before the view call here too, so the indicator is already off when
                // the view handles the failure.
                mView.showRecommendUser(null, info.getRetDetail());
            }
        });
    }
}
