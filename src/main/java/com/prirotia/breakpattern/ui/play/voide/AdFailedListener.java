/*
 * Ad event callback that sets the owning player's adSuccess flag to false, so showAdVideo skips
 * the ad slot and goes straight to the end page.
 */
package com.prirotia.breakpattern.ui.play.voide;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

class AdFailedListener implements IOAdEventListener {
    final ElasticAdVideoPlayer player;

    AdFailedListener(ElasticAdVideoPlayer player) {
        this.player = player;
    }


    @Override
    public void run(IOAdEvent iOAdEvent) {
        player.adSuccess = false;
    }
}
