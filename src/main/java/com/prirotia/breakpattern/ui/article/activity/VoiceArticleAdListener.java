/*
 * Shows the article's ad container when the ad view is ready, and hides it when the ad fails or is
 * closed; the other ad callbacks do nothing. It keeps the activity only to reach layoutAdArticle,
 * which is null-checked each time.
 */
package com.prirotia.breakpattern.ui.article.activity;

import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class VoiceArticleAdListener implements AdViewListener {
    /**
     * Package-private access to layoutAdArticle works because both classes share a package.
     */
    final VoiceArticleActivity activity;

    VoiceArticleAdListener(VoiceArticleActivity voiceArticleActivity) {
        this.activity = voiceArticleActivity;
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
    public void onAdClick(JSONObject jsonObject) {

    }

    @Override
    public void onAdFailed(String s) {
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
