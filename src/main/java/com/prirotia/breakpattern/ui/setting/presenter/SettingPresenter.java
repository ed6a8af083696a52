/*
 * Sends a logout request carrying the current user token and tells the view whether it worked. The
 * response is parsed as a BaseEntity. Both a success and the token-lost code count as a successful
 * logout, and any other result passes a message to the view.
 */
package com.prirotia.breakpattern.ui.setting.presenter;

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

public class SettingPresenter extends BasePresenter<SettingContract.SettingView> implements SettingContract.SettingPresenter {

    public SettingPresenter(Activity activity, SettingContract.SettingView view) {
        super(activity, view);
    }

    /**
     * 退出登陆 回调
     */
    @Override
    public void logout() {
        // The token is read from UserUtils at call time and sent as a form parameter.
        HttpInfo info = HttpInfo.BuilderHead()
                .setUrl(UrlConstant.URL_TO_LOGOUT)
                .addParam("token", UserUtils.getToken())
                .build();
        OkHttpUtil.getDefault(mActivity).doPostAsync(info, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The raw response text is parsed through GsonUtils, so a null entity means that
                // text did not parse.
                BaseEntity entity = GsonUtils.json2bean(info.getRetDetail(), BaseEntity.class);
                if (entity != null) {
                    // A token-lost code is also reported as success, because the server no longer
                    // holds a session for that token.
                    if (entity.isSuccess() || entity.getCode() == UrlConstant.CODE_TOKEN_LOSE){
                        mView.logout(true, "退出登陆成功");
                    }else {
                        mView.logout(false, entity.getMsg());
                    }
                }else{
                    // When parsing fails, the raw response text itself becomes the message.
                    mView.logout(false, info.getRetDetail());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Passes getRetDetail rather than getErrorMsg, unlike the other presenters in this
                // package.
                mView.logout(false, info.getRetDetail());
            }
        });
    }
}
