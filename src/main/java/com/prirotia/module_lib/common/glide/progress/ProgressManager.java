/*
 * Lazily builds one shared OkHttpClient with a 15 s connect timeout and a 30 s read timeout. The
 * method is synchronized, so concurrent first calls still create only one client.
 */
package com.prirotia.module_lib.common.glide.progress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide 网络加载使用的 OkHttpClient
 */
public class ProgressManager {
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
