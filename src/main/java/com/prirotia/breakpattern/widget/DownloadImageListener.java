/*
 * Listener for ShareImageWindow's download request. It asks for storage read and write permissions
 * through RxPermissions and dismisses the window at once. PermissionObserver receives the result
 * and downloads the url given to the constructor.
 */
package com.prirotia.breakpattern.widget;

import android.Manifest;
import android.app.Activity;

import com.prirotia.breakpattern.window.ShareImageWindow;
import com.prirotia.module_lib.utils.FileUtils;
import com.renrafen.selector.permissions.RxPermissions;

class DownloadImageListener implements ShareImageWindow.Listener {
    final BkWebView webView;
    final Activity activity;
    final String url;

    DownloadImageListener(BkWebView bkWebView, Activity activity, String url) {
        this.webView = bkWebView;
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void onDownLoadImage(ShareImageWindow window, String url) {
        String fileName = System.currentTimeMillis() + FileUtils.getSuffix(url, ".png");
        // The download later uses the constructor's url field, not the url parameter of this call.
        new RxPermissions(activity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionObserver(DownloadImageListener.this));
        // Runs right after subscribing, before the permission result arrives.
        window.dismiss();
    }
}
