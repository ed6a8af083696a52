/*
 * Makes the ad holder visible, then sends message 100 after 5000 ms. The player's handler ends the
 * ad on any message code.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.view.View;

class ShowAdRunnable implements Runnable {
    final ShowAdListener listener;

    ShowAdRunnable(ShowAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.player.getBaiduAdHolderView().setVisibility(View.VISIBLE);
        listener.player.handler.sendEmptyMessageDelayed(100, 5000);
    }
}
