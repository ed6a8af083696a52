/*
 * Downloads an update APK. Clients call bindService, then DownloadBinder.start. download picks a
 * target directory and reports start, progress and result to a DownloadCallback through the app's
 * OkHttp wrapper. It installs the file if the callback asks, and stops the service after an empty
 * URL or once the download finishes or fails.
 */
package com.prirotia.breakpattern.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.prirotia.breakpattern.https.okhttp.HttpInfo;
import com.prirotia.breakpattern.https.okhttp.OkHttpUtil;
import com.prirotia.breakpattern.https.okhttp.callback.ProgressCallback;

import java.io.File;

/**
 * 下载新版本安装包；绑定后通过DownloadBinder开始，进度和结果在主线程回调
 */
public class DownloadService extends Service {

    public static void bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        // The service is started as well as bound, so it keeps running if the client unbinds. It
        // ends only when stopSelf is called and no client remains bound.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public interface DownloadCallback {
        void onStart();

        /**
         * progress is a fraction from 0 to 1; for example, 40 percent arrives as 0.4.
         */
        void onProgress(float progress, long total);

        void setMax(long total);

        /**
         * 返回true时下载完成后直接安装
         */
        boolean onFinish(File file);

        void onError(String msg);
    }

    public class DownloadBinder extends Binder {
        public void start(UpdateAppBean updateApp, DownloadCallback callback) {
            // Only sets up the download and returns; the result arrives later through the
            // callback.
            download(updateApp, callback);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    private void download(UpdateAppBean updateApp, final DownloadCallback callback) {
        String url = updateApp.getApkUrl();
        if (TextUtils.isEmpty(url)) {
            callback.onError("下载地址错误");
            stopSelf();
            return;
        }
        // Directory order: targetPath/download if it exists or can be created and is writable;
        // otherwise the external files "download" directory; otherwise internal files.
        File dir = TextUtils.isEmpty(updateApp.getTargetPath()) ? null : new File(updateApp.getTargetPath(), "download");
        if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = getExternalFilesDir("download");
        }
        if (dir == null) {
            dir = getFilesDir();
        }
        // The file name is the package name, an underscore, the version code and ".apk", so each
        // version gets its own name.
        String name = getPackageName() + "_" + updateApp.getVersionCode() + ".apk";
        callback.onStart();
        HttpInfo info = HttpInfo.Builder().addDownloadFile(url, dir.getAbsolutePath(), name, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytesWritted, long totalBytes, boolean done) {
                // setMax is called on every progress tick with the current total size.
                callback.setMax(totalBytes);
                callback.onProgress(percent / 100f, totalBytes);
            }

            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                // A null path means the download failed, and the error text is taken from the
                // HttpInfo.
                if (filePath == null) {
                    callback.onError(info.getErrorMsg());
                } else if (callback.onFinish(new File(filePath))) {
                    AppUpdateUtils.installApp(DownloadService.this, new File(filePath));
                }
                // The service stops on both success and failure.
                stopSelf();
            }
        }).build();
        OkHttpUtil.getDefault(this).doDownloadFileAsync(info);
    }
}
