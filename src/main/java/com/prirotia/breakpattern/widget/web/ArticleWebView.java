/*
 * Article-detail web view that adds nothing to BkWebView: each constructor forwards to the
 * matching parent constructor, and initView only runs the parent's version.
 */
package com.prirotia.breakpattern.widget.web;

import android.content.Context;
import android.util.AttributeSet;

import com.prirotia.breakpattern.widget.BkWebView;

/**
 * 名称：ArticleWebView
 * 描述：文章详情
 */
public class ArticleWebView extends BkWebView {

    public ArticleWebView(Context context) {
        super(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
    }


}
