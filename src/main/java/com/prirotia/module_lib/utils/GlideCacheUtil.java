/*
 * Eager singleton that clears Glide's memory cache. Glide requires clearMemory on the main thread,
 * which is checked by comparing the current Looper with the main Looper.
 */
package com.prirotia.module_lib.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide 缓存清理
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 清内存缓存，只能在主线程执行，其他线程调用时不做处理
     */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
