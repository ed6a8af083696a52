/*
 * Subclass of JsCommonActivity whose starter passes no title and no inPageLinks extra, so both
 * fall back to their defaults.
 */
package com.prirotia.breakpattern.ui.web;

import android.content.Context;

/**
 * 运营活动网页（如首页的活动入口），标题取网页标题，网页中的链接在本页打开
 */
public class ActJsActivity extends JsCommonActivity {

    public static void start(Context context, String url) {
        context.startActivity(intent(context, ActJsActivity.class, url, null));
    }
}
