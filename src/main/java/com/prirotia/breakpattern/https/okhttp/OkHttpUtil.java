/*
 * Sends requests described by an HttpInfo over a shared OkHttp client and writes the status, body
 * and error text back into that HttpInfo. Async calls build a Request, read the response on an
 * OkHttp thread, then post to the main thread, where deliver runs the result or exception
 * interceptor and calls OkHttpCallback. Sync calls read and intercept on the caller's thread.
 * Downloads stream the body to a file and report progress and completion through the HttpInfo's
 * ProgressCallback, both on the working thread and on the main thread. The base client, main
 * Handler and DELIVERING set are static and shared by every instance.
 */
package com.prirotia.breakpattern.https.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prirotia.breakpattern.base.BaseEntity;
import com.prirotia.breakpattern.https.okhttp.callback.OkHttpCallback;
import com.prirotia.breakpattern.https.okhttp.callback.ProgressCallback;
import com.prirotia.breakpattern.https.okhttp.interceptor.BkExceptionInterceptor;
import com.prirotia.breakpattern.https.okhttp.interceptor.BkResultInterceptor;
import com.prirotia.breakpattern.https.okhttp.interceptor.ExceptionInterceptor;
import com.prirotia.breakpattern.https.okhttp.interceptor.NetworkIntercptor;
import com.prirotia.breakpattern.https.okhttp.interceptor.ResultInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求工具：在 OkHttp 之上发送 HttpInfo 描述的请求，把结果写回 HttpInfo，经过结果/异常拦截器后在主线程回调。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper; every main-thread callback to callers (results, progress, download
     * completion) is posted through this one Handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** 已拿到结果、还没回调到主线程的请求 */
    private static final Set<Call> DELIVERING = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());
    /**
     * intercept picks one of these two by isSuccessful; both instances are shared by all
     * OkHttpUtil objects and threads.
     */
    private static final ResultInterceptor RESULT_INTERCEPTOR = new BkResultInterceptor();
    private static final ExceptionInterceptor EXCEPTION_INTERCEPTOR = new BkExceptionInterceptor();
    /**
     * Built on first use by baseClient() and reused afterwards; only read or written under the
     * class lock.
     */
    private static OkHttpClient baseClient;

    /**
     * Either the base client or, from Builder, a copy of it with its own connect timeout.
     */
    private final OkHttpClient client;
    /**
     * Set on every Request this instance builds; cancelRequest compares tags against it.
     */
    private final Object requestTag;

    private OkHttpUtil(OkHttpClient client, Object requestTag) {
        this.client = client;
        this.requestTag = requestTag;
    }

    /**
     * Synchronized so that two threads arriving first at the same time cannot build two clients.
     * The client uses a 15 s connect timeout and 30 s read and write timeouts, and runs
     * NetworkIntercptor on every call made through it or its copies.
     */
    private static synchronized OkHttpClient baseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new NetworkIntercptor())
                    .build();
        }
        return baseClient;
    }

    public static OkHttpUtil getDefault() {
        // Requests get a null tag, and cancelRequest(null) returns at once, so these requests are
        // not cancelled by tag.
        return getDefault(null);
    }

    /**
     * @param requestTag 请求标记，可用 cancelRequest(requestTag) 取消
     */
    public static OkHttpUtil getDefault(Object requestTag) {
        // Each call returns a new wrapper, but all wrappers share the one base client.
        return new OkHttpUtil(baseClient(), requestTag);
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private int connectTimeout;
        private Object requestTag;

        /** 连接超时，单位秒 */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setRequestTag(Object tag) {
            requestTag = tag;
            return this;
        }

        public OkHttpUtil build() {
            OkHttpClient client = baseClient();
            // A value of 0 or below keeps the shared client. Otherwise newBuilder() makes a copy
            // that, as OkHttp defines it, shares the base dispatcher and connection pool, so
            // cancelRequest still sees its calls. Example: setConnectTimeout(5) gives a 5 s
            // connect timeout with the base 30 s read and write timeouts.
            if (connectTimeout > 0) {
                client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.SECONDS).build();
            }
            return new OkHttpUtil(client, requestTag);
        }
    }

    public void doGetAsync(HttpInfo info, OkHttpCallback callback) {
        // The four async entry points differ only in the method; GET sends params in the query
        // string, and the others send them in the body (see buildRequest).
        enqueue(info, "GET", callback);
    }

    public void doPostAsync(HttpInfo info, OkHttpCallback callback) {
        enqueue(info, "POST", callback);
    }

    public void doPutAsync(HttpInfo info, OkHttpCallback callback) {
        enqueue(info, "PUT", callback);
    }

    public void doDeleteAsync(HttpInfo info, OkHttpCallback callback) {
        enqueue(info, "DELETE", callback);
    }

    /** 同步 GET，在调用线程上执行，不可在主线程调用 */
    public HttpInfo doGetSync(HttpInfo info) {
        Call call;
        try {
            // buildRequest throws on a URL OkHttp cannot parse; that becomes a NET_FAILURE result
            // instead of an exception, and the interceptors still run on it.
            call = client.newCall(buildRequest(info, "GET"));
        } catch (Exception e) {
            fail(info, HttpInfo.NET_FAILURE, "请求地址错误：" + info.getUrl());
            return intercept(info);
        }
        // try-with-resources closes the response. execute throws IOException on network failure,
        // timeout or cancellation, and failOf maps each of these to a code.
        try (Response response = call.execute()) {
            readResponse(info, response);
        } catch (IOException e) {
            failOf(info, call, e);
        }
        // The caller gets whatever the interceptor returns, or info itself when the interceptor
        // throws.
        return intercept(info);
    }

    /** 同步下载到 addDownloadFile 给出的文件，在调用线程上执行 */
    public void doDownloadFileSync(HttpInfo info) {
        Call call;
        try {
            // A bad URL still ends in downloadDone(info, null), so the ProgressCallback hears of
            // the failure through onResponseMain with a null path.
            call = client.newCall(buildRequest(info, "GET"));
        } catch (Exception e) {
            fail(info, HttpInfo.NET_FAILURE, "下载地址错误：" + info.getUrl());
            downloadDone(info, null);
            return;
        }
        try (Response response = call.execute()) {
            // download reports non-2xx responses itself, so the only errors that land below are
            // IOExceptions from the network, from creating the folder or from writing the file.
            download(info, response);
        } catch (IOException e) {
            failOf(info, call, e);
            downloadDone(info, null);
        }
    }

    /** 异步下载，进度与结果经 ProgressCallback 回调 */
    public void doDownloadFileAsync(final HttpInfo info) {
        final Call call;
        try {
            call = client.newCall(buildRequest(info, "GET"));
        } catch (Exception e) {
            fail(info, HttpInfo.NET_FAILURE, "下载地址错误：" + info.getUrl());
            downloadDone(info, null);
            return;
        }
        // Both callbacks run on an OkHttp worker thread, so the file writing, onProgressAsync and
        // onResponseSync all happen there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled download still reaches downloadDone with a null path; failOf gives
                // it the CANCELED code.
                failOf(info, c, e);
                downloadDone(info, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    download(info, response);
                } catch (IOException e) {
                    failOf(info, c, e);
                    downloadDone(info, null);
                } finally {
                    // Closed in finally so the connection is released whether the body was
                    // written, rejected or failed part way.
                    response.close();
                }
            }
        });
    }

    /** 取消带有此标记的所有请求，被取消的请求不再回调 */
    public void cancelRequest(Object tag) {
        // A null tag never matches anything, so nothing is cancelled.
        if (tag == null) {
            return;
        }
        // There are three passes: calls waiting in the dispatcher queue, calls in flight, and
        // calls whose result has been read but not yet posted. Matching uses equals, so any equal
        // tag object works, not only the same instance.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Cancelling an already finished call only sets its cancelled flag; the Runnable queued by
        // deliver checks that flag and skips the callback.
        for (Call call : DELIVERING) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private void enqueue(final HttpInfo info, String method, final OkHttpCallback callback) {
        Request request;
        try {
            request = buildRequest(info, method);
        } catch (Exception e) {
            // Build errors go through the main-thread path without a Call, so cancelRequest cannot
            // stop them and they always reach the callback.
            fail(info, HttpInfo.NET_FAILURE, "请求地址错误：" + info.getUrl());
            deliver(info, callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call stops here silently: no failure result is set and the callback
                // is never invoked.
                if (call.isCanceled()) {
                    return;
                }
                failOf(info, call, e);
                deliver(info, callback, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read and stored on the OkHttp thread; only the interceptors and
                    // the callback run on the main thread.
                    readResponse(info, response);
                } catch (IOException e) {
                    failOf(info, call, e);
                } finally {
                    response.close();
                }
                // This runs after finally, so the response is closed before the result is posted.
                // A read failure is delivered as a failure rather than dropped.
                deliver(info, callback, call);
            }
        });
    }

    private void deliver(final HttpInfo info, final OkHttpCallback callback) {
        deliver(info, callback, null);
    }

    /** 请求在回调到主线程之前被取消时，不再回调 */
    private void deliver(final HttpInfo info, final OkHttpCallback callback, final Call call) {
        // Registering the call before posting lets cancelRequest find it in the gap between
        // reading the result and the Runnable running.
        if (call != null) {
            DELIVERING.add(call);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // remove runs first on every post, so a finished delivery leaves nothing behind in
                // DELIVERING. The callback is skipped when the call was already gone from the set
                // or was cancelled in the meantime.
                if (call != null && (!DELIVERING.remove(call) | call.isCanceled())) {
                    return;
                }
                // Interceptors run on the main thread before the callback and may return a
                // different HttpInfo; the success or failure branch below uses the returned
                // object.
                HttpInfo result = intercept(info);
                if (callback == null) {
                    return;
                }
                // An IOException thrown by the callback is only logged; other exceptions propagate
                // out of the Runnable on the main thread.
                try {
                    if (result.isSuccessful()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "callback", e);
                }
            }
        });
    }

    private HttpInfo intercept(HttpInfo info) {
        try {
            // On success the result interceptor runs, otherwise the exception interceptor runs. If
            // either throws, the error is logged and info is returned unchanged, so delivery
            // continues.
            return info.isSuccessful() ? RESULT_INTERCEPTOR.intercept(info) : EXCEPTION_INTERCEPTOR.intercept(info);
        } catch (Exception e) {
            Log.e(TAG, "interceptor", e);
            return info;
        }
    }

    /**
     * Throws for a URL OkHttp cannot parse: HttpUrl.get does so for GET and Request.Builder.url
     * for other methods. Every caller catches this.
     */
    private Request buildRequest(HttpInfo info, String method) {
        Request.Builder builder = new Request.Builder();
        Map<String, String> params = info.getParams();
        if ("GET".equals(method)) {
            HttpUrl.Builder url = HttpUrl.get(info.getUrl()).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build()).get();
        } else {
            RequestBody body;
            // A non-null JSON string takes precedence, and params are then ignored for this
            // request. With no JSON and no params, an empty form body is sent.
            if (info.getParamJson() != null) {
                body = RequestBody.create(JSON, info.getParamJson());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            }
            builder.url(info.getUrl()).method(method, body);
        }
        for (Map.Entry<String, String> e : info.getHeads().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // Every request from this instance carries requestTag, which is what cancelRequest matches
        // on.
        return builder.tag(requestTag).build();
    }

    private static void readResponse(HttpInfo info, Response response) throws IOException {
        ResponseBody body = response.body();
        // string() reads the whole body into memory and closes it; a null body becomes an empty
        // string.
        String text = body == null ? "" : body.string();
        // isSuccessful here means an HTTP 2xx status; the business code is tracked separately.
        if (response.isSuccessful()) {
            // The body is stored first with business code -1. If getRetDetail then yields a
            // BaseEntity, the result is written again with that entity's code. A 2xx whose body
            // gives no entity keeps -1.
            info.setResult(HttpInfo.SUCCESS, -1, text, null);
            BaseEntity entity = info.getRetDetail(BaseEntity.class);
            if (entity != null) {
                info.setResult(HttpInfo.SUCCESS, entity.getCode(), text, null);
            }
        } else {
            // For a non-2xx status the body text read above is dropped, and the message carries
            // the status: for example, 404 gives a message containing "(404)" and the URL.
            fail(info, HttpInfo.SERVER_ERROR, "服务器错误(" + response.code() + ")：" + info.getUrl());
        }
    }

    private static void failOf(HttpInfo info, Call call, IOException e) {
        // Cancellation is checked first because a cancelled call also surfaces as an IOException.
        // After that, a SocketTimeoutException gives TIMEOUT and anything else gives NET_FAILURE.
        int code = call.isCanceled() ? HttpInfo.CANCELED
                : e instanceof SocketTimeoutException ? HttpInfo.TIMEOUT : HttpInfo.NET_FAILURE;
        fail(info, code, "网络请求失败：" + e.getMessage() + "，" + info.getUrl());
    }

    /** 失败时返回体与错误信息都是这段说明 */
    private static void fail(HttpInfo info, int netCode, String msg) {
        info.setResult(netCode, -1, msg, msg);
    }

    private void download(HttpInfo info, Response response) throws IOException {
        // A non-2xx response or a missing body is reported here, and the method returns normally,
        // so callers do not report it a second time.
        if (!response.isSuccessful() || response.body() == null) {
            fail(info, HttpInfo.SERVER_ERROR, "下载失败(" + response.code() + ")：" + info.getUrl());
            downloadDone(info, null);
            return;
        }
        File dir = new File(info.getDownloadDir());
        // A failed mkdirs becomes an IOException, which the caller turns into a failure result
        // plus downloadDone(null).
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File file = new File(dir, info.getDownloadName());
        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown.
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                // Integer percent: with total 20000, the first 8192-byte read gives 819200 / 20000
                // = 40. Progress is reported only when the whole percent changes. With an unknown
                // length the percent stays 0, so the loop reports progress only once.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress(info, percent, written, total, false);
                }
            }
        }
        // The final report says 100 with done=true. For an unknown length, total is set to the
        // bytes written so the two values match.
        progress(info, 100, written, total > 0 ? total : written, true);
        // On success the stored result body is the file's absolute path.
        info.setResult(HttpInfo.SUCCESS, -1, file.getAbsolutePath(), null);
        downloadDone(info, file.getAbsolutePath());
    }

    private static void progress(HttpInfo info, final int percent, final long written, final long total, final boolean done) {
        // A null callback skips both calls. onProgressAsync runs inline on the downloading thread
        // (an OkHttp worker for async, the caller for sync). onProgressMain is posted, so it can
        // lag behind later inline calls.
        final ProgressCallback callback = info.getProgressCallback();
        if (callback == null) {
            return;
        }
        callback.onProgressAsync(percent, written, total, done);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgressMain(percent, written, total, done);
            }
        });
    }

    private static void downloadDone(final HttpInfo info, final String filePath) {
        // A null filePath means failure: onResponseSync is skipped and only onResponseMain runs,
        // with a null path and the failure details in info.
        final ProgressCallback callback = info.getProgressCallback();
        if (callback == null) {
            return;
        }
        if (filePath != null) {
            callback.onResponseSync(filePath, info);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponseMain(filePath, info);
            }
        });
    }
}
