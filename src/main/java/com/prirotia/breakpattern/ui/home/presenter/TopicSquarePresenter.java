/*
 * Fetches the topic type list with a request built without a token and delivers it to the view. On
 * a good reply the list is shown first and then serialised back to JSON and stored through
 * UserUtils. On any failure a null list is sent with a message.
 */
package com.prirotia.breakpattern.ui.home.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.entity.topic.TopicTypeEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class TopicSquarePresenter extends BasePresenter<TopicSquareContract.TopicSquareView> implements
        TopicSquareContract.TopicSquarePresenter {
    public TopicSquarePresenter(Activity act, TopicSquareContract.TopicSquareView view) {
        super(act, view);
    }

    @Override
    public void getTopicType() {
        HttpInfo info = HttpInfo.BuilderNoToken()
                .setUrl(UrlConstant.URL_TO_GET_TOPIC_TYPE)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TopicTypeEntity entity = info.getRetDetail(TopicTypeEntity.class);
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.requestTypeResult(true, entity.getData(),"");
                        // The stored JSON is the re-serialised data list, not the raw reply.
                        // Persisting happens only after the view has been updated.
                        UserUtils.saveTopicTypeNetJson(GsonUtils.bean2json(entity.getData()));
                    } else {
                        mView.requestTypeResult(false, null, entity.getMsg());
                    }
                } else {
                    // Unlike RecommendPresenter, an unparsable reply reports info.getErrorMsg()
                    // rather than the raw body; the same text is used for a transport failure.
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
