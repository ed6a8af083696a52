/*
 * Tests the app's web screens: the common page, the activity page, a page opened from a push, and
 * the HTML test page. Each screen is started through its static start method and opened from the
 * intent that call fired, and its WebView is found under the id bkWebView. Robolectric's shadow
 * records the loaded address or data and returns the clients the screen installed, so the tests
 * call those clients directly. The checks cover which links open a new page and which stay in
 * place, the title bar, the back path, image saving, and how HTML text is wrapped.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.home.activity.HtmlTestActivity;
import com.prirotia.breakpattern.ui.web.ActJsActivity;
import com.prirotia.breakpattern.ui.web.JsCommonActivity;
import com.prirotia.breakpattern.widget.BkWebView;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPageTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static WebView web(Activity a) {
        // Every screen here keeps its WebView under the id bkWebView.
        return CoinShare.view(a, "bkWebView");
    }

    @Test
    public void pageLoadsItsAddressUnderItsTitleAndOpensLinksInANewPage() throws Exception {
        JsCommonActivity.start(CoinShare.host(), UrlConstant.URL_TO_PRIVACY, "隐私政策", false);
        Activity a = CoinShare.open(CoinShare.next());
        // The shadow records the last address passed to loadUrl, which proves the page loaded the
        // address it was started with.
        assertEquals(UrlConstant.URL_TO_PRIVACY, shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("隐私政策", CoinShare.<TextView>view(a, "tv_top_center").getText().toString());
        String link = UrlConstant.H5_PREFIX + "Article/2?userId=1";
        // A true result means the page handles the link itself, here by starting another common
        // page, and the next lines read that page's intent.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), link));
        Intent next = CoinShare.next();
        assertEquals(JsCommonActivity.class.getName(), next.getComponent().getClassName());
        // The new page receives the link in its url extra.
        assertEquals(link, next.getStringExtra("url"));
        AppHost.tap(a, "iv_top_left");
        // The top-left button closes the page.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLongPressedPictureOfThePageIsDownloadedAndSaved() throws Exception {
        JsCommonActivity.start(CoinShare.host(), UrlConstant.URL_TO_PRIVACY, "隐私政策", false);
        Activity a = CoinShare.open(CoinShare.next());
        // The picture is served by the local backend, so its bytes can be fetched again below for
        // comparison.
        String picture = server.baseUrl() + "file/cover/1.png";
        // what a long press on a picture of the page offers (the host WebView has no engine to hit-test with)
        ((BkWebView) web(a)).hintSaveImage(picture);
        // The latest dialog is the one hintSaveImage opened, and its save option is found by its
        // text.
        CoinShare.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片").performClick();
        CoinShare.settle(a);
        assertEquals("保存成功", CoinShare.toast());
        File[] saved = new File(FileUtils.getBkImageSavePath(a)).listFiles();
        // Exactly one file must be in the image save folder.
        assertEquals(1, saved.length);
        try (InputStream in = new URL(picture).openStream()) {
            // The saved file must have the same length as the picture the server returns when it
            // is fetched again.
            assertEquals(in.readAllBytes().length, saved[0].length());
        }
    }

    @Test
    public void activityPageTakesThePageTitleAndFollowsLinksInPlace() throws Exception {
        String url = UrlConstant.H5_PREFIX + "activity/draw";
        ActJsActivity.start(CoinShare.host(), url);
        Activity a = CoinShare.open(CoinShare.next());
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        // The title and progress callbacks are called by hand because the shadow WebView runs no
        // page; at progress 100 the progress bar must be hidden.
        shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "每日一画打卡");
        shadowOf(web(a)).getWebChromeClient().onProgressChanged(web(a), 100);
        assertEquals("每日一画打卡", CoinShare.<TextView>view(a, "tv_top_center").getText().toString());
        assertEquals(View.GONE, CoinShare.view(a, "pb_web").getVisibility());
        // A false result lets the WebView follow the link in place rather than start a new page.
        assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url + "#rules"));
    }

    @Test
    public void pageFromAPushGoesHomeOnBack() throws Exception {
        // startByPush takes the application context instead of an activity.
        JsCommonActivity.startByPush(RuntimeEnvironment.getApplication(), UrlConstant.H5_PREFIX + "notice/1", "通知");
        Activity a = CoinShare.open(CoinShare.next());
        a.onBackPressed();
        // Pressing back on a page opened from a push starts the home screen; the test compares the
        // intent's class name.
        assertEquals(HomeActivity2.class.getName(), CoinShare.next().getComponent().getClassName());
    }

    @Test
    public void htmlPageWrapsAFragmentButNotAWholeDocument() throws Exception {
        HtmlTestActivity.start(CoinShare.host(), "<p>日志</p>");
        // The page is loaded with loadDataWithBaseURL, and the shadow keeps the data string that
        // was passed.
        String data = shadowOf(web(CoinShare.open(CoinShare.next()))).getLastLoadDataWithBaseURL().data;
        // A fragment is wrapped in a full document: doctype, html and head first, then the given
        // text, then the closing body and html tags.
        assertTrue(data, data.startsWith("<!DOCTYPE HTML><html><head>") && data.endsWith("<p>日志</p></body></html>"));
        HtmlTestActivity.start(CoinShare.host(), "<html><body>全文</body></html>");
        // Text that already starts with an html tag is passed through unchanged.
        assertEquals("<html><body>全文</body></html>", shadowOf(web(CoinShare.open(CoinShare.next()))).getLastLoadDataWithBaseURL().data);
    }
}
