/*
 * Ad event callback for the ad starting. It posts a ShowAdRunnable to the main looper, so the view
 * change and the handler message happen on the main thread.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.os.Handler;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

class ShowAdListener implements IOAdEventListener {
    final ElasticAdVideoPlayer player;

    ShowAdListener(ElasticAdVideoPlayer player) {
        this.player = player;
    }

    /**
     * 广告开始播放
     */
    @Override
    public void run(IOAdEvent iOAdEvent) {
        new Handler(player.getContext().getMainLooper()).post(new ShowAdRunnable(this));

    }
}
