/*
 * Runs on the main thread after an ad closes: it hides the current player's ad holder view, then
 * shows the end page.
 */
package com.prirotia.breakpattern.ui.play.voide;

import android.view.View;

class HideAdRunnable implements Runnable {
    final HideAdListener listener;

    HideAdRunnable(HideAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.player.getBaiduAdHolderView().setVisibility(View.GONE);
        listener.player.showEndPage();
    }
}
