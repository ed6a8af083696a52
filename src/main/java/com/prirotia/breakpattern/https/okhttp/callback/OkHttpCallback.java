/*
 * OkHttpUtil calls exactly one of these for each delivered request, on the main thread, and only
 * logs an IOException they throw.
 */
package com.prirotia.breakpattern.https.okhttp.callback;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;

import java.io.IOException;

/**
 * 异步请求回调，在主线程执行。onSuccess：服务器返回了2xx（业务码在返回体里）；onFailure：网络或服务器错误。
 */
public interface OkHttpCallback {

    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
