/*
 * Loads the ads and the topic categories for a found screen, sending each request asynchronously
 * and reporting the parsed outcome to one FoundContract2.FoundView method. The ad path matches
 * FoundPresenter.requestAD. The category path also stores a successful list as JSON through
 * UserUtils.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.ADListEntity;
import com.prirotia.breakpattern.entity.topic.TopicTypeEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class FoundPresenter2 extends BasePresenter<FoundContract2.FoundView> implements FoundContract2.FoundPresenter {

    public FoundPresenter2(Activity activity, FoundContract2.FoundView view) {
        super(activity, view);
    }

    @Override
    public void requestAD() {
        // Uses the same request and reply handling as FoundPresenter.requestAD.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_FOUND_AD)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                // An unparsable reply passes the raw reply text as the message.
                ADListEntity listEntity = GsonUtils.json2bean(info.getRetDetail(), ADListEntity.class);
                if (listEntity != null) {
                    if (listEntity.isSuccess()) {
                        mView.showAD(true, listEntity.getData(), "");
                    } else {
                        mView.showAD(false, null, listEntity.getMsg());
                    }
                } else {
                    mView.showAD(false, null, info.getRetDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (isFinish()) {
                    return;
                }
                mView.showAD(false, null, info.getRetDetail());
            }
        });
    }

    @Override
    public void getTopicType() {
        // Built with BuilderNoToken, unlike the other requests in these presenters, which use
        // BuilderHead.
        HttpInfo info = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_TYPE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicTypeEntity typeEntity = info.getRetDetail(TopicTypeEntity.class);
                if (typeEntity != null) {
                    // Success requires a non-null data list. The view is told first, and only then
                    // is the same list serialized with GsonUtils.bean2json and saved, so the view
                    // update has already happened before saving begins.
                    if (typeEntity.isSuccess() && typeEntity.getData() != null) {
                        mView.requestTypeResult(true, typeEntity.getData(), "");
                        UserUtils.saveTopicTypeNetJson(GsonUtils.bean2json(typeEntity.getData()));
                    } else {
                        mView.requestTypeResult(false, null, typeEntity.getMsg());
                    }
                } else {
                    // Failures here report info.getErrorMsg(), not the raw reply text used
                    // elsewhere in these presenters. This holds for both an unparsable reply and a
                    // network failure.
                    mView.requestTypeResult(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.requestTypeResult(false, null, info.getErrorMsg());
            }
        });
    }
}
