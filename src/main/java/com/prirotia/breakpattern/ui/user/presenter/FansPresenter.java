/*
 * Runs the requests for the fans list and the concern toggle on each listed user, reporting every
 * reply to the view. Both methods build an HttpInfo, send it asynchronously through the activity's
 * OkHttpUtil and parse the body into an entity with a success flag. A parsed success, a parsed
 * failure, a body that gives no entity and a transport failure each lead to one view call. No
 * loading indicator is used by either method.
 */
package com.prirotia.breakpattern.ui.user.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.user.UserBean;
import com.prirotia.breakpattern.entity.user.UserListEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.widget.AttentionView;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class FansPresenter extends BasePresenter<FansContract.FansView> implements FansContract.FansPresenter {
    public FansPresenter(Activity activity, FansContract.FansView view) {
        super(activity, view);
    }

    /**
     * Requests one page of fans with a GET that carries id, index, num and cId, all turned into
     * strings. index == 1 is passed as isRefresh in every outcome; for example, index 2 gives
     * false.
     */
    @Override
    public void getFans(int uId, int cId, final int index, int pageSize) {
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_USER_FANS)
                .addParam("id", uId + "")
                .addParam("index", index + "")
                .addParam("num", pageSize + "")
                .addParam("cId", cId + "")
                .build();
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
        okHttpUtil.doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                UserListEntity bean = info.getRetDetail(UserListEntity.class);
                if (bean != null && bean.isSuccess()) {
                    // On success the server's msg is passed through, not a fixed text.
                    mView.showFans(bean.getData(), index == 1, bean.getMsg());
                } else if (bean != null) {
                    mView.showFans(null, index == 1, bean.getMsg());
                } else {
                    // No entity was parsed, so the raw response text stands in as the message.
                    mView.showFans(null, index == 1, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showFans(null, index == 1, info.getRetDetail());
            }
        });
    }

    /**
     * isAdd == 1 adds a concern with a POST; any other value, such as 0, cancels it with a PUT.
     * item must not be null, because its id is read to build either request. The widget, position,
     * isAdd and item are captured by the callbacks and handed back in every outcome, so the view
     * can update the tapped AttentionView and the matching list entry.
     */
    @Override
    public void concernUser(final AttentionView attentionView, final int position, final int isAdd, final UserBean item) {

        if (isAdd == 1) {
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CONCERN_USER)
                    .addParam("id", item.getId() + "")
                    .build();

            OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
            okHttpUtil.doPostAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity bean = info.getRetDetail(BaseEntity.class);
                    if (bean != null) {

                        if (bean.isSuccess()) {
                            mView.concernUserResult(attentionView, true, position, isAdd, item, bean.getMsg());

                        } else {
                            mView.concernUserResult(attentionView, false, position, isAdd, item, bean.getMsg());
                        }

                    } else {
                        // When the body yields no entity, the raw response text becomes the
                        // message and the result is a failure.
                        mView.concernUserResult(attentionView, false, position, isAdd, item, info.getRetDetail());

                    }

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                    mView.concernUserResult(attentionView, false, position, isAdd, item, info.getRetDetail());
                }
            });

        } else {
            // Cancelling sends the same id parameter and maps replies exactly like the add branch;
            // only the URL and the PUT verb differ.
            HttpInfo info = HttpInfo.BuilderHead()
                    .setUrl(UrlConstant.URL_TO_CANCEL_CONCERN_USER)
                    .addParam("id", item.getId() + "")
                    .build();

            OkHttpUtil okHttpUtil = OkHttpUtil.getDefault(mActivity);
            okHttpUtil.doPutAsync(info, new OkHttpCallback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseEntity bean = info.getRetDetail(BaseEntity.class);
                    if (bean != null) {

                        if (bean.isSuccess()) {
                            mView.concernUserResult(attentionView, true, position, isAdd, item, bean.getMsg());

                        } else {
                            mView.concernUserResult(attentionView, false, position, isAdd, item, bean.getMsg());
                        }

                    } else {
                        mView.concernUserResult(attentionView, false, position, isAdd, item, info.getRetDetail());

                    }

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                    mView.concernUserResult(attentionView, false, position, isAdd, item, info.getRetDetail());
                }
            });

        }


    }
}
