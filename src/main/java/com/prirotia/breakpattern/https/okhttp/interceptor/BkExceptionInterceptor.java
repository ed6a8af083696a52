/*
 * Returns every HttpInfo unchanged and, as a side effect, reports long error messages to the
 * error-collection URL. A message qualifies when it is non-null, longer than 20 characters, and
 * the request was not to that URL itself. The report is sent by a fire-and-forget asynchronous
 * POST whose callbacks only log.
 */
package com.prirotia.breakpattern.https.okhttp.interceptor;

import com.prirotia.breakpattern.entity.ErrorBean;
import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.utils.DateUtils;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.Debuger;

import java.io.IOException;

public class BkExceptionInterceptor implements ExceptionInterceptor {

    private final String TAG = "BkResultInterceptor";
    @Override
    public HttpInfo intercept(HttpInfo info) throws Exception {
        // Errors from the error-reporting URL itself are never reported, so a failed report is not
        // posted back to the same endpoint.
        if (!UrlConstant.URL_TO_POST_ERROR.equals(info.getUrl())) {
            // The check is a strict greater-than: a 20-character message is skipped, a
            // 21-character one is posted, and a null message is skipped.
            if (info.getErrorMsg() != null && info.getErrorMsg().length() > 20) {
                //失败信息较长时提交到错误收集接口
                postError(info.getErrorMsg(), info.getUrl());
            }
        }
        // The info is returned whether or not a report was sent; the report's outcome never
        // affects the caller.
        return info;
    }


    /**
     * Packs the URL, the message and the current time from DateUtils into an ErrorBean. The bean
     * goes out as JSON in a single "data" parameter by asynchronous POST, and both callbacks only
     * write a log line.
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
