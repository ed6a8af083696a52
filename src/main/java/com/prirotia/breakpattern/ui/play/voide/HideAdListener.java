/*
 * Ad event callback for the ad closing. It posts a HideAdRunnable to the main looper, so the view
 * changes run on the main thread whatever thread delivers the event.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.os.Handler;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

class HideAdListener implements IOAdEventListener {
    final ElasticAdVideoPlayer player;

    HideAdListener(ElasticAdVideoPlayer player) {
        this.player = player;
    }

    /**
     * 广告关闭
     */
    @Override
    public void run(IOAdEvent iOAdEvent) {
        new Handler(player.getContext().getMainLooper()).post(new HideAdRunnable(this));

    }
}
