/*
 * Loads and saves the user's message settings through the user-config endpoints. getMessageSetting
 * sends a GET and passes the parsed MessageSettingBean to showMessageSetting. updateSetting posts
 * a bean as JSON and reports through updateSettingResult with that same bean. Both methods turn a
 * parse failure, a server error or a transport failure into a false flag; they differ only in
 * where the message comes from.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.setting.MessageSettingBean;
import com.prirotia.breakpattern.entity.setting.MessageSettingEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class MessagePresenter extends BasePresenter<MessageSettingContract.MessageView> implements MessageSettingContract.MessagePresenter {

    public MessagePresenter(Activity activity, MessageSettingContract.MessageView view) {
        super(activity, view);
    }

    /**
     * 获取
     */
    @Override
    public void getMessageSetting() {
        // The GET carries no parameters of its own.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_REQUEST_USER_CONFIG)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MessageSettingEntity entity = info.getRetDetail(MessageSettingEntity.class);
                // A success response with no data counts as a failure here, so the view never gets
                // a true flag with a null bean.
                if (entity != null && entity.isSuccess() && entity.getData() != null) {
                    mView.showMessageSetting(true, entity.getData(), "");
                } else if (entity != null) {
                    // For a server-side failure, data is null and the message comes from the
                    // parsed response.
                    mView.showMessageSetting(false, null, entity.getMsg());
                }else {
                    // When the body did not parse into an entity, the message falls back to the
                    // HTTP layer's error text.
                    mView.showMessageSetting(false, null, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure has the same shape as a parse failure: false, null data and
                // error text.
                mView.showMessageSetting(false, null, info.getErrorMsg());
            }
        });

    }

    /**
     * 更新
     *
     * @param dataBean
     */
    @Override
    public void updateSetting(final MessageSettingBean dataBean) {
        // Uses the same endpoint and JSON body as the update in DisturbPresenter.
        HttpInfo info = HttpInfo.BuilderHead()
                .addParamJson(GsonUtils.bean2json(dataBean))
                .setUrl(UrlConstant.URL_TO_UPDATE_USER_CONFIG)
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = info.getRetDetail(BaseEntity.class);
                // Unlike the load, a successful save needs no data field. The bean that was sent
                // is echoed back as the result.
                if (entity != null && entity.isSuccess()) {
                    mView.updateSettingResult(true, dataBean, "");
                } else if (entity != null) {
                    mView.updateSettingResult(false, dataBean, entity.getMsg());
                } else {
                    mView.updateSettingResult(false, dataBean, info.getErrorMsg());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failures still hand back the sent bean, so the view can tell which change did
                // not take effect.
                mView.updateSettingResult(false, dataBean, info.getErrorMsg());
            }
        });
    }
}
