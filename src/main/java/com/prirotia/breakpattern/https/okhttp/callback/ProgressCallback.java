/*
 * Every method is an empty default, so a subclass overrides only what it needs. OkHttpUtil calls
 * onResponseSync only after a successful download, while onResponseMain also receives failures
 * with a null path.
 */
package com.prirotia.breakpattern.https.okhttp.callback;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;

/**
 * 下载进度与结果回调：*Async 在下载线程执行，*Main 在主线程执行，*Sync 在下载线程写完文件后执行。
 */
public abstract class ProgressCallback {

    public void onProgressAsync(int percent, long bytesWritted, long totalBytes, boolean done) {
    }

    public void onProgressMain(int percent, long bytesWritted, long totalBytes, boolean done) {
    }

    public void onResponseSync(String filePath, HttpInfo info) {
    }

    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
