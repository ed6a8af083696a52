/*
 * Sends the verification-code and phone-binding requests and reports each outcome to the view.
 * Each result callback carries a third flag that is true only when OkHttpUtil calls onFailure.
 * Server refusals and unparsable bodies pass false. A successful bind also stores the phone number
 * through UserUtils before the view is told.
 */
package com.prirotia.breakpattern.ui.coin.presenter;

import android.app.Activity;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.base.persenter.BasePresenter;
import com.prirotia.module_lib.common.contans.UrlConstant;

import java.io.IOException;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.BindPhoneView>
        implements BindPhoneContract.BindPhonePresenter {

    public BindPhonePresenter(Activity activity, BindPhoneContract.BindPhoneView view) {
        super(activity, view);
    }

    @Override
    public void getCode(String phone) {
        // The phone number is sent twice: as a trailing path segment and as the phone parameter.
        // The URL becomes URL_TO_GET_BIND_CODE followed by "/" and the number.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_GET_BIND_CODE + "/" + phone)
                .addParam("phone", phone)
                .build();
        OkHttpUtil.getDefault(mActivity).doGetAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    if (entity.isSuccess()) {
                        //成功
                        mView.getCodeResult(true, "发送成功", false);
                    } else {
                        //失败
                        mView.getCodeResult(false, entity.getMsg(), false);
                    }
                } else {
                    //网络没数据
                    mView.getCodeResult(false, info.getErrorMsg(), false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.getCodeResult(false, info.getErrorMsg(), true);
            }
        });
    }

    @Override
    public void bindPhone(final String phone, String code) {
        // phone is final so the callback can capture it and save it after a successful reply.
        HttpInfo httpInfo = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_BIND_PHONE)
                .addParam("phone", phone)
                .addParam("code", code)
                .build();
        // Loading opens here. On success it closes after the body is parsed; on failure it closes
        // before the result is sent.
        mView.showLoading();
        OkHttpUtil.getDefault(mActivity).doPostAsync(httpInfo, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                mView.closeLoading();
                if (entity != null) {
                    // The phone is saved only when the entity parsed and reports success, and the
                    // save happens before bindPhoneResult is called.
                    if (entity.isSuccess()) {
                        //手机号保存
                        UserUtils.saveUserPhone(phone);
                        //绑定成功
                        mView.bindPhoneResult(true, entity.getMsg(), false);
                    } else {
                        //绑定失败
                        mView.bindPhoneResult(false, entity.getMsg(), false);
                    }
                } else {
                    mView.bindPhoneResult(false, info.getErrorMsg(), false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mView.closeLoading();
                mView.bindPhoneResult(false, info.getErrorMsg(), true);
            }
        });
    }
}
