/*
 * WebViewClient that turns JavaScript on at page start and finish, routes in-page navigation, and
 * after each load injects a script that wires image clicks to a Java bridge. Routing happens in
 * the String overload of shouldOverrideUrlLoading. tel: links and decodable aschugeapp links are
 * launched as intents from the top activity. Other links open in JsCommonActivity when
 * shouldOverride is false, and load in place when it is true. The script calls
 * window.imagelistener.openImage, so clicks only reach Java if the WebView has an object such as
 * ImgJavascriptInterface registered under that name.
 */
package com.prirotia.breakpattern.widget.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.module_lib.utils.ActivityCollector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BkWebViewClient extends WebViewClient {

    /**
     * The only constructor overwrites this default; false sends every link except tel: and
     * aschugeapp links to a new JsCommonActivity.
     */
    private boolean shouldOverride = true;

    public BkWebViewClient(boolean shouldOverride) {
        this.shouldOverride = shouldOverride;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageFinished(WebView webView, String url) {
        // 当页面加载完成时
        webView.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(webView, url);
        // Runs after the page has finished, so the script binds only the image elements present at
        // that moment.
        addImageClickListener(webView);    //图片点击放大
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // 当页面开始加载时
        webView.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) { // 当页面内跳转、重定向时
        Log.e("loadUrl==", url);
        // Checked before shouldOverride, so dialling links leave the WebView in either mode.
        if (url.startsWith("tel:")) {
            Intent message = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityCollector.getTopActivity().startActivity(message);
            return true;
        }

        if (!shouldOverride) {
            //app内自带解析的链接，解码后直接跳转
            if (!TextUtils.isEmpty(url) && url.startsWith("aschugeapp")) {
                try {
                    // The whole link is percent-decoded and the result is used as the intent data,
                    // e.g. %3A becomes a colon before Uri.parse.
                    String action = URLDecoder.decode(url, "UTF-8");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(action));
                    ActivityCollector.getTopActivity().startActivity(intent);
                    return true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Also reached for an empty url, which skips the aschugeapp branch.
            JsCommonActivity.start(ActivityCollector.getTopActivity(), url);
            return true;
        } else {
            //app内自带解析的链接，解码后直接跳转
            if (!TextUtils.isEmpty(url) && url.startsWith("aschugeapp")) {
                try {
                    String action = URLDecoder.decode(url, "UTF-8");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(action));
                    ActivityCollector.getTopActivity().startActivity(intent);
                    return true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The default result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * The base implementation forwards to the String overload above, so the routing there also
     * covers request-based calls.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    //图片点击放大
    private void addImageClickListener(WebView webView) {
        // The script collects the src of every element with class ai_shi_image_class into one
        // array. It gives each element a click handler that passes its own src and that array to
        // the bridge.
        String jsCode = "javascript:(function(){var objs = document.getElementsByClassName(\"ai_shi_image_class\");  var array=new Array();  for(var j=0;j<objs.length;j++){ array[j]=objs[j].src; }for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistener.openImage(this.src,array);      }  }})()";
        webView.loadUrl(jsCode);
    }


}
