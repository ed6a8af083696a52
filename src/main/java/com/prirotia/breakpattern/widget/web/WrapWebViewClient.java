/*
 * Re-measures the WebView whenever a page finishes loading.
 */
package com.prirotia.breakpattern.widget.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完成后重新测量WebView
 */
public class WrapWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Both specs are UNSPECIFIED with size 0, so the view reports the size its content needs
        // without a parent limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
