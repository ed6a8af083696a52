/*
 * Reads and writes two integer states, each with its own GET and POST endpoint, and reports each
 * state through a single view method. getDynByHttp and getLetterByHttp fetch the current value,
 * parsed as an IntegerEntity. updateDyn and updateLetter post a new value as a form parameter and
 * parse the reply as a BaseEntity. Reads and writes share showDynByHttp and showLetterByHttp, so
 * the call alone does not tell the view which one finished. Reads pass 0 on failure, while writes
 * echo the requested value. No state is kept here, and each call builds its own request.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.IntegerEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class SecrecyPresenter extends BasePresenter<SecrecyContract.SecrecyView> implements SecrecyContract.SecrecyPresenter {

    public SecrecyPresenter(Activity activity, SecrecyContract.SecrecyView view) {
        super(activity, view);
    }

    /**
     * 查询动态隐藏状态
     */
    @Override
    public void getDynByHttp() {
        // The GET carries no parameters of its own.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_MY_DYN_STATE).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                IntegerEntity entity = info.getRetDetail(IntegerEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // The server's integer is passed through unchanged, with no range check here.
                    mView.showDynByHttp(true, entity.getData(), "");
                } else if (entity != null) {
                    // On any read failure the state is 0, which is not a real value because the
                    // flag is false.
                    mView.showDynByHttp(false, 0, entity.getMsg());
                } else {
                    mView.showDynByHttp(false, 0, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showDynByHttp(false, 0, info.getErrorMsg());

            }
        });
    }

    /**
     * 查询信件可见范围状态
     */
    @Override
    public void getLetterByHttp() {
        // Same flow as getDynByHttp, but against the letter endpoint and reporting through
        // showLetterByHttp.
        HttpInfo info = HttpInfo.BuilderHead().setUrl(UrlConstant.URL_TO_GET_MY_LETTER_STATE).build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                IntegerEntity entity = info.getRetDetail(IntegerEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.showLetterByHttp(true, entity.getData(), "");
                } else if (entity != null) {
                    mView.showLetterByHttp(false, 0, entity.getMsg());
                } else {
                    mView.showLetterByHttp(false, 0, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showLetterByHttp(false, 0, info.getErrorMsg());

            }
        });
    }

    /**
     * 更新动态隐藏状态
     *
     * @param state
     */
    @Override
    public void updateDyn(final int state) {
        // The state is sent as decimal text under the key status, so 2 becomes "2".
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SET_MY_DYN_STATE)
                .addParam("status", "" + state)
                .build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // On success the requested state is echoed, because the reply body is read
                    // only for its success flag.
                    mView.showDynByHttp(true, state, "");
                } else if (entity != null) {
                    mView.showDynByHttp(false, state, entity.getMsg());
                } else {
                    mView.showDynByHttp(false, state, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failures also pass the requested state, not 0, so the view sees the value that
                // was attempted.
                mView.showDynByHttp(false, state, info.getErrorMsg());
            }
        });
    }

    /**
     * 更新信件可见范围状态
     *
     * @param state
     */
    @Override
    public void updateLetter(final int state) {
        // The value is sent under the key range even though the parameter is named state; the
        // contract names this parameter range.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_SET_MY_LETTER_STATE)
                .addParam("range", "" + state)
                .build();

        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    // As in updateDyn, success echoes the requested value.
                    mView.showLetterByHttp(true, state, "");
                } else if (entity != null) {
                    mView.showLetterByHttp(false, state, entity.getMsg());
                } else {
                    mView.showLetterByHttp(false, state, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.showLetterByHttp(false, state, info.getErrorMsg());

            }
        });
    }
}
