/*
 * Posts a MessageSettingBean as JSON to the user-config update endpoint and reports the result to
 * the view. The response is parsed as a BaseEntity. A success, a server error or a transport
 * failure each ends in exactly one updateResult call carrying the bean that was sent.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class DisturbPresenter extends BasePresenter<DisturbContract.DisturbView> implements DisturbContract.DisturbPresenter {

    public DisturbPresenter(Activity activity, DisturbContract.DisturbView view) {
        super(activity, view);
    }

    @Override
    public void updateDisturb(final MessageSettingBean dataBean) {

        // The bean is serialized to JSON and sent as the request body.
        HttpInfo info = HttpInfo.BuilderHead()
                .addParamJson(GsonUtils.bean2json(dataBean))
                .setUrl(UrlConstant.URL_TO_UPDATE_USER_CONFIG)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A null entity means the body did not parse, so the HTTP layer's error text is
                // passed instead of a server message.
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                if (entity != null && entity.isSuccess()) {
                    mView.updateResult(true, dataBean, "");
                } else if (entity != null) {
                    mView.updateResult(false, dataBean, entity.getMsg());
                } else {
                    mView.updateResult(false, dataBean, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The sent bean is returned on failure too, so the view still knows which change
                // was attempted.
                mView.updateResult(false, dataBean, info.getErrorMsg());
            }
        });
    }
}
