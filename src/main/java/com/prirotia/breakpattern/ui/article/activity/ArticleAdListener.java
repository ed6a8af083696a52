/*
 * Shows or hides the article screen's ad container in response to ad callbacks: it becomes visible
 * once an ad is ready, and it is removed from layout when loading fails or the ad is closed. The
 * other callbacks leave it untouched.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * 百度广告类
 */

class ArticleAdListener implements AdViewListener {
    final LongArticleActivity activity;

    ArticleAdListener(LongArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void onAdShow(JSONObject data) {
    }

    @Override
    public void onAdReady(AdView adView) {
        // The null check lets the callback run even before the activity has found its ad
        // container.
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClick(JSONObject data) {
    }

    @Override
    public void onAdClose(JSONObject data) {
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.GONE);
        }
    }
}
