/*
 * Reads each response as a BaseEntity and acts on its code, always returning the same HttpInfo,
 * sometimes with its body rewritten. A null entity leads to the same long-error reporting as the
 * exception interceptor. The token-lost code clears the stored user, posts LoginEvent(-1) on
 * EventBus and, when the request asks for token inspection and an activity is on top, blanks the
 * message, writes the entity back, opens the login screen and shows a toast. The token-non-null
 * code does the same except for the event and the toast.
 */
package com.prirotia.breakpattern.https.okhttp.interceptor;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.entity.ErrorBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.bean.event.LoginEvent;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.ActivityCollector;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.module_lib.utils.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 解析服务响应码
 */
public class BkResultInterceptor implements ResultInterceptor {

    private final String TAG = "BkResultInterceptor";
    @Override
    public HttpInfo intercept(HttpInfo info) throws Exception {
        // A null result takes the error-reporting branch, and the code switch below is not
        // reached.
        BaseEntity baseEntity = info.getRetDetail(BaseEntity.class);
        if (baseEntity == null) {
            // The error-reporting URL is excluded so a failed report is not itself reported;
            // messages of 20 characters or fewer, or null, are not sent.
            if (!UrlConstant.URL_TO_POST_ERROR.equals(info.getUrl())) {
                if (info.getErrorMsg() != null && info.getErrorMsg().length() > 20) {
                    //失败信息较长时提交到错误收集接口
                    postError(info.getErrorMsg(), info.getUrl());
                }
            }
            return info;
        }
        // Any code other than the two cases falls through, leaving the info untouched.
        switch (baseEntity.getCode()) {
            case UrlConstant.CODE_TOKEN_LOSE:
                //登录失效
                UserUtils.cleanUser();
                EventBus.getDefault().post(new LoginEvent(-1));
                // Both conditions are needed for the UI steps; with no top activity only the
                // clearing and the event happen.
                if (info.isNeedInspectToken() && ActivityCollector.getTopActivity() != null) {
                    // Because the entity is serialized back with an empty msg, anything reading
                    // this info afterwards sees the empty message instead of the server's.
                    baseEntity.setMsg("");
                    //把解析过的返回重新返回
                    info.setRetDetail(GsonUtils.bean2json(baseEntity));
                    LoginActivity.start(ActivityCollector.getTopActivity(), true);
                    ToastUtils.showShortToastSafe("登陆已失效，请重新登陆");
                }
                break;
            case UrlConstant.CODE_TOKEN_NON_NULL:
                // Unlike the token-lost case, no LoginEvent is posted and no toast is shown; only
                // the user is cleared and, under the same conditions, the body rewritten and the
                // login screen opened.
                UserUtils.cleanUser();
                if (info.isNeedInspectToken() && ActivityCollector.getTopActivity() != null) {
                    baseEntity.setMsg("");
                    //把解析过的返回重新返回
                    info.setRetDetail(GsonUtils.bean2json(baseEntity));
                    LoginActivity.start(ActivityCollector.getTopActivity(), true);
                }
                break;
        }
        return info;
    }


    /**
     * Builds an ErrorBean from the URL, the message and the current time, and posts it as JSON in
     * the "data" parameter. The send is asynchronous, and both callbacks only log.
     */
    private void postError(final String data, final String url) {
        ErrorBean bean = new ErrorBean(url, data, DateUtils.getNowTime());
        HttpInfo build = HttpInfo.Builder()
                .addParam("data", GsonUtils.bean2json(bean))
                .setUrl(UrlConstant.URL_TO_POST_ERROR).build();
        OkHttpUtil.getDefault().doPostAsync(build, new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo resultInfo) throws IOException {
                Debuger.printfError(TAG, "提交了一次错误=====" + url + "\n错误信息=====" + data);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Debuger.printfError(TAG, "提交错误的时候失败了" + info.getErrorMsg());
            }
        });

    }
}
