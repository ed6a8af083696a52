/*
 * Implements UpdateAppManager.HttpManager on top of the app's OkHttpUtil. GET and POST both go
 * through request, which copies params into an HttpInfo. The raw response text or the error
 * message is then passed on to the manager's callback.
 */
package com.prirotia.breakpattern.update;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;

import java.util.Map;

/**
 * 版本检查通过应用自己的网络层请求
 */
class OkGoUpdateHttpUtil implements UpdateAppManager.HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback, false);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callback) {
        request(url, params, callback, true);
    }

    private void request(String url, Map<String, String> params, final Callback callback, boolean post) {
        HttpInfo.Builder builder = HttpInfo.Builder().setUrl(url);
        // A null params map sends the request with no parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        OkHttpCallback result = new OkHttpCallback() {
            @Override
            public void onSuccess(HttpInfo info) {
                // Passes info.getRetDetail() unchanged; parsing is left to the manager's callback.
                callback.onResponse(info.getRetDetail());
            }

            @Override
            public void onFailure(HttpInfo info) {
                callback.onError(info.getErrorMsg());
            }
        };
        // The post flag picks the HTTP method; the built request and callback are the same either
        // way.
        if (post) {
            OkHttpUtil.getDefault(this).doPostAsync(builder.build(), result);
        } else {
            OkHttpUtil.getDefault(this).doGetAsync(builder.build(), result);
        }
    }
}
