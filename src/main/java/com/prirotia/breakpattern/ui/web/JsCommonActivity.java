/*
 * Shows a URL in a BkWebView with a title bar and a progress bar. The static starters pack url,
 * title and flags into the intent, and initView reads them back. initView then enables JavaScript,
 * registers an image-click interface and loads the URL. On back, the page first walks the web
 * history; a page opened from a push that is the task root starts home before finishing.
 */
package com.prirotia.breakpattern.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.base.activity.BkBaseActivity;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.utils.StatusBarUtil;
import com.prirotia.breakpattern.widget.BkWebView;
import com.prirotia.breakpattern.widget.web.BkWebViewClient;
import com.prirotia.breakpattern.widget.web.ImgJavascriptInterface;
import com.prirotia.module_lib.base.persenter.APresenter;

/**
 * 通用网页：标题栏（没有传标题时用网页标题）、加载进度、网页里的图片可点开浏览。
 * inPageLinks为false时网页中的链接在新页面打开；从推送打开且返回时没有其他页面则回到首页。
 */
public class JsCommonActivity extends BkBaseActivity {
    /**
     * Protected so subclasses can reach the web view.
     */
    protected BkWebView webView;
    private TextView tvTitle;
    private ProgressBar progressBar;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * Passing a null title lets the bar follow the page's own title.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, true);
    }

    /**
     * The flag reaches BkWebViewClient in initView. Starters that omit it get the default of true.
     */
    public static void start(Context context, String url, String title, boolean inPageLinks) {
        context.startActivity(intent(context, JsCommonActivity.class, url, title).putExtra("inPageLinks", inPageLinks));
    }

    /**
     * NEW_TASK lets this start from a non-activity context. byPush switches on the return-to-home
     * handling in onBackPressed.
     */
    public static void startByPush(Context context, String url, String title) {
        context.startActivity(intent(context, JsCommonActivity.class, url, title)
                .putExtra("byPush", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Shared intent builder. Subclasses pass their own class so their pages receive the same url
     * and title extras.
     */
    protected static Intent intent(Context context, Class<?> cls, String url, String title) {
        return new Intent(context, cls).putExtra("url", url).putExtra("title", title);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_js_common;
    }

    @Override
    protected APresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onStatusBarColor() {
        StatusBarUtil.setBkBarForImageView(this, findViewById(R.id.common_toolbar), findViewById(R.id.toolbar_info), null, null, true);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView() {
        dealCopy = false;
        tvTitle = findViewById(R.id.tv_top_center);
        progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.bkWebView);
        // The title is kept final so onReceivedTitle can check it. When a title was passed, page
        // titles never replace it.
        final String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page scripts reach the image interface under the name "imagelistener".
        webView.addJavascriptInterface(new ImgJavascriptInterface(this), "imagelistener");
        webView.setWebViewClient(new BkWebViewClient(getIntent().getBooleanExtra("inPageLinks", true)));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows below 100 and hides at 100. For example, 45 shows the bar at 45,
                // and 100 hides it.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // An empty or missing url leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // For a push-opened page that is the task root, finishing would leave no screen, so home
        // is started first. super still finishes this page afterwards.
        if (getIntent().getBooleanExtra("byPush", false) && isTaskRoot()) {
            HomeActivity2.startForCleanTop(this, "");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; webView must not be used after
        // this call.
        webView.destroy();
        super.onDestroy();
    }
}
