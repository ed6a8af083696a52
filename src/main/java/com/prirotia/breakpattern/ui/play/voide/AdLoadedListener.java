/*
 * Ad event callback that sets the owning player's adSuccess flag to true; showAdVideo needs this
 * flag and an ad context before it starts the slot.
 */
package com.prirotia.breakpattern.ui.play.voide;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

class AdLoadedListener implements IOAdEventListener {
    final ElasticAdVideoPlayer player;

    AdLoadedListener(ElasticAdVideoPlayer player) {
        this.player = player;
    }

    /**
     * 广告加载完成
     */
    @Override
    public void run(IOAdEvent iOAdEvent) {
        player.adSuccess = true;
    }
}
