/*
 * Ad callback that shows the activity's article ad layout once an ad is ready, and hides it when
 * loading fails or the ad is closed; show, click and switch events change nothing.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

/**
 * 文章广告的监听，控制广告布局的显示与隐藏
 */
class DetailsAdListener implements AdViewListener {
    /**
     * Strong reference to the activity; each callback checks layoutAdArticle for null before
     * touching it.
     */
    final DetailsActivity activity;

    DetailsAdListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(AdView adView) {
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
    }

    @Override
    public void onAdClick (JSONObject jsonObject) {
    }

    @Override
    public void onAdFailed(String s) {
        // Failure and close both set the layout to GONE, which frees its space.
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.GONE);
        }
    }
}
