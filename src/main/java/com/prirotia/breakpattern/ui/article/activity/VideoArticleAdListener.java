/*
 * Keeps the activity's ad container in step with ad events: shown when an ad is ready, hidden when
 * loading fails or the ad is closed, with other events ignored.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class VideoArticleAdListener implements AdViewListener {
    final VideoArticleActivity activity;

    VideoArticleAdListener(VideoArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject json) {
    }

    @Override
    public void onAdReady(AdView adView) {
        // layoutAdArticle is set only once initHead has inflated the header, so each handler
        // checks it first.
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
    public void onAdClick(JSONObject json) {
    }

    @Override
    public void onAdClose(JSONObject json) {
        if (activity.layoutAdArticle != null) {
            activity.layoutAdArticle.setVisibility(View.GONE);
        }
    }
}
