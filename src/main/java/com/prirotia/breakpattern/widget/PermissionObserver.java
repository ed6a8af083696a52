/*
 * Acts on the RxPermissions result for DownloadImageListener. When granted, it shows the loading
 * dialog on the listener's web view and starts a LoadDataThread for the listener's url. When
 * denied, it shows a toast.
 */
package com.prirotia.breakpattern.widget;

import android.view.Gravity;

import com.prirotia.module_lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionObserver implements Observer<Boolean> {
    final DownloadImageListener listener;

    PermissionObserver(DownloadImageListener downloadImageListener) {
        listener = downloadImageListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        // For a multi-permission request RxPermissions emits true only when every permission was
        // granted.
        if (granted) {
            listener.webView.showLoading();
            // Qualified new binds the thread to that listener's web view, so its messages reach
            // that view's handler.
            listener.webView.new LoadDataThread(listener.url).start();
        } else {
            ToastUtils.showShortToastSafe("读写权限被拒绝", Gravity.CENTER);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
